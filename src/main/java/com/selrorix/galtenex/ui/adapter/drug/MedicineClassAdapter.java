/*
 * Binds MedicineClassModel entries to rows of medicine_class_list_item that show each class name,
 * and hides the divider under the last row. getCount stores the list size in a field, and getView
 * then uses that field to detect the final row.
 */
package com.selrorix.galtenex.ui.adapter.drug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.MedicineClassModel;

import java.util.List;

/**
 * 药品分类适配器
 */
public class MedicineClassAdapter extends
    BaseAdapter {
  private Context context;
  private List<MedicineClassModel> classModels;
  /**
   * Set as a side effect of getCount and read by getView.
   */
  private int size;

  public MedicineClassAdapter(Context context,
      List<MedicineClassModel> classModels) {
    this.context = context;
    this.classModels = classModels;
  }

  @Override
  public int getCount() {
    return classModels == null ? 0 : (this.size =
        classModels.size());
  }

  @Override
  public Object getItem(int position) {
    return classModels.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView,
      ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView =
          View.inflate(context,
              R.layout.medicine_class_list_item, null);
      holder = new ViewHolder();
      holder.classNameShow =
          (TextView) convertView
              .findViewById(R.id.tv_medicine_class_list_show_name);
      holder.line =
          convertView
              .findViewById(R.id.medicine_list_item_line);
      convertView.setTag(holder);
    } else {
      holder =
          (ViewHolder) convertView.getTag();
    }

    holder.classNameShow
        .setText(classModels.get(position)
            .getName());
    // Reset to visible first, because a recycled view may come from the former last row, where the
    // divider was hidden.
    holder.line.setVisibility(View.VISIBLE);
    // For example, with 3 classes size is 3 and only position 2 loses its divider.
    if (position == size - 1) {
      holder.line.setVisibility(View.GONE);
    }
    return convertView;
  }

  class ViewHolder {
    TextView classNameShow;
    View line;
  }
}
