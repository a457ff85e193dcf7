/*
 * Sends a phone number to the server and reports the outcome to a UI Handler as Message codes. The
 * constructor stores the number and the Handler. onCreateJsonRequest wraps the number as
 * {"mobile":{"number":...}}. Each response callback then posts at most one Message, whose what is
 * a constant from this class, a constant from RegisterVolleyHandler, or the inherited
 * CONNECTION_TIMEOUT. A success reply is not read at all; it maps straight to
 * CHECK_PHONE_NO_REGISTER.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查手机号是否已注册
 */
public class CheckPhoneVolleyHandler extends AbstractVolleyHandler {

    /**
     * 不存在手机号
     */
    public static final int CHECK_PHONE_NO_REGISTER = 304;

    /**
     * 手机格式错误
     */
    public final static int CHECK_PHONE_FORMAT_ERROR = 305;

    private ILogger   log = LoggerFactory.getLogger(getClass());

    private Handler handler;
    private String phoneNumber;

    /**
     * @param context     Activity
     * @param phoneNumber 手机号
     * @param handler     UI显示
     */
    public CheckPhoneVolleyHandler(Context context, String phoneNumber, Handler handler) {
        super(context);
        this.handler = handler;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        final JSONObject data = new JSONObject();
        final JSONObject mobile = new JSONObject();

        // A null or empty number leaves the body as an empty object {}, so the request is still
        // built but has no "mobile" key.
        if(!TextUtils.isEmpty(phoneNumber)){
            try {
                mobile.put("number", phoneNumber);
                data.put("mobile", mobile);
            } catch (JSONException e) {
                log.error(e);
            }
        }

        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        Message msg;
        // Obtaining the message with the handler as its target lets sendToTarget deliver it on
        // that handler's own thread. The data argument is ignored.
        msg = Message.obtain(handler);
        msg.what = CHECK_PHONE_NO_REGISTER;
        msg.sendToTarget();
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // The already-registered case reuses
        // RegisterVolleyHandler.REGIST_FAILED_PHONE_ALREADY_USED, so a receiver must check that
        // value as well as this class's constants. Any code other than the two tested here posts
        // no message.
        if (ResponseCode.PHONE_ALREADY_REGISTERED == code) {
            Message.obtain(handler, RegisterVolleyHandler.REGIST_FAILED_PHONE_ALREADY_USED).sendToTarget();
        } else if (ResponseCode.PHONE_FORMAT_ERROR == code) {
            Message.obtain(handler, CHECK_PHONE_FORMAT_ERROR).sendToTarget();
        }
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every VolleyError, whatever its cause, is reported as the inherited CONNECTION_TIMEOUT.
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.check_phone;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.check_phone;
    }

}
