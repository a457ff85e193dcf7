/*
 * Wraps a text message in one of three ways: around a received TIMMessage, around a new message
 * holding one text element, or around a new message rebuilt from a draft's elements. getSummary
 * joins only the text elements. showMessage draws that text in a bubble placed and colored by
 * sender.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.adapter.ChatAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        List<TIMElem> elems = draft.getElems();
        // Copies every draft element in order, text or not; only the text ones appear in the
        // summary.
        for (TIMElem elem : elems) {
            message.addElement(elem);
        }
    }

    @Override
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            // Other element types are skipped. Example: elements Text "Hi ", Image, Text "there"
            // give "Hi there".
            if (elem.getType() == TIMElemType.Text) {
                builder.append(((TIMTextElem) elem).getText());
            }
        }
        return builder.toString();
    }

    @Override
    public boolean showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, int count) {
        RelativeLayout bubble = getBubbleView(viewHolder);
        TextView tv = new TextView(context);
        tv.setText(getSummary());
        // Own messages use the self text color and the right bubble; received ones use the other
        // color and the left bubble.
        tv.setTextColor(ContextCompat.getColor(context, message.isSelf() ? R.color.chat_text_self_color : R.color.chat_text_color));
        tv.setBackgroundResource(message.isSelf() ? R.drawable.chat_bubble_right : R.drawable.chat_bubble_left);
        bubble.addView(tv);
        showStatus(viewHolder);
        // true only for received messages.
        return !message.isSelf();
    }
}
