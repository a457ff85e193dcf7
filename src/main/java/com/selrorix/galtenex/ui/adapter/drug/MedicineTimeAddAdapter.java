/*
 * Lists the dose times being added for a medicine; each row shows its time text and a delete icon.
 * The adapter holds the caller's list itself, so deleting a row removes the entry from that same
 * list and then refreshes the view. An empty time string is shown as a time_error message.
 */
package com.selrorix.galtenex.ui.adapter.drug;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.galtenex.R;

import java.util.List;

/**
 * 药品添加时间列表适配器
 */
public class MedicineTimeAddAdapter extends
    BaseAdapter {
  private Context context;
  private List<String> timesList;

  public MedicineTimeAddAdapter(Context context,
      List<String> timesList) {
    this.context = context;
    this.timesList = timesList;
  }

  @Override
  public int getCount() {
    return timesList == null ? 0 : timesList
        .size();
  }

  @Override
  public Object getItem(int position) {
    return timesList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position,
      View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      convertView =
          View.inflate(context,
              R.layout.medicine_add_time_list_item,
              null);
      viewHolder = new ViewHolder();
      viewHolder.deleteImv =
          (ImageView) convertView
              .findViewById(R.id.imv_medicine_delete_time);
      viewHolder.timeShow =
          (TextView) convertView
              .findViewById(R.id.tv_medicine_time_show);
      convertView.setTag(viewHolder);
    } else {
      viewHolder =
          (ViewHolder) convertView.getTag();
    }
    // Set on every bind, so the captured position belongs to the row's current item. After a
    // removal, notifyDataSetChanged rebinds the rows and gives each one a fresh position. For
    // example, with "08:00","12:00", deleting row 0 leaves "12:00" at position 0.
    viewHolder.deleteImv
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Removes the entry from the list passed to the constructor, so the caller sees the
            // shorter list too.
            timesList.remove(position);
            notifyDataSetChanged();
          }
        });

    String time = timesList.get(position);
    // A null or empty time shows the time_error string instead.
    if (!TextUtils.isEmpty(time)) {
      viewHolder.timeShow.setText(time);
    } else {
      viewHolder.timeShow
          .setText(R.string.time_error);
    }
    return convertView;
  }

  class ViewHolder {
    ImageView deleteImv;
    TextView timeShow;
  }
}
