/*
 * Fetches the device currently bound to the session and hands the caller's Handler a minimal
 * DeviceModel that holds only the id and type. The request holds just the session id. The reply's
 * device object is parsed on a new thread, and the model travels in the message bundle under
 * device_model. A non-success response sends DEVICE_SYC_FAILURE and a Volley error sends
 * CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.device;

import android.content.Context;
import android.os.Bundle;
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
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.DeviceModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncBindDeviceVolleyHandler extends AbstractVolleyHandler {

	private Handler handler;
	private ILogger log = LoggerFactory.getLogger(getClass());
	
	public static final int DEVICE_SYC_FAILURE = 8;
	public static final int DEVICE_SYC_OK = 9;
	
	public SyncBindDeviceVolleyHandler(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		try {
			session.put("id", SessionManager.getInstance().getSession());
			data.put("session", session);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain(handler);
				try {
					JSONObject device = data.getJSONObject("device");
					// optString gives an empty string for a missing id, so when no device is bound
					// the model is skipped and the message goes out with the what value 0 that
					// Message.obtain leaves and no bundle.
					String deviceId = device.optString("id");
					if(!TextUtils.isEmpty(deviceId)){
						// type is read only when an id exists. A missing device object or a
						// missing or non-numeric type throws, which turns the result into
						// DEVICE_SYC_FAILURE.
						int type = device.getInt("type");
						DeviceModel deviceModel = new DeviceModel();
						deviceModel.setDeviceId(deviceId);
						deviceModel.setDeviceType(type);
						Bundle b  = new Bundle();
						b.putSerializable("device_model", deviceModel);
						msg.setData(b);
						msg.what = DEVICE_SYC_OK;
					}
				} catch (JSONException e) {
					log.error(e);
					msg.what = DEVICE_SYC_FAILURE;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		Message.obtain(handler, DEVICE_SYC_FAILURE).sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.sync_bind_device;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.sync_bind_device;
	}

}
