/*
 * Requests the signed payment info string for a paid question and passes it to the PayEvent
 * singleton. As in GetWeChatPaySignVolleyHandler, the constructor copies price and doctor id from
 * the DoctorInfoModel. The request body carries the session, the two-part question content, the
 * account id, the order body and a fixed subject line. A successful reply yields a PayInfoModel
 * holding only the info string and the order id; every failure ends in payFailed with
 * GALTENEX_SERVER_ERROR or TIMEOUT.
 */
package com.selrorix.galtenex.lib.im.handler;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.im.event.PayEvent;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.lib.im.model.PayFailedCode;
import com.selrorix.galtenex.lib.im.model.PayInfoModel;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向春雨服务器请求支付宝支付签名
 *
 */
public class getAliPayInfoVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(this.getClass());
    private final String body;
    private final int price;
    private final String doctorId;
    private final IMQuestionModel model;

    /**
     * Price and doctor id are copied now, so later edits to doctorInfoModel leave this request
     * unchanged; a null doctorInfoModel fails here.
     */
    public getAliPayInfoVolleyHandler(Context context, String body, DoctorInfoModel doctorInfoModel, IMQuestionModel model) {
        super(context);
        this.body = body;
        this.price = doctorInfoModel.getDoctorPrice();
        this.doctorId = doctorInfoModel.getDoctorId();
        this.model=model;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONObject textJSONObject = new JSONObject();
        JSONObject patientJSONObject = new JSONObject();
        JSONArray content = new JSONArray();
        // Unlike the WeChat sign request, no client IP is sent, and the subject is a fixed string.
        // The age gets the 岁 suffix, so 8 becomes "8岁". A failed put is logged and the partly
        // built object is still returned.
        try {
            session.put("id", SessionManager.getInstance().getSession());
            textJSONObject.put("type", "text");
            textJSONObject.put("text", model.getQuestionDescription());
            patientJSONObject.put("type", "patient_meta");
            patientJSONObject.put("age", model.getAge() + "岁");
            patientJSONObject.put("sex", model.getSex());
            content.put(textJSONObject);
            content.put(patientJSONObject);
            data.put("session",session);
            data.put("subject","HiPee付费咨询问诊订单");
            data.put("body",body);
            // The price is held and sent in fen.
            data.put("price",price);
            data.put("account_id", PreferencesFactory.getInstance().getAccountPreferences().get());
            data.put("doctor_ids",doctorId);
            data.put("content", content);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject responseData) {
        try {
            int error = responseData.getInt("error");
            // Only error 0 is success. Other values lose the server's details and report
            // GALTENEX_SERVER_ERROR.
            if (error==0){
                    // Both info and chunyu_order_id are required; if either is missing, getString
                    // throws before getAliPayInfo is called, and the catch reports
                    // GALTENEX_SERVER_ERROR.
                    PayInfoModel payInfoModel = new PayInfoModel();
                    payInfoModel.setInfo(responseData.getString("info"));
                    payInfoModel.setOrderId(responseData.getString("chunyu_order_id"));
                    PayEvent.getInstance().getAliPayInfo(payInfoModel);
            }else{
                PayEvent.getInstance().payFailed(PayFailedCode.GALTENEX_SERVER_ERROR);
            }
        } catch (JSONException e) {
            log.error(e);
            PayEvent.getInstance().payFailed(PayFailedCode.GALTENEX_SERVER_ERROR);
        }
    }

    @Override
    public void onResponseElse(ResponseCode responseCode, String msg) {
        // The response code and message are dropped; every non-success code maps to the same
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
        return VolleyRequestType.get_alipay_info;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.get_alipay_info;
    }
}
