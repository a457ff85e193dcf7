/*
 * Asks the server which third-party accounts are bound to the current session and turns the reply
 * into a Message for a UI Handler. The request body holds only the session id from SessionManager.
 * onResponseSuccess reads "size" and "phone". When size is positive, it also builds one
 * ThirdBindModel per entry of "third", wraps them in a SerializableList and sends CHECK_THIRD_OK;
 * otherwise it sends CHECK_THIRD_EMPTY. A parse failure, any server error code or a network error
 * each end in one failure-type message, so every callback sends exactly one message.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.SerializableList;
import com.selrorix.galtenex.model.ThirdBindModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckThirdAccountVolleyHandler extends AbstractVolleyHandler {

    /**
     * 需要填写手机绑定第三方账号
     */
    public static final int CHECK_THIRD_OK = 1;

    /**
     * 未检测到第三方账号
     */
    public static final int CHECK_THIRD_EMPTY = 2;


    /**
     * 检测失败
     */
    public static final int CHECK_THIRD_FAILURE = 3;


    private ILogger log = LoggerFactory.getLogger(getClass());

    private Handler handler;

    /**
     * @param context Activity
     * @param handler UI显示
     */
    public CheckThirdAccountVolleyHandler(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        final JSONObject data = new JSONObject();
        final JSONObject session = new JSONObject();
        try {
            // The session id is read when the body is built, not when this handler is constructed.
            session.put("id", SessionManager.getInstance().getSession());
            data.put("session", session);
        } catch (JSONException e) {
            log.error(e);
        }

        return data;
    }


    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.check_third_account;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {

        Message msg;

        msg = Message.obtain(handler);
        try {

            // The loop runs to "size", not to the array length. If "third" has fewer entries than
            // size, getJSONObject throws and the result becomes CHECK_THIRD_FAILURE; for example,
            // size 3 with two entries fails at i = 2.
            int size = data.getInt("size");
            if (size > 0) {
                JSONArray thirds = data.getJSONArray("third");
                List<ThirdBindModel> thirdBindModels = new ArrayList<ThirdBindModel>();
                for (int i = 0; i < size; i++) {
                    ThirdBindModel thirdBindModel = new ThirdBindModel();
                    JSONObject third = thirds.getJSONObject(i);
                    thirdBindModel.setType(third.getInt("type"));
                    thirdBindModel.setNickName(third.getString("nick_name"));
                    // Each model gets the account id from preferences, not a value from the reply.
                    // The cast requires that preference to hold an Integer; a null or another type
                    // throws an exception that this catch, which only handles JSONException, does
                    // not handle.
                    thirdBindModel.setAccountId(((Integer) PreferencesFactory.getInstance().getAccountPreferences().get()).intValue());
                    thirdBindModels.add(thirdBindModel);
                }

                SerializableList sList = new SerializableList();
                sList.setSeralizableList(thirdBindModels);

                String phone = data.getString("phone");

                // Receivers read the list under "show_third_bind" and the number under
                // "phone_number".
                Bundle bundle = new Bundle();
                bundle.putSerializable("show_third_bind", sList);
                bundle.putString("phone_number",phone);
                msg.setData(bundle);
                msg.what = CHECK_THIRD_OK;
                msg.setData(bundle);
            } else {

                // "phone" is required in this branch too; if it is missing, the result becomes
                // CHECK_THIRD_FAILURE instead of CHECK_THIRD_EMPTY.
                String phone = data.getString("phone");

                Bundle bundle = new Bundle();
                bundle.putString("phone_number",phone);
                msg.setData(bundle);
                msg.what = CHECK_THIRD_EMPTY;
            }

        } catch (JSONException e) {
            log.error(e);
            // The failure message carries no Bundle, because setData is only reached after every
            // field has parsed.
            msg.what = CHECK_THIRD_FAILURE;

        }
        msg.sendToTarget();
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // Every non-success server code collapses into CHECK_THIRD_FAILURE, and the server's
        // message text is not passed on.
        Message.obtain(handler, CHECK_THIRD_FAILURE).sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.check_third_account;
    }
}
