/*
 * Draws a group tip as a system line built from getSummary, with both bubble panels hidden.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;

import com.selrorix.galtenex.lib.im.adapter.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * 群提示消息，显示为一行系统提示
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public boolean showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, int count) {
        showSystemText(viewHolder, getSummary());
        // false, since a system line doesn't count as a doctor's message.
        return false;
    }
}
