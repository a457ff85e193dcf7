/*
 * Shows recently used medicines in a grid, newest first, by mapping each list position to the
 * opposite end of the backing list. getCount caches the list size. getItem, getItemId and getView
 * all translate positions through getPosition, which depends on that cached size. Each cell shows
 * the drug name, or an error string when the name is empty.
 */
package com.selrorix.galtenex.ui.adapter.drug;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.MedicineRecentlyModel;

import java.util.List;

/**
 * 最近使用药品适配器
 */
public class MedicineRecentlyAdapter extends
    BaseAdapter {
  private Context context;
  private List<MedicineRecentlyModel> recentDrugs;
  /**
   * Starts at 0 and is updated whenever getCount runs; getPosition relies on it.
   */
  private int size = 0;

  public MedicineRecentlyAdapter(Context context,
      List<MedicineRecentlyModel> recentDrugs) {
    this.context = context;
    this.recentDrugs = recentDrugs;
  }

  @Override
  public int getCount() {
    return recentDrugs == null ? 0 : (this.size =
        recentDrugs.size());
  }

  @Override
  public Object getItem(int positionList) {
    return recentDrugs
        .get(getPosition(positionList));
  }

  @Override
  public long getItemId(int positionList) {
    return getPosition(positionList);
  }

  @Override
  public View getView(int positionList,
      View convertView, ViewGroup parent) {
    final int position =
        getPosition(positionList);

    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          View.inflate(context,
              R.layout.medicine_recently_gridview_item,
              null);
      holder.nameShow =
          (TextView) convertView
              .findViewById(R.id.tv_medicine_recently_name_show);
      convertView.setTag(holder);
    } else {
      holder =
          (ViewHolder) convertView.getTag();
    }
    String name =
        recentDrugs.get(position).getDrugName();
    // A null or empty name falls back to the error_data string.
    if (!TextUtils.isEmpty(name)) {
      holder.nameShow.setText(name);
    } else {
      holder.nameShow
          .setText(R.string.error_data);
    }

    return convertView;
  }

  /**
   * Maps a list position to the data index in reverse order, newest first.
   */
  public int getPosition(int positionList) {
    // With 4 recent drugs, list position 0 maps to index 3 and position 3 maps to index 0.
    return size - 1 - positionList;
  }

  class ViewHolder {
    TextView nameShow;
  }
}
