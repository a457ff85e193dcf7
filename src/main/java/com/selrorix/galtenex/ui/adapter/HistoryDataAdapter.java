/*
 * Fills a list view with one row per DataModel from a HistoryDataModel, showing the name, a styled
 * value and a normal/abnormal badge. Row views are reused through a ViewHolder stored as the
 * view's tag, so every bound property is reset on each call. Normality comes from
 * DataAnalysisManager.isNormal for the row's item id and result.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.DataAnalysisManager;
import com.selrorix.galtenex.model.DataModel;
import com.selrorix.galtenex.model.HistoryDataModel;

import java.util.List;

/**
 * 历史数据适配器类
 *
 */
public class HistoryDataAdapter extends BaseAdapter {

    private List<DataModel> datas;        // 历史数据结果集合
    private Context context;

    /**
     * Keeps the list returned by getDatas(); a null list gives an empty adapter, and clearAdapter
     * empties that same list object.
     */
    public HistoryDataAdapter(Context context, HistoryDataModel historyData) {
        this.context = context;
        this.datas = historyData.getDatas();
    }

    /**
     * 清空集合元素
     */
    public void clearAdapter() {
        // This is null-safe and notifies the view only when a list existed to clear.
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_history_data, null);
            holder.showItem = (TextView) convertView.findViewById(R.id.lv_tv_show_item);
            holder.showResult = (TextView) convertView.findViewById(R.id.lv_tv_show_result);
            holder.showExpression = (TextView) convertView.findViewById(R.id.lv_iv_show_emj);
            holder.bg = convertView.findViewById(R.id.history_view_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DataModel dataModel = datas.get(position);

        // 显示列表第一项的数据名
        holder.showItem.setText(dataModel.getName());
        // The description must be non-null, because building a SpannableString from null throws.
        String description = dataModel.getDescription();
        // 显示列表第二项的数据值
        SpannableString ss = new SpannableString(description);
        // 使用TypefaceSpan来设置Span
        TypefaceSpan serifSpan = new TypefaceSpan("serif");
        // 设置给Spannable，TypefaceSpan是要作用的类型,0,ss.length()是要应用这个span的起始范围
        ss.setSpan(serifSpan, 0, ss.length(), 0);

        // The grade strings "-", "-+", "+-" and "+" through "++++" are drawn 1.8 times larger on
        // top of the serif span; any other value keeps the normal size.
        if ("-".equals(description) || "-+".equals(description) || "+-".equals(description)
                || "+".equals(description) || "++".equals(description) || "+++".equals(description) || "++++".equals(description)) {
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.8f);
            ss.setSpan(relativeSizeSpan, 0, ss.length(), 0);

        }
        holder.showResult.setText(ss);

        int itemId = dataModel.getItemId();
        // An isNormal result of 0 marks the row abnormal; any other value, including negatives, is
        // styled as normal.
        int resultState = DataAnalysisManager.getInstance().isNormal(itemId, dataModel.getResult());

        if (resultState == 0) { // 异常
            holder.showResult.setTextColor(context.getResources().getColor(R.color.data_color_abnormal));
            holder.showExpression.setText(R.string.abnormal);
            holder.showExpression.setTextColor(context.getResources().getColor(R.color.data_color_abnormal));
            holder.showExpression.setBackgroundResource(R.drawable.data_detail_abnormal);
        } else {
            holder.showResult.setTextColor(context.getResources().getColor(R.color.data_color_normal));
            holder.showExpression.setText(R.string.normal);
            holder.showExpression.setTextColor(context.getResources().getColor(R.color.data_color_normal));
            holder.showExpression.setBackgroundResource(R.drawable.data_detail_normal);
        }
        // Only the last row shows the bg view. Rows are recycled, so earlier rows must hide it
        // explicitly. The else-if matches only the last position.
        if (position < this.getCount() - 1) {
            holder.bg.setVisibility(View.GONE);
        } else if (position == this.getCount() - 1) {
            holder.bg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView showItem;        // 数据项名称
        private TextView showResult;    // 数据项展示数据
        private TextView showExpression;// 数据表情
        private View bg;
    }

}
