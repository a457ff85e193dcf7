/*
 * A mutable pair of user id and password strings, with no checks on either.
 */
package com.selrorix.galtenex.model;

public class DoctorAccountModel {

    private String userId;
    private String password;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
