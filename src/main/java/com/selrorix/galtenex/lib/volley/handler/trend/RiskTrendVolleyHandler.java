/*
 * Requests risk trend content for one member and passes the parsed title, URL and description to a
 * CallbackListener supplied by the caller. Results are delivered by direct calls on the thread
 * that runs these callbacks, with no EventBus and no extra thread. A bad or rejected reply and a
 * network error go to separate listener methods.
 */
package com.selrorix.galtenex.lib.volley.handler.trend;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.TrendRiskModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskTrendVolleyHandler extends AbstractVolleyHandler {
	private ILogger log = LoggerFactory.getLogger(getClass());
	/**
	 * Each response triggers one of its three methods.
	 */
	private CallbackListener listener;
	private int memberId;

	public RiskTrendVolleyHandler(Context context, CallbackListener listener, int memberId) {
		super(context);
		this.listener=listener;
		this.memberId = memberId;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.risk_trend;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.risk_trend;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		// The body is {"session":{"id":...},"member":{"id":memberId}}.
		JSONObject request = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject member = new JSONObject();
		try {
			
			session.put("id", SessionManager.getInstance().getSession());
			member.put("id", memberId);

			request.put("session", session);
			request.put("member", member);
			
		} catch (JSONException e) {
			log.error(e);
		}
		return request;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		// title, url and description are all required at the top level of data. If any is missing,
		// onFailure is called instead of onSuccess, so the listener never receives a partly filled
		// model.
		TrendRiskModel model = new TrendRiskModel();
		try{
			model.setTitle(data.getString("title"));
			model.setUrl(data.getString("url"));
			model.setDescription(data.getString("description"));
			
			listener.onSuccess(model);
		} catch (JSONException e) {
			log.error(e);
			listener.onFailure();
		}
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// A server-side failure takes the same path as a malformed reply, and the code and message
		// are not passed on.
		listener.onFailure();
	}

	@Override
	public void onVolleyError(VolleyError error) {
		// Network-level errors have their own callback, so callers can tell them apart from server
		// refusals.
		listener.onVolleyFailure();
	}
	
	/**
	 * Only onSuccess carries data; the two failure methods receive no error details.
	 */
	public interface CallbackListener{
		public void onSuccess(TrendRiskModel model);
		public void onFailure();
		public void onVolleyFailure();
	}

}
