/*
 * Builds the request body that asks the server to send an SMS validation code to one phone number,
 * and turns the server's answer into messages for the caller's Handler. onCreateJsonRequest
 * supplies the body. Exactly one of onResponseSuccess, onResponseElse or onVolleyError reports the
 * outcome as a message "what" code. No state is kept beyond the phone number and the target
 * Handler.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsValidationVolleyHandler extends AbstractVolleyHandler {

	/**
	 * These three codes, plus CONNECTION_TIMEOUT and the literal 274, are the "what" values the
	 * caller's Handler receives from this class.
	 */
	public static final int SEND_SMS_VALIDATION_SUCCESS = 289;// 发短信手机号验证成功
	public static final int SEND_SMS_FAILED = 290;// 发送短信失败
	public static final int PHONE_FORMAT_ERROR = 291;// 手机号码格式错误

	private ILogger log = LoggerFactory.getLogger(getClass());

	private Handler handler;
	private String phoneNumber;

	public SendSmsValidationVolleyHandler(Context context, String phoneNumber, Handler handler) {
		super(context);
		this.phoneNumber = phoneNumber;
		this.handler = handler;
	}

	// 创建请求体
	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject mobile = new JSONObject();

		// A null or empty phone number skips the mobile object entirely, so the body sent is just
		// an empty JSON object.
		if (!TextUtils.isEmpty(phoneNumber)) {
			try {
				mobile.put("id", CommonUtils.getMobileId());
				mobile.put("number", phoneNumber);
				data.put("mobile", mobile);
			} catch (JSONException e) {
				log.error(e);
			}
		}

		return data;
	}

	// 成功逻辑
	@Override
	public void onResponseSuccess(JSONObject data) {
		// Success carries no payload: the response data is ignored and only the code reaches the
		// Handler.
		Message msg = Message.obtain(handler);
		msg.what = SEND_SMS_VALIDATION_SUCCESS;
		msg.sendToTarget();
	}

	// 失败逻辑
	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// Only these three response codes produce a message; any other code sends nothing, so the
		// caller gets no reply for it.
		if (ResponseCode.SEND_SMS_FAILED == code) {
			Message.obtain(handler, SEND_SMS_FAILED).sendToTarget();
			StatisticsHelper.getInstance().onEvent(getContext(), "send_sms_failure");
		} else if (ResponseCode.PHONE_FORMAT_ERROR == code) {//手机号格式验证失败
			Message.obtain(handler, PHONE_FORMAT_ERROR).sendToTarget();
		} else if (ResponseCode.PHONE_ALREADY_REGISTERED == code) {//手机号已注册
			// 274 is a literal code for a number that is already registered; it is not one of the
			// constants declared above.
			Message.obtain(handler, 274).sendToTarget();
		}
	}

	// 网络请求异常
	@Override
	public void onVolleyError(VolleyError volleyError) {
		// Every Volley error is reported the same way, as the inherited CONNECTION_TIMEOUT code,
		// whatever its actual cause.
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	// 请求类型
	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.send_sms_validation;
	}

	// 请求版本号
	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.send_sms_validation;
	}
}
