/*
 * Logs an account in and records the resulting identity in app-wide state before telling a UI
 * Handler the outcome. The request body sends the credentials from UserModel, a mobile id with os
 * "android", and a location. On a successful reply, values are written in a fixed order: the
 * signature, account id and phone, then the main member id to preferences, then the session id to
 * SessionManager. Last, the DeviceManager device is set or cleared depending on "bind". Server
 * error codes map to the constants here, with LOGIN_FAILURE as the fallback, and network errors
 * become the inherited CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.model.LocationModel;
import com.selrorix.galtenex.model.UserModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录服务器
 */
public class LoginVolleyHander extends AbstractVolleyHandler {

    /**
     * 登录结果：成功已经绑定
     */
    public static final int LOGIN_SUCCESS_BINDED = 769;
    /**
     * 登录结果：成功还没有绑定或者未登录过
     */
    public static final int LOGIN_SUCCESS_NOT_BIND = 770;
    /**
     * 登录结果：账号错误或密码错误
     */
    public static final int ACCOUNT_NOT_MATCH_PASSWORD = 771;
    /**
     * 登录结果：邮箱已经注册了
     */
    public final static int LOGIN_FAILURE_EMAIL_ALREADY_REGISTER = 772;
    /**
     * 登录结果：手机已经注册了
     */
    public final static int LOGIN_FAILURE_PHONE_ALREADY_REGISTER = 773;

    /**
     * 登录账号不合法
     */
    public final static int LOGIN_ACCOUNT_FORMAT_ERROR = 774;

    /**
     * 登录密码为空
     */
    public final static int LOGIN_PASSWORD_IS_EMPTY = 775;

    /**
     * 登陆失败
     */
    public static final int LOGIN_FAILURE = 785;
    /**
     * 登录结果：账号不存在
     */
    public static final int ACCOUNT_NOT_EXIST = 816;


    private ILogger log = LoggerFactory.getLogger(LoginVolleyHander.class);

    /**
     * Must be non-null, because onCreateJsonRequest reads its account and password without a
     * check.
     */
    private UserModel   user;
    private Handler     handler;
    /**
     * Both constructors store a LocationModel here, so it is never null and the body always has a
     * "location" object.
     */
    private LocationModel locationModel;

    /**
     * @param context Activity
     * @param user    用户账号实例
     * @param handler UI显示
     */
    public LoginVolleyHander(Context context, UserModel user, Handler handler) {
        super(context);
        this.user = user;
        this.handler = handler;
        this.locationModel = new LocationModel();
    }


    public LoginVolleyHander(Context context, UserModel user, Handler handler, LocationModel locationModel) {
        // Delegating first installs a default LocationModel, which is replaced only when a
        // non-null one is passed.
        this(context, user, handler);
        if(locationModel == null){
            this.locationModel = new LocationModel();
        }else{
            this.locationModel = locationModel;
        }
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        final JSONObject data = new JSONObject();
        final JSONObject account = new JSONObject();
        final JSONObject mobile = new JSONObject();
        final JSONObject location = new JSONObject();
        try {
            account.put("user_id", user.getAccount());
            account.put("password", user.getPassword());

            mobile.put("id", CommonUtils.getMobileId());
            mobile.put("os", "android");

            location.put("latitude",locationModel.getLatitude());
            location.put("longitude",locationModel.getLongitude());


            data.put("mobile", mobile);
            data.put("account", account);
            data.put("location", location);

        } catch (JSONException e) {
            log.error(e);
        }

        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.login;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        Message msg;

        msg = Message.obtain(handler);

        try {
            // "bind", "sig", account "id", member "id" and session "id" are required; a missing
            // one turns the result into LOGIN_FAILURE. Preferences are written as parsing goes on,
            // so values saved before the failing key stay saved. For example, a reply without
            // "member" still leaves the new sig, account id and phone stored.
            int bind = data.getInt("bind");
            String sign = data.getString("sig");
            PreferencesFactory.getInstance().getUserPassPreference().put(sign);
            JSONObject account = data.getJSONObject("account");
            int accountId = account.getInt("id");

            // optString gives "" when "phone" is absent, so an account without a phone stores an
            // empty string instead of failing.
            String phone = account.optString("phone");

            PreferencesFactory preferencesFactory = PreferencesFactory.getInstance();

            preferencesFactory.getAccountPreferences().put(accountId);
            preferencesFactory.getMobilePreferences().put(phone);

            JSONObject member = data.getJSONObject("member");

            int memberId = member.getInt("id");

            preferencesFactory.getMainMemberPreferences().put(memberId);


            JSONObject session = data.getJSONObject("session");
            SessionManager.getInstance().setSession(session.getString("id"));


            // Only the exact value 1 counts as bound. Any other number, such as 0 or 2, clears the
            // device and reports LOGIN_SUCCESS_NOT_BIND.
            if (bind == 1) {
                // "device" is required only when bound. If it is missing, the session is already
                // set but the result is LOGIN_FAILURE.
                JSONObject device = data.getJSONObject("device");

                DeviceManager.getInstance().setDeviceModel(DeviceModel.parser(device));
                msg.what = LOGIN_SUCCESS_BINDED;
                // The member id is boxed into obj only in the bound case; the not-bound message
                // leaves obj null.
                msg.obj = memberId;

            } else {
                DeviceManager.getInstance().setDeviceModel(null);
                msg.what = LOGIN_SUCCESS_NOT_BIND;
            }
        } catch (JSONException e) {
            log.error(e);
            msg.what = LOGIN_FAILURE;
        }
        msg.sendToTarget();

    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // PHONE_FORMAT_ERROR and LOGIN_ACCOUNT_FORMAT_ERROR both become
        // LOGIN_ACCOUNT_FORMAT_ERROR, and DATA_UNRECOGNITION is reported as
        // LOGIN_PASSWORD_IS_EMPTY. The message text is never used.
        if (code == ResponseCode.PASSWORD_ERROR_LOGIN_FAILED) {
            Message.obtain(handler, ACCOUNT_NOT_MATCH_PASSWORD).sendToTarget();
        } else if (code == ResponseCode.EMAIL_ALREADY_REGISTERED) {
            Message.obtain(handler, LoginVolleyHander.LOGIN_FAILURE_EMAIL_ALREADY_REGISTER).sendToTarget();
        } else if (code == ResponseCode.PHONE_ALREADY_REGISTERED) {
            Message.obtain(handler, LoginVolleyHander.LOGIN_FAILURE_PHONE_ALREADY_REGISTER).sendToTarget();
        } else if (code == ResponseCode.PHONE_FORMAT_ERROR) {
            Message.obtain(handler, LoginVolleyHander.LOGIN_ACCOUNT_FORMAT_ERROR).sendToTarget();
        } else if (ResponseCode.LOGIN_ACCOUNT_FORMAT_ERROR == code) {
            Message.obtain(handler, LoginVolleyHander.LOGIN_ACCOUNT_FORMAT_ERROR).sendToTarget();
        } else if (ResponseCode.DATA_UNRECOGNITION == code) {
            Message.obtain(handler, LoginVolleyHander.LOGIN_PASSWORD_IS_EMPTY).sendToTarget();
        }else if(ResponseCode.ACCOUNT_NOT_EXIST == code){
            Message.obtain(handler, LoginVolleyHander.ACCOUNT_NOT_EXIST).sendToTarget();
        } else {
            Message.obtain(handler, LoginVolleyHander.LOGIN_FAILURE).sendToTarget();
        }
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every VolleyError becomes the inherited CONNECTION_TIMEOUT.
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.login;
    }

}
