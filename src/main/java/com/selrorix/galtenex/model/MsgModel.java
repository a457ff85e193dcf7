/*
 * One message in a feedback conversation: its text, a timestamp, and a type telling who sent it.
 */
package com.selrorix.galtenex.model;

/**
 * 意见反馈的一条消息，type 1 为用户，0 为回复
 */
public class MsgModel {
    private String content;
    /**
     * Stored as a long with no conversion here.
     */
    private long timestamp;
    private int type;

    public MsgModel() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Callers compare this int against 1 and 0 as given in the class comment.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
