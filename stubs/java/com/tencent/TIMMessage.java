// Stand-in for the Tencent IM SDK (not available here): keeps conversations and messages in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private long timestamp = System.currentTimeMillis() / 1000;
    private boolean self = true;
    private String sender;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    /**
     * This always answers 0 and keeps the element, while the Tencent IM SDK can refuse some
     * elements with a non-zero code.
     */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : new TIMElem();
    }

    public long getElementCount() {
        return elems.size();
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
