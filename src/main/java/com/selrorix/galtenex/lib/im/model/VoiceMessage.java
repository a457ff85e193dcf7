/*
 * Draws a voice message as a bubble holding only its fixed summary text, with no playback, on the
 * sender's side and with the send status markers.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.adapter.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * 语音消息，只显示摘要
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public boolean showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, int count) {
        // The container is cleared first, so recycled rows don't stack views.
        RelativeLayout bubble = getBubbleView(viewHolder);
        TextView tv = new TextView(context);
        tv.setText(getSummary());
        tv.setBackgroundResource(message.isSelf() ? R.drawable.chat_bubble_right : R.drawable.chat_bubble_left);
        bubble.addView(tv);
        showStatus(viewHolder);
        // true only for messages from the other side.
        return !message.isSelf();
    }
}
