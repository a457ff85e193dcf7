/*
 * Wraps a custom-element message whose payload is UTF-8 text and shows it as a single system line,
 * never as a bubble. The String constructor builds an outgoing message with that payload.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;

import com.selrorix.galtenex.lib.im.adapter.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 自定义消息：服务端的系统通知，内容为 JSON {system_msg, status}
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    public CustomMessage(String json) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(Charset.forName("UTF-8")));
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        // Assumes element 0 is a TIMCustomElem. It decodes as UTF-8 to match the constructor.
        return new String(((TIMCustomElem) message.getElement(0)).getData(), Charset.forName("UTF-8"));
    }

    @Override
    public boolean showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, int count) {
        String text;
        try {
            // Invalid JSON falls back to the raw payload. Example:
            // {"system_msg":"Paid","status":1} shows Paid.
            text = new JSONObject(getSummary()).optString("system_msg");
        } catch (JSONException e) {
            text = getSummary();
        }
        showSystemText(viewHolder, text);
        // false, since a system line doesn't count as a doctor's message.
        return false;
    }
}
