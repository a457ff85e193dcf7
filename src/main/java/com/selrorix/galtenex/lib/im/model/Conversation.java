/*
 * Base for one row of the conversation list. Subclasses supply the display data, unread count and
 * navigation, while this class fixes order and identity. Sorting puts the most recent last message
 * first. Two entries are equal when identify and type match, which lets a list remove an old entry
 * by passing a fresh object.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;

import com.tencent.TIMConversationType;

/**
 * 会话列表中的一项
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;
    protected TIMConversationType type;
    protected String name;
    protected int status;

    public String getIdentify() {
        return identify;
    }

    public abstract int getAvatar();

    public abstract String getAvatarUrl();

    public abstract void navToDetail(Context context);

    public abstract String getLastMessageSummary();

    public abstract String getName();

    public abstract int getStatus();

    public abstract String getDoctorType();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    /**
     * 最后一条消息的时间（秒）
     */
    public abstract long getLastMessageTime();

    @Override
    public int compareTo(Conversation another) {
        // Compares by sign instead of casting the long difference to int. Example: this at 100 and
        // another at 200 give diff 100 and a result of 1, so this sorts after the newer one.
        long diff = another.getLastMessageTime() - getLastMessageTime();
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        // With a null identify, equality only needs the other identify to be null, whatever the
        // type.
        return identify != null ? identify.equals(that.identify) && type == that.type : that.identify == null;
    }

    @Override
    public int hashCode() {
        // Uses identify only. This stays consistent with equals, since equal entries share
        // identify.
        return identify != null ? identify.hashCode() : 0;
    }
}
