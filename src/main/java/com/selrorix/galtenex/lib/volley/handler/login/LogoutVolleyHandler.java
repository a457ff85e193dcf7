/*
 * Tells the server to end the current session and broadcasts the outcome through the default
 * EventBus rather than a Handler. The body pairs the session id and the account id, both read from
 * preferences. A success posts a LogoutEvent carrying LOGOUT_SUCCESS, and a network error posts
 * one carrying the inherited CONNECTION_TIMEOUT. Server error codes post nothing.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.LogoutEvent;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutVolleyHandler extends AbstractVolleyHandler {

	/**
	 * logout event
	 */
	public static final int LOGOUT_SUCCESS = 17;

	private ILogger log = LoggerFactory.getLogger(LogoutVolleyHandler.class);
	
	
	public LogoutVolleyHandler(Context context) {
		super(context);
	}

	@Override
	public JSONObject onCreateJsonRequest() {

		final JSONObject data = new JSONObject();
		final JSONObject session = new JSONObject();
		final JSONObject account = new JSONObject();
		try {
			// The session id comes from session preferences, not from SessionManager as in
			// CheckThirdAccountVolleyHandler and LinkThirdVolleyHandler.
			session.put("id", PreferencesFactory.getInstance().getSessionPreferences().get());
			// The account preference must hold an Integer. A null or another type throws an
			// exception that the JSONException catch does not handle.
			account.put("id", ((Integer)PreferencesFactory.getInstance().getAccountPreferences().get()).intValue());
			data.put("session", session);
			data.put("account", account);
		} catch (JSONException e) {
            log.error(e);
		}
		
		return data;
	}
	
	@Override
	public void onResponseSuccess(JSONObject data) {
        // Subscribers tell outcomes apart only by the int passed to LogoutEvent.
        EventBus.getDefault().post(new LogoutEvent(LogoutVolleyHandler.LOGOUT_SUCCESS));
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
        // Network failures reuse the inherited CONNECTION_TIMEOUT value as the event code.
        EventBus.getDefault().post(new LogoutEvent(CONNECTION_TIMEOUT));
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.logout;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.logout;
	}

}
