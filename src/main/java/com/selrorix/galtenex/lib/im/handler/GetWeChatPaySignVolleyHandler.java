/*
 * Requests signed payment parameters for a paid question and passes them to the PayEvent
 * singleton. The constructor copies the doctor's price and id out of the DoctorInfoModel.
 * onCreateJsonRequest combines them with the session, the device IP from NetworkUtils, the order
 * body, the account id and the same two-part question content that the question-creation request
 * sends. A successful reply becomes a PayInfoModel holding the nonce, package, prepay id, sign,
 * timestamp and order id; every failure path ends in payFailed.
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
import com.selrorix.galtenex.lib.util.NetworkUtils;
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
 * 向春雨服务器请求微信支付签名
 *
 */
public class GetWeChatPaySignVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(this.getClass());
    private final String body;
    private final int price;
    private final String doctorId;
    private final IMQuestionModel model;


    /**
     * Price and doctor id are read once here, so later changes to doctorInfoModel do not reach the
     * request, and a null doctorInfoModel fails at construction. model is kept by reference and
     * read when the body is built.
     */
    public GetWeChatPaySignVolleyHandler(Context context, String body, DoctorInfoModel doctorInfoModel,IMQuestionModel model) {
        super(context);
        this.body = body;
        this.price = doctorInfoModel.getDoctorPrice();
        this.doctorId = doctorInfoModel.getDoctorId();
        this.model = model;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONObject textJSONObject = new JSONObject();
        JSONObject patientJSONObject = new JSONObject();
        JSONArray content = new JSONArray();
        // Content order is text first, then patient meta; the age gets the 岁 suffix, so 45 becomes
        // "45岁". On a JSONException the error is logged and the partly built object is still
        // returned.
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
            data.put("spbill_create_ip", NetworkUtils.getHostIp());
            data.put("body",body);
            // doctor_ids holds a single id string here, not an array.
            data.put("doctor_ids",doctorId);
            // The price is held and sent in fen.
            data.put("price",price);
            data.put("account_id", PreferencesFactory.getInstance().getAccountPreferences().get());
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
            // Only error 0 counts as success. Any other value is reported as GALTENEX_SERVER_ERROR,
            // and the server's details are dropped.
            if(error==0) {
                // All six fields are required; if any is missing, getString throws, nothing
                // reaches getWXPayInfo, and the catch reports GALTENEX_SERVER_ERROR.
                PayInfoModel payInfoModel = new PayInfoModel();
                payInfoModel.setNoncestr(responseData.getString("noncestr"));
                payInfoModel.setPayPackage(responseData.getString("package"));
                payInfoModel.setPrePayId(responseData.getString("prepayid"));
                payInfoModel.setSign(responseData.getString("sign"));
                payInfoModel.setTimestamp(responseData.getString("timestamp"));
                payInfoModel.setOrderId(responseData.getString("chunyu_order_id"));
                PayEvent.getInstance().getWXPayInfo(payInfoModel);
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
        // The response code and message are dropped; every non-success code shares one failure
        // code.
        PayEvent.getInstance().payFailed(PayFailedCode.GALTENEX_SERVER_ERROR);
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every Volley error is reported as TIMEOUT, whatever its cause.
        PayEvent.getInstance().payFailed(PayFailedCode.TIMEOUT);
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.get_wechatpay_sign;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.get_wechatpay_sign;
    }

}
