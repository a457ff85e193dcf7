/*
 * Deletes one of the member's drugs by id and reports the result to the caller's Handler. The body
 * nests the session id and drug.id. Success sends DELETE_MEMBER_DRUG_SUCCESS, a non-success
 * response sends DELETE_MEMBER_DRUG_FAILED and a Volley error sends CONNECTION_TIMEOUT, all
 * without a bundle.
 */
package com.selrorix.galtenex.lib.volley.handler.drug;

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

public class DeleteMemberDrugVolleyHandler extends AbstractVolleyHandler {

	private Handler handler;
	private int drugId;
	/**
	 * 0x50 and 0x51 are 80 and 81, which keeps them apart from the 0x20-range reminder codes and
	 * the 0x30 reminder delete code.
	 */
	public static final int DELETE_MEMBER_DRUG_SUCCESS = 0x50;
	public static final int DELETE_MEMBER_DRUG_FAILED = 0x51;

	private ILogger log = LoggerFactory.getLogger(getClass());

	public DeleteMemberDrugVolleyHandler(Context context, Handler handler, int drugId) {
		super(context);
		this.handler = handler;
		this.drugId = drugId;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject drug  = new JSONObject();
		// A JSONException is logged and the partly built body is still returned.
		try {
			session.put("id", SessionManager.getInstance().getSession());
			drug.put("id", drugId);
			data.put("session", session);
			data.put("drug", drug);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		// Nothing is read from the response, so any reply passed to this method counts as success.
		Message msg = Message.obtain(handler);
		msg.what = DELETE_MEMBER_DRUG_SUCCESS;
		msg.sendToTarget();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// code and message are dropped, so the receiver gets one failure code whatever the reason
		// for the rejection.
		Message msg = Message.obtain(handler);
		msg.what = DELETE_MEMBER_DRUG_FAILED;
		msg.sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.delete_member_drug;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.delete_member_drug;
	}

}
