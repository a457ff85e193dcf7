/*
 * Renders chat Message items in a list. Each row is inflated from the given layout once, and its
 * subviews are cached in a ViewHolder stored as the view's tag. Message.showMessage fills that
 * holder itself and returns whether the row is the doctor's. The adapter then sets the left avatar
 * to the bitmap given through setDoctorHeadBitmap, or to a default drawable when none is set.
 */
package com.selrorix.galtenex.lib.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.ui.view.CircleImageView;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.model.Message;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<Message> {
    private final String TAG = ChatAdapter.class.getSimpleName();
    /**
     * The id passed as textViewResourceId is used as the layout for each whole row, not as a text
     * view id.
     */
    private int resourceId;
    /**
     * Null until setDoctorHeadBitmap is called; while it is null, doctor rows decode the default
     * head drawable on every bind.
     */
    private Bitmap doctorHeadBitmap;

    public ChatAdapter(Context context, int textViewResourceId, List<Message> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    public void setDoctorHeadBitmap(Bitmap doctorHeadBitmap) {
        this.doctorHeadBitmap = doctorHeadBitmap;
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;
        // Recycled rows already carry the ViewHolder tagged below, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means the row root's layout_* attributes are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftAvatar = (CircleImageView) convertView.findViewById(R.id.leftAvatar);
            viewHolder.leftMessage = (RelativeLayout) convertView.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (RelativeLayout) convertView.findViewById(R.id.rightMessage);
            viewHolder.leftPanel = (RelativeLayout) convertView.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = (RelativeLayout) convertView.findViewById(R.id.rightPanel);
            viewHolder.sending = (ProgressBar) convertView.findViewById(R.id.sending);
            viewHolder.error = (ImageView) convertView.findViewById(R.id.sendError);
            viewHolder.sender = (TextView) convertView.findViewById(R.id.sender);
            viewHolder.rightDesc = (TextView) convertView.findViewById(R.id.rightDesc);
            viewHolder.systemMessage = (TextView) convertView.findViewById(R.id.systemMessage);
            convertView.setTag(viewHolder);
        }
        int count = getCount();
        // Only rows whose position is below the current count are filled; other rows are returned
        // as they are.
        if (position < count) {
            Message data = getItem(position);
            assert data != null;
            // showMessage receives the holder, the position and the count, and returns true for a
            // doctor message.
            boolean isDoctor = data.showMessage(viewHolder, getContext(), position, count);
            if (isDoctor) {
                viewHolder.leftAvatar.setImageBitmap(doctorHeadBitmap == null ? BitmapFactory.decodeResource(getContext().getResources(), R.drawable.head_other) : doctorHeadBitmap);
            } else {
                // Non-doctor rows get the default image explicitly, so a recycled row never keeps
                // a doctor bitmap from an earlier bind.
                viewHolder.leftAvatar.setImageResource(R.drawable.head_other);
            }
        }
        return convertView;
    }

    /**
     * Fields are public so Message.showMessage can fill them. leftAvatar is private, but the
     * enclosing adapter can still set it.
     */
    public class ViewHolder {
        private CircleImageView leftAvatar; // 头像
        public RelativeLayout leftMessage; //收到的消息
        public ImageView error; // 消息发送失败
        public RelativeLayout leftPanel; // 消息容器
        public RelativeLayout rightMessage; // 消息发送状态布局
        public RelativeLayout rightPanel;// 消息容器
        public ProgressBar sending; // 消息发送中
        public TextView sender;
        public TextView rightDesc;
        public TextView systemMessage;
    }
}
