/*
 * Turns a server reply into one handler callback or a forced logout. Parsing failures and unknown
 * codes are reported through onVolleyError just like transport errors. Handlers therefore see
 * three outcomes: success data, a listed non-success code with its message, or an error.
 */
package com.selrorix.galtenex.lib.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.eventbus.ForceExitWithErrorEvent;
import com.selrorix.galtenex.manager.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley调用监听
 */
public class VolleyListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    private ILogger log = LoggerFactory.getLogger(VolleyListener.class);

    private IVolleyResponse response;

    VolleyListener(IVolleyResponse response) {
        this.response = response;
    }

    @Override
    public void onResponse(JSONObject response) {
        log.warn("[onResponse] [json:{}]", response);

        try {
            // getInt throws JSONException when code is missing or not numeric, which lands in the
            // outer catch and then onVolleyError.
            int code = response.getInt("code");
            if (code == ResponseCode.SUCCESS.getCode()) {
                // optJSONObject gives null if data is absent or not an object, so
                // onResponseSuccess must accept null.
                JSONObject data = response.optJSONObject("data");
                this.response.onResponseSuccess(data);
            } else {

                // optString yields an empty string when msg is absent.
                String msg = response.optString("msg");

                ResponseCode responseCode;
                try {
                    responseCode = ResponseCode.getResponseCodeByCode(code);
                } catch (RuntimeException e) {
                    // a code that ResponseCode does not list is handled as a broken reply
                    log.error(e);
                    this.response.onVolleyError(new VolleyError(e));
                    return;
                }
                // Codes 3 and 14 end the session here and never reach the handler; the toast, the
                // session clear and the event are all that happens.
                if (responseCode == ResponseCode.SESSION_FAILED) {
                    //特殊处理session失效
                    log.error("Your session has failed! Please login again!");
                    ToastUtils.doToastLong(R.string.session_failed);
                    SessionManager.getInstance().clearSession();
                    EventBus.getDefault().post(new ForceExitWithErrorEvent(9999));
                } else if(responseCode == ResponseCode.OFFLINE_NOTICE) {
                    log.error("Your account has logined on another device!");
                    ToastUtils.doToastLong(R.string.session_failed_by_other_photo);
                    SessionManager.getInstance().clearSession();
                    EventBus.getDefault().post(new ForceExitWithErrorEvent(9999));
                } else {
                    log.warn("[the code that is from server is something else!] It is: [{}]", code);
                    // Example: {"code":2,"msg":"m"} calls
                    // onResponseElse(PASSWORD_ERROR_LOGIN_FAILED, "m"), while code 8 would already
                    // have gone to onVolleyError above.
                    this.response.onResponseElse(responseCode, msg);
                }
            }
        } catch (JSONException e) {
            log.error(e);
            this.response.onVolleyError(new VolleyError(e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Transport failures, HTTP errors and the 60 s timeout set in VolleyFactory arrive here
        // unchanged.
        log.error(error);
        response.onVolleyError(error);
    }

}
