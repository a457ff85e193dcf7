/*
 * Pairs a refresh id with the time of its last refresh.
 */
package com.selrorix.galtenex.model;

public class RefreshModel {

    private String refreshId;
    /**
     * Stays 0 until set.
     */
    private long lastRefreshTime;

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }
}
