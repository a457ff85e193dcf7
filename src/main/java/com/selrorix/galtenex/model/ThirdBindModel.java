/*
 * Holds one bound third-party account as a serializable bean with plain getters and setters, so it
 * can be put into a Bundle or Intent extra. Until set, the ints stay 0 and nickName stays null.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

/**
 * A third-party account bound to the user's account. type: 1 WeChat, 2 QQ, 3 Weibo.
 */
public class ThirdBindModel implements Serializable {

    private int type;
    private String nickName;
    private int accountId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
}
