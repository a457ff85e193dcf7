/*
 * Lists history days. setTimeDatas swaps in the caller's list, turning null into an empty list,
 * and refreshes; getView formats each entry's time, read as epoch milliseconds by new Date, as
 * yyyy-MM-dd in the default locale.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.HistoryTimeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * History days, one date per row.
 */
public class TimeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount works before setTimeDatas is first called.
     */
    private List<HistoryTimeModel> times = new ArrayList<>();
    /**
     * Built once per adapter; SimpleDateFormat is not thread-safe, so this shared instance suits
     * single-thread use such as getView.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public TimeAdapter(Context context) {
        this.context = context;
    }

    public void setTimeDatas(List<HistoryTimeModel> times) {
        this.times = times != null ? times : new ArrayList<HistoryTimeModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_history_time, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_history_time))
                .setText(format.format(new Date(times.get(position).getTime())));
        return convertView;
    }
}
