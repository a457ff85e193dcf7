// Stand-in for the Tencent IM SDK (not available here): keeps conversations and messages in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = this;
        msg.setSender(TIMManager.getInstance().getLoginUser());
        msg.setStatus(TIMMessageStatus.SendSucc);
        messages.add(msg);
        if (cb != null) {
            cb.onSuccess(msg);
        }
    }

    /** Stores a message from the peer and tells the listeners, as a push from the server would. */
    public void receiveMessage(TIMMessage msg) {
        msg.conversation = this;
        msg.setSelf(false);
        msg.setSender(peer);
        msg.setStatus(TIMMessageStatus.SendSucc);
        messages.add(msg);
        unread++;
        TIMManager.getInstance().notifyNewMessage(msg);
    }

    /** Newest first, up to count messages older than lastMsg (all when lastMsg is null). */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        cb.onSuccess(result);
    }

    public TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
