/*
 * Downloads the current member's drug list and delivers it as MedicineRecentlyModel objects to the
 * caller's Handler. The request sends the session id and the member id held in preferences. The
 * reply is parsed on the calling thread in reverse array order, and the list travels in a
 * SerializableList under sync_member_drugs. A parse error sends SYNC_MEMBER_DRUGS_FAILED with no
 * data, as does a non-success response, and a Volley error sends CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.drug;

import android.content.Context;
import android.os.Bundle;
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
import com.selrorix.galtenex.model.MedicineRecentlyModel;
import com.selrorix.galtenex.model.SerializableList;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncMemberDrugsVolleyHandler extends AbstractVolleyHandler {
	private Handler handler;
	public static final int SYNC_MEMBER_DRUGS_SUCCESS = 0x01;
	public static final int SYNC_MEMBER_DRUGS_FAILED = 0x02;
	private ILogger log = LoggerFactory.getLogger(getClass());
	public SyncMemberDrugsVolleyHandler(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject member = new JSONObject();
		try {
			session.put("id", SessionManager.getInstance().getSession());
			// The member id is read from the current-member preference rather than from
			// MemberManager.
			member.put("id", PreferencesFactory.getInstance().getCurrentMemberPreferences().get());
			data.put("session", session);
			data.put("member", member);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		Message msg = Message.obtain(handler);
		List<MedicineRecentlyModel> nameModelList = new ArrayList<MedicineRecentlyModel>();
		try {
			JSONObject member = data.getJSONObject("member");
			// Each model gets the member id echoed in the reply, not the id that was sent.
			int memberId = member.getInt("id");
			JSONArray drugs = data.getJSONArray("drugs");
			// The loop walks from the last element down, so the list comes out reversed: drugs [A,
			// B, C] becomes [C, B, A]. An empty array still gives an empty list and success.
			for(int i = drugs.length()-1; i >= 0; i--) {
				JSONObject json = drugs.getJSONObject(i);
				int drugId = json.getInt("id");
				String name = json.getString("name");
				nameModelList.add(new MedicineRecentlyModel(drugId, name, memberId));
			}
			SerializableList sList = new SerializableList();
			sList.setSeralizableList(nameModelList);
			Bundle b  = new Bundle();
			b.putSerializable("sync_member_drugs", sList);
			msg.setData(b);
			msg.what = SYNC_MEMBER_DRUGS_SUCCESS;
		} catch (JSONException e) {
			log.error(e);
			msg.what = SYNC_MEMBER_DRUGS_FAILED;
		}
		msg.sendToTarget();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		Message.obtain(handler, SYNC_MEMBER_DRUGS_FAILED).sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.sync_member_drugs;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.sync_member_drugs;
	}

}
