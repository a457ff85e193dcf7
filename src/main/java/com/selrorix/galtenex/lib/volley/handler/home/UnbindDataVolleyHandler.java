/*
 * Asks the server about unbound data and reports the answer as an UnBindDataEvent. The request
 * sends the session, the current device id, and the stored account and unbind-time preferences. A
 * success response writes the returned time back into the unbind-time preference, so each later
 * request sends the time from the previous reply.
 */
package com.selrorix.galtenex.lib.volley.handler.home;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.UnBindDataEvent;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:请求下载解绑的数据的请求
 */
public class UnbindDataVolleyHandler extends AbstractVolleyHandler {


	private ILogger log = LoggerFactory.getLogger(getClass());
	public final static int SUCCESS = 0x50;
	public final static int FAILED = 0x51;

	public UnbindDataVolleyHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();


		try {

			session.put("id", SessionManager.getInstance().getSession());
			data.put("session", session);

			PreferencesFactory mFactory = PreferencesFactory.getInstance();

			data.put("device_id", DeviceManager.getInstance().getDeviceModel().getDeviceId());
			// Account id and time are sent as strings built with String.valueOf, not as numbers.
			data.put("account_id", String.valueOf(mFactory.getAccountPreferences().get()));

			data.put("time", String.valueOf(mFactory.getUnBindTimePreference().get()));

		} catch (JSONException e) {
			log.error(e);
		}

		return data;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {

		try {
			int size = data.getInt("size");
			String dataId = null;

			// data_id is read only when size is exactly 1; for size 0 or 3 the event carries a
			// null id with that size.
			if (size == 1) {
				dataId = data.getString("data_id");
			}

			PreferencesFactory mFactorty = PreferencesFactory.getInstance();
			// The time arrives as a string and is parsed to a long before being stored.
			mFactorty.getUnBindTimePreference().put(Long.parseLong(data.getString("time")));

			EventBus.getDefault().post(new UnBindDataEvent(SUCCESS, dataId, size));
			return;

		} catch (JSONException e) {
			// A missing size, time or (for size 1) data_id posts a literal error code with a null
			// id and size 0.
			EventBus.getDefault().post(new UnBindDataEvent(69906, null, 0));
			log.error(e);
		}

	}

	@Override
	public void onResponseElse(ResponseCode responseCode, String msg) {
		// Non-success responses post a different literal code; type and msg are ignored.
		EventBus.getDefault().post(new UnBindDataEvent(69907, null, 0));
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {

		EventBus.getDefault().post(new UnBindDataEvent(CONNECTION_TIMEOUT, null, 0));

	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.unbind_data;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.unbind_data;
	}
}
