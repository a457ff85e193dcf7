/*
 * Renders feedback messages as a chat. getItemViewType picks one of two row layouts from the
 * message type, getView inflates the matching layout only for new rows, and then it fills in the
 * time and the text.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.utils.TimeUtil;
import com.selrorix.galtenex.model.MsgModel;

import java.util.List;

/**
 * 意见反馈列表：type 1 为用户消息（右），0 为回复（左）
 */
public class SuggestAdapter extends BaseAdapter {

    private Context context;
    private List<MsgModel> msgs;

    public SuggestAdapter(Context context, List<MsgModel> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        return msgs != null ? msgs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types mean a recycled row never carries the other side's layout, so getItemViewType
        // must stay within 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than 1 falls back to the left layout, so a message of type 2 shows as a
        // reply.
        return msgs.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The time shown in the row is the timestamp divided by 1000, so a value of 1500000
        // reaches getChatTimeStr as 1500.
        MsgModel msg = msgs.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, getItemViewType(position) == 1
                    ? R.layout.item_suggest_right : R.layout.item_suggest_left, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_suggest_time)).setText(TimeUtil.getChatTimeStr(msg.getTimestamp() / 1000));
        ((TextView) convertView.findViewById(R.id.tv_suggest_content)).setText(msg.getContent());
        return convertView;
    }
}
