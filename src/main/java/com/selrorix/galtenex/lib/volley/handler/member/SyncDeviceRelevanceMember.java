/*
 * Sends the device-member table's last stored time together with the session, then mirrors the
 * returned member list into that table. Live records are inserted or updated and the others are
 * deleted. Results go back as Message.what codes on the Android Handler given to the constructor,
 * not through EventBus. The success path walks the returned array on a new thread and sends a
 * single message once it has finished or failed.
 */
package com.selrorix.galtenex.lib.volley.handler.member;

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
import com.selrorix.galtenex.model.DeviceMemberModel;
import com.selrorix.galtenex.persistence.database.databases.DeviceMemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDeviceRelevanceMember extends AbstractVolleyHandler {

	private ILogger log = LoggerFactory.getLogger(getClass());
	/**
	 * Result messages are delivered on the thread that owns this Handler's Looper.
	 */
	private Handler handler;
	
	/**
	 * Message.what values sent to the handler: success after a full pass over the array, failure
	 * for a bad or rejected reply, and timeout for any Volley error.
	 */
	public static final int SYNC_DEVICE_SUCCESS = 19;
	public static final int SYNC_DEVICE_FAILURE = 20;
	public static final int SYNC_TIME_OUT = 22;

	public SyncDeviceRelevanceMember(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.sync_device_relevance_member;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.sync_device_relevance_member;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject request = new JSONObject();
		JSONObject requestSession = new JSONObject();
		try {
			requestSession.put("id", SessionManager.getInstance().getSession());
			// The table's getLastTime() is sent as the top-level "time". The success path stores
			// each record's "time" in that same table, so the next request is built from data this
			// handler wrote.
			request.put("time", DatabaseFactory.getInstance().getDeviceMemberListDatabase()
					.getLastTime());
			request.put("session", requestSession);
		} catch (JSONException e) {
			log.error(e);
		}
		return request;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Message.obtain(handler) sets the target now. what is set in both the success and
				// catch branches before sendToTarget, so one message goes out per response.
				Message msg = Message.obtain(handler);
				
				try {
					// optJSONArray returns null when "member" is absent, so length() then throws
					// and the reply is reported as SYNC_DEVICE_FAILURE.
					JSONArray responseArray = data.optJSONArray("member");
					DeviceMemberListDatabase deviceMemberListDatabase = DatabaseFactory
							.getInstance().getDeviceMemberListDatabase();
					
					for (int i = 0 ; i < responseArray.length(); i ++) {
						JSONObject reponseObject = responseArray.getJSONObject(i);
						DeviceMemberModel model = new DeviceMemberModel();
						
						int deviceId = reponseObject.getInt("id");
						int state = reponseObject.getInt("state");
						// State 0 keeps the record and upserts it by id. Any other state deletes
						// it without reading the remaining fields; for example, state 1 for id 5
						// calls delete(5).
						if (state == 0) {
							log.debug("-----------the member alive memberId:{}",deviceId);
							// A missing required field throws and stops the loop. Rows already
							// handled stay changed, but the handler reports failure.
							model.setDeviceMemberId(deviceId);
							model.setDeviceMemberName(reponseObject.getString("name"));
							model.setHeadId(reponseObject.getInt("portraitId"));
							model.setHeadUrl(reponseObject.optString("portraitUrl"));
							model.setAccountId(reponseObject.getInt("create_by_account"));
							model.setTime(reponseObject.getLong("time"));
							// isHas decides between insert for an id not yet stored and update for
							// one already present.
							if (!deviceMemberListDatabase.isHas(deviceId)) {
								deviceMemberListDatabase.insert(model);
							}else{
								deviceMemberListDatabase.update(model);
							}
						}else{
							log.debug("------------delete the device member memberId:{}",deviceId);
							deviceMemberListDatabase.delete(deviceId);
						}
					}
					msg.what = SYNC_DEVICE_SUCCESS;
				} catch (Exception e) {
					log.error(e);
					msg.what = SYNC_DEVICE_FAILURE;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// The response code and message are ignored, so a non-success reply is reported the same
		// way as a local parse failure.
		Message.obtain(handler, SYNC_DEVICE_FAILURE).sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError error) {
		// Every Volley error is reported as SYNC_TIME_OUT, not only timeouts.
		Message.obtain(handler, SYNC_TIME_OUT).sendToTarget();
	}

}
