/*
 * Sends a password change for an account, authorized by an SMS validation code, and reports the
 * result to the caller's Handler. The body carries the device id plus the account id, new password
 * and code taken from a UserModel. The outcome becomes a message: UPDATE_PASSWORD_SUCCESS, one of
 * four SMS error codes, or CONNECTION_TIMEOUT.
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
import com.selrorix.galtenex.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAccountPasswordVolleyHandler extends AbstractVolleyHandler {
	
	/**
	 * Only the success code is named here; the SMS error replies use the literal codes 276 to 279
	 * further down.
	 */
	public static final int UPDATE_PASSWORD_SUCCESS = 516;
	
	private ILogger log = LoggerFactory.getLogger(getClass());
	
	private Handler handler;
	private UserModel userModel;
	
	public UpdateAccountPasswordVolleyHandler(Context context, UserModel userModel, Handler handler) {
		super(context);
		this.userModel = userModel;
		this.handler = handler;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject mobile = new JSONObject();
		JSONObject account = new JSONObject();
		
		// A null userModel produces an empty body with neither mobile nor account.
		if(userModel != null) {
			try {
				
				mobile.put("id", CommonUtils.getMobileId());
				
				account.put("user_id", userModel.getAccount());
				account.put("password", userModel.getPassword());
				// The SMS code travels as "validation_code", read from the model's identifying
				// code field.
				account.put("validation_code", userModel.getIdentifying_code());
				
				data.put("mobile", mobile);
				data.put("account", account);
			} catch(JSONException e) {
				log.error(e);
			}
		}

		return data;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		Message msg = Message.obtain(handler);
		msg.what = UPDATE_PASSWORD_SUCCESS;
		msg.sendToTarget();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// Each SMS validation failure maps to its own literal code: wrong code 276, expired 277,
		// empty 278, phone mismatch 279. Any other response code sends no message at all.
		if(ResponseCode.SMS_ERROR == code) {
			Message.obtain(handler, 276).sendToTarget();
		} else if(ResponseCode.SMS_TIMEOUT == code) {
			Message.obtain(handler, 277).sendToTarget();
		} else if(ResponseCode.SMS_EMPTY == code) {
			Message.obtain(handler, 278).sendToTarget();
		} else if(ResponseCode.SMS_PHONE_DIFFERENCE == code) {
			Message.obtain(handler, 279).sendToTarget();
		}
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		// Network failures of any kind are reported as CONNECTION_TIMEOUT.
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.update_account_password;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.update_account_password;
	}

}
