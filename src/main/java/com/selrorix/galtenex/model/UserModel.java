/*
 * Holds the credentials typed on the login and register forms as a serializable bean. Each field
 * is the raw String the caller set, with no trimming or checks, and each getter returns exactly
 * what was stored.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

/**
 * Account name, password and SMS code entered on the login and register screens.
 */
public class UserModel implements Serializable {

    private String account;
    private String password;
    private String identifying_code;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdentifying_code() {
        return identifying_code;
    }

    public void setIdentifying_code(String identifying_code) {
        this.identifying_code = identifying_code;
    }
}
