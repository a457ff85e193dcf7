/*
 * Binds a list of MedicineNameModel entries to rows of medicine_class_list_item that show each
 * medicine name. getCount caches the list size, and getView uses that cached size to hide the
 * divider under the last row. The arrow in the shared layout is always hidden here. setDatas and
 * getDatas swap and expose the backing list.
 */
package com.selrorix.galtenex.ui.adapter.drug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.MedicineNameModel;

import java.util.List;

/**
 * 选取药品名字适配器
 */
public class MedicineChooseAdapter extends BaseAdapter {
  private Context context;
  private List<MedicineNameModel> nameModels;
  /**
   * The last count returned by getCount; getView compares against it to find the final row.
   */
  private int size;

  public MedicineChooseAdapter(Context context,
      List<MedicineNameModel> nameModels) {
    this.context = context;
    this.nameModels = nameModels;
  }

  /**
   * @param nameModels 药品名字集合
   */
  public void setDatas(
      List<MedicineNameModel> nameModels) {
    // Does not notify observers, so the view shows the new list only after notifyDataSetChanged is
    // called.
    this.nameModels = nameModels;
  }

  /**
   * @return 返回药品名字集合
   */
  public List<MedicineNameModel> getDatas() {
    return this.nameModels;
  }

  @Override
  public int getCount() {
    return nameModels == null ? 0 : (this.size =
        nameModels.size());
  }

  @Override
  public Object getItem(int position) {
    return nameModels.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView,
      ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView =
          View.inflate(context,
              R.layout.medicine_class_list_item, null);
      viewHolder.nameShow =
          (TextView) convertView
              .findViewById(R.id.tv_medicine_class_list_show_name);
      viewHolder.arrowImv =
          (ImageView) convertView
              .findViewById(R.id.imv_arrow);
      viewHolder.line =
          convertView
              .findViewById(R.id.medicine_list_item_line);
      convertView.setTag(viewHolder);
    } else {
      viewHolder =
          (ViewHolder) convertView.getTag();
    }
    // A recycled row may keep an earlier row's state, so the arrow and divider are reset on every
    // bind before the last-row check.
    viewHolder.arrowImv.setVisibility(View.GONE);
    viewHolder.line.setVisibility(View.VISIBLE);

    viewHolder.nameShow.setText(nameModels.get(
        position).getMedicineName());
    // With 5 names, size is 5, so only position 4 hides its divider.
    if (position == size - 1) {
      viewHolder.line.setVisibility(View.GONE);
    }
    return convertView;
  }

  class ViewHolder {
    TextView nameShow;
    ImageView arrowImv;
    View line;
  }
}
