/*
 * Asks the server for one member's health risk index and reports the outcome as a
 * HomeRiskIndexEvent on the default EventBus. The request body pairs the current session id with
 * the member id fixed at construction. A success response is parsed on a fresh thread into a
 * HomeHeadModel holding score, state and next_time. A parse failure or a Volley error posts the
 * event with a null model and an error code instead.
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
import com.selrorix.galtenex.lib.volley.eventbus.protocol.HomeRiskIndexEvent;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.HomeHeadModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:身体健康指数请求协议
 * 
 */
public class HomeRiskIndexVolleyHandler extends AbstractVolleyHandler {

	private ILogger log = LoggerFactory.getLogger(getClass());
	/**
	 * Set once by the constructor and written as member.id in every request body this handler
	 * builds.
	 */
	private int memberId;
	public final static int RESPONSE_SUCCESS = 0x10;

	public HomeRiskIndexVolleyHandler(Context ctx, int memberId) {
		super(ctx);
		this.memberId = memberId;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject member = new JSONObject();
		try {
			// Builds {"session":{"id":s},"member":{"id":m}}; if a put throws, the partly filled
			// object is still returned.
			session.put("id", SessionManager.getInstance().getSession());
			member.put("id", this.memberId);

			data.put("session", session);
			data.put("member", member);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.home_risk_index;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.home_risk_index;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		// Parsing and posting run on a new thread, so subscribers using the posting thread mode
		// receive the event off the caller's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A missing or non-numeric score, state or next_time throws here and jumps to
					// the error post, so a partly filled model is never published.
					final int score = data.getInt("score");
					final int state = data.getInt("state");
					final long nextTime = data.getLong("next_time");
					HomeHeadModel checkModel = new HomeHeadModel();
					checkModel.setScore(score);
					checkModel.setHealthState(state);
					checkModel.setNextTime(nextTime);
					EventBus.getDefault().post(new HomeRiskIndexEvent(checkModel, RESPONSE_SUCCESS));
				} catch (JSONException e) {
					log.error(e);
					EventBus.getDefault().post(new HomeRiskIndexEvent(null, 69906));
				}

			}
		}).start();
	}

	@Override
	public void onResponseElse(ResponseCode responseCode, String msg) {
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		// Every Volley error, whatever its cause, is reported with the CONNECTION_TIMEOUT code and
		// a null model.
		EventBus.getDefault().post(new HomeRiskIndexEvent(null, CONNECTION_TIMEOUT));
	}

}
