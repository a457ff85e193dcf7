/*
 * A plain holder for a member of a device: its id and name, a head picture given both as a number
 * and as a URL, the id of the account it belongs to, and a time.
 */
package com.selrorix.galtenex.model;

public class DeviceMemberModel {

    private int deviceMemberId;
    private String deviceMemberName;
    /**
     * headId and headUrl are stored side by side; nothing here decides which one is used.
     */
    private int headId;
    private String headUrl;
    /**
     * Defaults to 0 until set, like the other int fields.
     */
    private int accountId;
    private long time;

    public int getDeviceMemberId() { return deviceMemberId; }
    public void setDeviceMemberId(int deviceMemberId) { this.deviceMemberId = deviceMemberId; }
    public String getDeviceMemberName() { return deviceMemberName; }
    public void setDeviceMemberName(String deviceMemberName) { this.deviceMemberName = deviceMemberName; }
    public int getHeadId() { return headId; }
    public void setHeadId(int headId) { this.headId = headId; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public int getAccountId() { return accountId; }
    public void setAccountId(int accountId) { this.accountId = accountId; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    @Override
    public String toString() {
        // Prints every field; null strings appear as "null".
        return "DeviceMemberModel{id=" + deviceMemberId + ", name=" + deviceMemberName + ", headId=" + headId
                + ", headUrl=" + headUrl + ", accountId=" + accountId + ", time=" + time + "}";
    }
}
