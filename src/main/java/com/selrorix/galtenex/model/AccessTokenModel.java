/*
 * Holds the token of one third-party account. parseAccessToken builds a WeChat token of type 1
 * from its JSON reply. The QQ and Weibo providers fill theirs field by field through the setters.
 */
package com.selrorix.galtenex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token of a third-party account. type: 1 WeChat, 2 QQ, 3 Weibo.
 */
public class AccessTokenModel {

    private String accessToken;
    private String refreshToken;
    private String openId;
    /**
     * WeChat fills this from unionid and Weibo from uid.
     */
    private String uid;
    /**
     * Stays 0 until a setter or parseAccessToken sets it.
     */
    private int type;

    /**
     * Parses the WeChat oauth2/access_token answer; null when it carries no token.
     */
    public static AccessTokenModel parseAccessToken(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A reply without the key, such as an error body, yields null instead of a half-filled
            // model.
            if (!obj.has("access_token")) {
                return null;
            }
            AccessTokenModel model = new AccessTokenModel();
            model.setAccessToken(obj.getString("access_token"));
            // optString returns "" for a missing key, so these three fields are never null on a
            // parsed model.
            model.setRefreshToken(obj.optString("refresh_token"));
            model.setOpenId(obj.optString("openid"));
            model.setUid(obj.optString("unionid"));
            model.setType(1);
            return model;
        } catch (JSONException e) {
            // Malformed JSON also yields null, so callers have one failure case to check.
            return null;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
