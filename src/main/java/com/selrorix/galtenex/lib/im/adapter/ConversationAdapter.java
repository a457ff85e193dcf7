package com.selrorix.galtenex.lib.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.ui.view.CircleImageView;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.model.Conversation;
import com.selrorix.galtenex.lib.im.utils.TimeUtil;
import com.selrorix.galtenex.manager.ImageLoaderManager;

import java.util.List;

/**
 * Each conversation row shows its avatar, last message, time, doctor type, status and unread
 * badge.
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {


    private int resourceId;
    private final ImageLoaderManager imageLoaderManager;
    /**
     * The current row and its holder are kept in fields that every getView call overwrites.
     */
    private View view;
    private ViewHolder viewHolder;

    public ConversationAdapter(Context context, int textViewResourceId,
                               List<Conversation> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        imageLoaderManager = ImageLoaderManager.getInstance(context);
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.name);
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.lastMessage = (TextView) view.findViewById(R.id.last_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_time);
            viewHolder.unread = (TextView) view.findViewById(R.id.unread_num);
            viewHolder.doctorType = (TextView) view.findViewById(R.id.doctor_type);
            viewHolder.status = (TextView) view.findViewById(R.id.conversation_status);
            view.setTag(viewHolder);
        }
        Conversation data = getItem(position);
        assert data != null;
        // A non-empty URL is loaded remotely; otherwise getAvatar supplies a drawable resource id.
        if (!TextUtils.isEmpty(data.getAvatarUrl())) {
            imageLoaderManager.displayImage(viewHolder.avatar, data.getAvatarUrl());
        } else {
            viewHolder.avatar.setImageResource(data.getAvatar());
        }
        viewHolder.lastMessage.setText(data.getLastMessageSummary());
        viewHolder.time.setText(TimeUtil.getTimeStr(data.getLastMessageTime()));
        viewHolder.doctorType.setText(data.getDoctorType());
        // Only statuses 0, 1, 2, 3 and 5 change the name and status views. Status 2 replaces the
        // last-message text with conversation_close.
        switch (data.getStatus()) {
            case 0:
                viewHolder.tvName.setText(R.string.finding_doctor);
                viewHolder.status.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.tvName.setText(data.getName());
                viewHolder.status.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewHolder.lastMessage.setText(R.string.conversation_close);
                viewHolder.status.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.tvName.setText(R.string.conversation_delete);
                viewHolder.status.setVisibility(View.VISIBLE);
                break;
            case 5:
                viewHolder.tvName.setText(R.string.conversation_refund);
                viewHolder.status.setVisibility(View.VISIBLE);
                break;
        }

        long unRead = data.getUnreadNum();
        // Zero or negative counts hide the badge.
        if (unRead <= 0) {
            viewHolder.unread.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unread.setVisibility(View.VISIBLE);
            String unReadStr = String.valueOf(unRead);
            // Examples: 7 uses point1 and shows "7"; 42 uses point2 and shows "42"; 150 uses
            // point2 and shows the time_more string.
            if (unRead < 10) {
                viewHolder.unread.setBackgroundResource(R.drawable.point1);
            } else {
                viewHolder.unread.setBackgroundResource(R.drawable.point2);
                if (unRead > 99) {
                    unReadStr = getContext().getResources().getString(R.string.time_more);
                }
            }
            viewHolder.unread.setText(unReadStr);
        }

        return view;
    }

    public class ViewHolder {
        private TextView tvName;
        private CircleImageView avatar;
        private TextView lastMessage; // 最近一条消息
        private TextView time; // 消息时间
        private TextView unread; // 未读条数
        private TextView doctorType; // 医生类型
        private TextView status;
    }
}
