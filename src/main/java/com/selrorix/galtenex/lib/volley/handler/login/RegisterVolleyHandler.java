/*
 * Registers a new account on the server and reports the outcome to a UI Handler. The body carries
 * the user id, password and validation code from the UserModel, plus the mobile id; a null user
 * gives an empty body {}. On success, the returned signature, account id and user id are saved to
 * preferences, and REGIST_SUCCESS is sent with the original UserModel in the Bundle. Server error
 * codes map to the constants here, ACCOUNT_NOT_EXIST reuses LoginVolleyHander's constant, and
 * anything else becomes REGIST_FAILED.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;
import android.os.Bundle;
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
import com.selrorix.galtenex.model.UserModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册服务器
 */
public class RegisterVolleyHandler extends AbstractVolleyHandler {

    /**
     * 注册结果：成功
     */
    public static final int REGIST_SUCCESS = 257;

    /**
     * 注册结果：失败
     */
    public static final int REGIST_FAILED = 275;

    /**
     * 注册结果：邮箱已经注册过
     */
    public static final int REGIST_FAILED_EMAIL_ALREADY_USED = 273;

    /**
     * 注册结果：手机已经注册过
     */
    public static final int REGIST_FAILED_PHONE_ALREADY_USED = 274;

    /**
     * 注册结果：验证码错误
     */
    public static final int SMS_FAILED_ERROR = 276;

    /**
     * 注册结果：验证码过期
     */
    public static final int SMS_FAILED_TIMEOUT = 277;

    /**
     * 注册结果：验证码为空
     */
    public static final int SMS_FAILED_EMPTY = 278;
    /**
     * 注册结果：验证码与手机号不匹配
     */
    public static final int SMS_FAILED_PHONE_DIFFERENCE = 279;

    /**
     * 注册结果：手机格式不合法
     */
    public static final int ACCOUNT_FORMAT_ERROR = 280;

    private ILogger log = LoggerFactory.getLogger(RegisterVolleyHandler.class);

    /**
     * Returned unchanged in the success Bundle under "user_model", so putSerializable requires
     * UserModel to be Serializable.
     */
    private UserModel   user;
    private Handler     handler;

    /**
     * @param context Activity
     * @param user 用户账号实例
     * @param handler UI显示
     */
    public RegisterVolleyHandler(Context context, UserModel user, Handler handler) {
        super(context);
        this.user = user;
        this.handler = handler;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        final JSONObject data = new JSONObject();
        final JSONObject account = new JSONObject();
        final JSONObject mobile = new JSONObject();

        // With a null user no keys are added and {} is returned, so even the mobile id is left
        // out.
        if (user != null) {
            try {

                account.put("user_id", user.getAccount());
                account.put("password", user.getPassword());
                account.put("validation_code", user.getIdentifying_code());

                data.put("account", account);


                mobile.put("id", CommonUtils.getMobileId());

                data.put("mobile", mobile);

            } catch (JSONException e) {
                log.error(e);
            }
        }

        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.regist;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {

        Message msg;

        msg = Message.obtain(handler);

        try {
            JSONObject account = data.getJSONObject("account");

            String sign = data.getString("sig");

            PreferencesFactory preferencesFactory = PreferencesFactory.getInstance();

            // The signature is stored before the account fields are read, so it stays saved even
            // if "id" or "user_id" is missing afterwards.
            preferencesFactory.getUserPassPreference()
                    .put(sign);

            // The && short-circuits, so the user id is stored only if storing the account id
            // returned true. If either put returns false, what keeps the 0 that Message.obtain
            // gives it, and that message is still sent.
            if (preferencesFactory.getAccountPreferences()
                    .put(account.getInt("id"))
                    && preferencesFactory.getUserPreferences()
                    .put(account.getString("user_id"))) {

                Bundle b = new Bundle();
                // Receivers get the UserModel instance used for the request, not data from the
                // server reply.
                b.putSerializable("user_model", user);
                msg.setData(b);
                msg.what = REGIST_SUCCESS;
            }
        } catch (JSONException e) {
            log.error(e);
            // Here only a parse error gives REGIST_FAILED; server error codes go through
            // onResponseElse instead.
            msg.what = REGIST_FAILED;
        }
        msg.sendToTarget();

    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // ACCOUNT_NOT_EXIST is sent as LoginVolleyHander.ACCOUNT_NOT_EXIST, so a receiver must
        // compare against that constant too. Any code not listed falls through to REGIST_FAILED.
        if (ResponseCode.EMAIL_ALREADY_REGISTERED == code) {
            Message.obtain(handler, REGIST_FAILED_EMAIL_ALREADY_USED).sendToTarget();
        } else if (ResponseCode.PHONE_ALREADY_REGISTERED == code) {
            Message.obtain(handler, REGIST_FAILED_PHONE_ALREADY_USED).sendToTarget();
        } else if (ResponseCode.SMS_ERROR == code) {
            Message.obtain(handler, SMS_FAILED_ERROR).sendToTarget();
        } else if (ResponseCode.SMS_TIMEOUT == code) {
            Message.obtain(handler, SMS_FAILED_TIMEOUT).sendToTarget();
        } else if (ResponseCode.SMS_EMPTY == code) {
            Message.obtain(handler, SMS_FAILED_EMPTY).sendToTarget();
        }else if (ResponseCode.SMS_PHONE_DIFFERENCE == code) {
            Message.obtain(handler, SMS_FAILED_PHONE_DIFFERENCE).sendToTarget();
        }else if (ResponseCode.PHONE_FORMAT_ERROR == code) {
            Message.obtain(handler, ACCOUNT_FORMAT_ERROR).sendToTarget();
        }else if (ResponseCode.ACCOUNT_NOT_EXIST == code) {
            Message.obtain(handler, LoginVolleyHander.ACCOUNT_NOT_EXIST).sendToTarget();
        } else {
            Message.obtain(handler, REGIST_FAILED).sendToTarget();
        }
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every VolleyError becomes the inherited CONNECTION_TIMEOUT.
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.regist;
    }


}
