/*
 * Pairs a member id with the time that stands for one day of that member's history.
 */
package com.selrorix.galtenex.model;

/**
 * One day of a member's history list.
 */
public class HistoryTimeModel {

    private int memberId;
    /**
     * A long in the same form TimeUtils takes as input.
     */
    private long time;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints both fields for logging.
        return "HistoryTimeModel{memberId=" + memberId + ", time=" + time + '}';
    }
}
