/*
 * Asks the server whether the order named by orderId has been paid and relays the answer through
 * the PayEvent singleton. The reply's error field selects the path: 0 hands the first problem id
 * to PayEvent, and 1 and 2 report NOT_PAY and PAY_NOT_CHECK. Malformed replies and non-success
 * response codes report GALTENEX_SERVER_ERROR, and network failures report TIMEOUT.
 */
package com.selrorix.galtenex.lib.im.handler;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.im.event.PayEvent;
import com.selrorix.galtenex.lib.im.model.PayFailedCode;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获取问题支付状态的VolleyHandler
 */

public class GetPaidInfoVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(this.getClass());

    /**
     * These are values of the reply's error field; they are compared against the response and
     * never sent.
     */
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_FAILED = 1;
    private static final int PAY_NOT_CHECK = 2;


    /**
     * Sent unchanged as chunyu_order_id, the same key the pay-sign handlers read their order id
     * from.
     */
    private final String orderId;

    public GetPaidInfoVolleyHandler(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        // A failed put is logged and the partly built object is still returned.
        try {
            session.put("id",SessionManager.getInstance().getSession());
            data.put("session",session);
            data.put("account_id", PreferencesFactory.getInstance().getAccountPreferences().get());
            data.put("chunyu_order_id",orderId);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject responseData) {
        try {
            int error = responseData.getInt("error");
            // An error value outside 0 to 2 matches no case, so PayEvent receives no notification
            // at all for that reply.
            switch (error) {
                case PAY_SUCCESS:
                    JSONArray problems = responseData.getJSONArray("problems");
                    // Only the first problem is used. An empty problems array throws and is
                    // reported as GALTENEX_SERVER_ERROR.
                    String problemId = problems.getJSONObject(0).getString("problem_id");
                    PayEvent.getInstance().getProblemId(problemId);
                    break;
                case PAY_FAILED:
                    PayEvent.getInstance().payFailed(PayFailedCode.NOT_PAY);
                    break;
                case PAY_NOT_CHECK:
                    PayEvent.getInstance().payFailed(PayFailedCode.PAY_NOT_CHECK);
                    break;
                default:
                    break;

            }
        } catch (JSONException e) {
            // This covers a missing or non-integer error field as well as a missing problems array
            // or problem_id in case 0.
            PayEvent.getInstance().payFailed(PayFailedCode.GALTENEX_SERVER_ERROR);
            log.error(e);
        }
    }

    @Override
    public void onResponseElse(ResponseCode responseCode, String msg) {
        // The response code and message are discarded; every non-success code maps to the same
        // failure.
        PayEvent.getInstance().payFailed(PayFailedCode.GALTENEX_SERVER_ERROR);
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every Volley error is reported as TIMEOUT, whatever its actual cause.
        PayEvent.getInstance().payFailed(PayFailedCode.TIMEOUT);
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.get_paid_info;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.get_paid_info;
    }
}
