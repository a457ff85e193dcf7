/*
 * Asks the server to remove this mobile's binding, sending only the current session id, and
 * reports through the caller's Handler. It has its own timeout code. Success sends UNBIND_OK, a
 * non-success response sends UNBIND_FAILURE and a Volley error sends UNBIND_CONNECTION_TIMEOUT,
 * and none of these messages carries data.
 */
package com.selrorix.galtenex.lib.volley.handler.device;

import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveMobileBindVolleyHandler extends AbstractVolleyHandler {

	/**
	 * Codes 1 to 3 go in msg.what and share values with codes of other handlers, such as the
	 * upload codes 1 and 2, so the receiving Handler has to know which request it made.
	 */
	public static final int UNBIND_OK = 1;
	public static final int UNBIND_FAILURE = 2;
	public static final int UNBIND_CONNECTION_TIMEOUT = 3;
	
	private Handler handler;
	private ILogger log = LoggerFactory.getLogger(RemoveMobileBindVolleyHandler.class);
	
	public RemoveMobileBindVolleyHandler(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		// A JSONException is logged, and the body is still returned even if the session id was
		// never added.
		try {
			session.put("id", SessionManager.getInstance().getSession());
			data.put("session", session);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.remove_mobile_bind;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		Message.obtain(handler, UNBIND_OK).sendToTarget();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		Message.obtain(handler, UNBIND_FAILURE).sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		Message.obtain(handler, UNBIND_CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.remove_mobile_bind;
	}

}
