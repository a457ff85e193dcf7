/*
 * Deletes one drug reminder by id for the current session. The body nests the session id and
 * drug_remind_info.id. A success response sends DELETE_DRUG_REMIND_SUCCESS to the caller's Handler
 * without data, and a Volley error sends CONNECTION_TIMEOUT.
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

public class DeleteDrugRemindVolleyHandler extends AbstractVolleyHandler {
	/**
	 * 0x30 is 48 in msg.what, which keeps it distinct from the 0x20 and 0x21 codes of the reminder
	 * sync handler.
	 */
	public static final int DELETE_DRUG_REMIND_SUCCESS = 0x30;
	private Handler handler;
	private int drugRemindInfoId;
	private ILogger log = LoggerFactory.getLogger(getClass());
	public DeleteDrugRemindVolleyHandler(Context context, Handler handler, int drugRemindInfoId) {
		super(context);
		this.handler = handler;
		this.drugRemindInfoId = drugRemindInfoId;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject drugRemindInfo = new JSONObject();
		// A JSONException is logged and the partly built body is still returned.
		try {
			session.put("id", SessionManager.getInstance().getSession());
			drugRemindInfo.put("id", drugRemindInfoId);
			data.put("session", session);
			data.put("drug_remind_info", drugRemindInfo);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		// The response body is not read, so reaching this callback is the only condition for
		// success.
		Message msg = Message.obtain(handler);
		msg.what = DELETE_DRUG_REMIND_SUCCESS;
		msg.sendToTarget();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		// Any Volley error, not only a timeout, is reported with the base class's
		// CONNECTION_TIMEOUT code.
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.delete_drug_remind;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.delete_drug_remind;
	}

}
