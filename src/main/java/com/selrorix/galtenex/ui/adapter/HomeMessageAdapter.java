/*
 * Lists home-page records implementing IHomeDataModel, newest first. Each row shows a formatted
 * time, an abnormal-item summary with a health icon, and connector lines above and below. The
 * ordering is applied in notifyDataSetChanged, which sorts the caller's list in place before
 * refreshing. listCount caches the size seen by getCount, and getView reads it to decide which
 * connector lines show.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.model.base.IHomeDataModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 首页资讯信息适配器
 *
 */
public class HomeMessageAdapter extends BaseAdapter {

    private List<IHomeDataModel> list;

    /**
     * Mirrors the list size from the last getCount or notifyDataSetChanged call; getView relies on
     * it being current.
     */
    private int listCount = 0;

    public HomeMessageAdapter(List<IHomeDataModel> list) {
        this.list = list;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting runs on every notify and reorders the list object passed to the constructor, not
        // a copy.
        Collections.sort(list, new Comparator<IHomeDataModel>() {
            @Override
            public int compare(IHomeDataModel o1, IHomeDataModel o2) {
                // 按照由近到远排序
                Date d1 = new Date(o1.getTime()); // 根据long类型的毫秒数生命一个date类型的时间
                Date d2 = new Date(o2.getTime());
                // Sorts descending by time. For times 1000 and 2000, the 1000 item compares as
                // greater (returns 1), so the 2000 item comes first. Equal times return 0, and
                // Collections.sort keeps their existing order.
                return d1.before(d2) ? 1 : (d2.before(d1) ? -1 : 0);
            }
        });

        // getCount already updates listCount, so this assignment stores the same size again.
        listCount = this.getCount();
        super.notifyDataSetChanged();    // 重写notifyDataSetChanged
    }

    @Override
    public int getCount() {
        int result = 0;
        if (list != null) {
            listCount = list.size();
            result = list.size();
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_home_page, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IHomeDataModel model = list.get(position);

        long time = model.getTime();
        // 日期显示
        viewHolder.timeShow.setText(TimeUtils.getCurrentTime(time));

        int abnormalNumber = model.getAbnormalCount(); // 获取异常指标个数
        // The base color is set first so the appended explanation text uses it; the count's own
        // color span overrides it.
        viewHolder.abnormalShow.setTextColor(ContextCompat.getColor(context, R.color.galtenex_blow_blue_text_color));

        if (abnormalNumber > 0) { // 有异常
            // Only the count digits get the 23 dip size and the fixed color, because the exclusive
            // spans cover just them. The label and item names appended afterward stay unstyled.
            // Counts of 0 or less take the no-abnormal branch instead.
            SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(abnormalNumber));
            // 副标题尺寸 （字体大小；单位为dip）
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(23, true);
            // 设置字体尺寸[0, builder.length()) 包括0但不包括
            builder.setSpan(absoluteSizeSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 副标题的字体颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF245065);
            // 设置字体颜色[0, builder.length()) 包括0但不包括
            builder.setSpan(foregroundColorSpan, 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.abnormalShow.setText(builder);
            viewHolder.abnormalShow.append(String.format("%s%s", context.getResources().getString(R.string.abNormalSizeText), model.getAbnormalDataItemsText()));

            viewHolder.healthState.setImageResource(R.drawable.icon_health_state_abnormal);
        } else {
            viewHolder.abnormalShow.setText(R.string.no_abnormal_text);

            viewHolder.healthState.setImageResource(R.drawable.icon_health_state_normal);
        }

        // On the first row the top line is hidden, and the bottom line shows only when there are
        // at least two rows. The last row shows only its top line, and middle rows show both. With
        // a single row, position 0 matches the first branch, so both lines are hidden.
        if (position == 0) { // 第一个
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            if (listCount > 1) {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            }
        } else if (position == listCount - 1) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else { // 中间项
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.home_list_health_state_imv)
        ImageView healthState;
        @InjectView(R.id.home_list_time_show)
        TextView timeShow;
        @InjectView(R.id.home_list_abnormal_show)
        TextView abnormalShow;
        @InjectView(R.id.home_list_top_line)
        ImageView topLine;
        @InjectView(R.id.home_list_bottom_line)
        ImageView bottomLine;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
