/*
 * Downloads each medicine reminder of the current member and delivers them as MedicineRemindModel
 * objects to the caller's Handler. The request carries the session id and the member id from
 * MemberManager. The reply is parsed on a new thread, each drug_remind_info entry becomes one
 * model with its list of times, and the whole list travels in a SerializableList under
 * sync_drugs_remind. A parse error discards the list and sends SYNC_DRUG_REMIND_FAILED, a
 * non-success response does the same, and a Volley error sends CONNECTION_TIMEOUT.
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
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.MedicineRemindModel;
import com.selrorix.galtenex.model.SerializableList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDrugRemindVolleyHandler extends AbstractVolleyHandler {
	private Handler handler;
	public static final int SYNC_DRUG_REMIND_SUCCESS = 0x20;
	public static final int SYNC_DRUG_REMIND_FAILED = 0x21;
	private ILogger log = LoggerFactory.getLogger(getClass());
	public SyncDrugRemindVolleyHandler(Context context, Handler handler) {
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
			member.put("id", MemberManager.getInstance().getCurrentMemberId());
			data.put("session", session);
			data.put("member", member);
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
				List<MedicineRemindModel> remindModels = new ArrayList<MedicineRemindModel>();
				try {
					JSONObject member = data.getJSONObject("member");
					// The value is discarded, but a missing or non-numeric member id still throws
					// and fails the whole sync.
					member.getInt("id");
					JSONArray drugRemindInfo = data.getJSONArray("drug_remind_info");
					int size = drugRemindInfo.length();
					// One missing field in any entry aborts the loop, so the receiver gets either
					// the full list or no list.
					for (int i = 0; i < size; i++) {
						JSONObject json = drugRemindInfo.getJSONObject(i);
						int drugRemindId = json.getInt("id");
						String name = json.getString("name");
						String units = json.getString("units");
						int number = json.getInt("number");
						int enable = json.getInt("enable");
						String days = json.getString("days");
						
						JSONArray times = json.getJSONArray("times");
						List<String> timeList = new ArrayList<String>();
						int timesSize = times.length();
						// Each times entry is an object with a time string. For times
						// [{time:08:00},{time:20:00}], timeList becomes [08:00, 20:00] in server
						// order.
						for (int j = 0; j < timesSize; j++) {
							JSONObject jsonTimes = times.getJSONObject(j);
							String time = jsonTimes.getString("time");
							timeList.add(time);
						}
						// The constructor takes id, name, times, days, number, units, enable, an
						// order that differs from the order the fields are read above.
						remindModels.add(new MedicineRemindModel(drugRemindId, name, timeList, days, number, units, enable));
					}
					// An empty drug_remind_info array still succeeds and sends an empty list.
					SerializableList sList = new SerializableList();
					sList.setSeralizableList(remindModels);
					Bundle bundle = new Bundle();
					bundle.putSerializable("sync_drugs_remind", sList);
					msg.setData(bundle);
					msg.what = SYNC_DRUG_REMIND_SUCCESS;
				} catch (JSONException e) {
					log.error(e);
					msg.what = SYNC_DRUG_REMIND_FAILED;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		Message.obtain(handler, SYNC_DRUG_REMIND_FAILED).sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.sync_drug_remind;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.sync_drug_remind;
	}

}
