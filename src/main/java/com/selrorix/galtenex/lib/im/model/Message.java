/*
 * Base for chat messages. Each subclass wraps one TIMMessage and draws it into a recycled
 * ChatAdapter.ViewHolder. Bubble messages call getBubbleView, add their own views to the returned
 * container, then call showStatus. System-style messages call showSystemText instead. Holders are
 * reused, so each helper sets every view it touches to visible or gone rather than relying on
 * earlier state.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrorix.galtenex.lib.im.adapter.ChatAdapter;
import com.selrorix.galtenex.lib.im.utils.TimeUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 聊天消息，showMessage 画出一行，返回 true 表示是医生发来的消息
 */
public abstract class Message {

    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public abstract String getSummary();

    public abstract boolean showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, int count);

    /**
     * 按发送方显示左或右侧，清空并返回气泡容器
     */
    protected RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        // Here the system line serves as the timestamp row; showSystemText puts other text into
        // the same view.
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            // Cleared because the holder may still contain a previous message's views.
            viewHolder.rightMessage.removeAllViews();
            return viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.leftMessage.removeAllViews();
            return viewHolder.leftMessage;
        }
    }

    protected void showStatus(ChatAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        // Only Sending shows the progress view and only SendFail shows the error view; any other
        // status hides both.
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    /**
     * 只显示一行系统提示
     */
    protected void showSystemText(ChatAdapter.ViewHolder viewHolder, String text) {
        // Both panels are hidden so a recycled row shows no stale bubble.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(text);
    }
}
