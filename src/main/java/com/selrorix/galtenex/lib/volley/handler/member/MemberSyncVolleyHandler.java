/*
 * Replaces the local member list with the server's list for the current session and reports the
 * result through a four-method listener. The request carries only the session id. On success a
 * background thread clears MemberListDatabase and inserts each returned member, or just clears it
 * when the list is empty. It then calls onSuccess, onEmpty or onFailure. A server rejection calls
 * onFailure, and a network error calls onFailureVolleyError.
 */
package com.selrorix.galtenex.lib.volley.handler.member;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.DoctorAccountModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSyncVolleyHandler extends AbstractVolleyHandler {
	
	private ILogger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Only the two-argument constructor sets this; every callback below calls it without a null
	 * check, so the single-argument constructor suits only cases where no response will be
	 * delivered.
	 */
	private MemberSyncVolleyResponseListener listener;
	
	public MemberSyncVolleyHandler(Context context) {
		super(context);
	}
	
	public MemberSyncVolleyHandler(Context context, MemberSyncVolleyResponseListener listener) {
		this(context);
		this.listener = listener;
	}
	
	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		
		try {
			session.put("id", SessionManager.getInstance().getSession());
			
			data.put("session", session);
		} catch(JSONException e) {
			log.error(e);
		}
		
		return data;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		// The database work and the listener call run on a new thread, so listener methods are
		// invoked off the response thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MemberListDatabase memberListDatabase = DatabaseFactory.getInstance().getMemberListDatabase();
					
					JSONArray memberArray = data.getJSONArray("member");
					
					int size = memberArray.length();
					
					// A non-empty list wipes the table first and then inserts.
					if (size > 0) {// 返回响应值不为空
						//先删除 再插入
						memberListDatabase.deleteAll();
						
						// A failure partway through the loop leaves only the members inserted
						// before the failing entry, since the table was already cleared.
						for (int i = 0; i < size; i++) {
							MemberModel memberModel = new MemberModel();
							
							JSONObject member = memberArray.getJSONObject(i);
							
							int memberId = member.getInt("id");
							memberModel.setMemberId(memberId);
							memberModel.setMemberName(member.getString("name"));
							memberModel.setMemberSex(member.getInt("sex"));
							// birthday is the only field given a fallback value; the other getInt
							// and getString reads throw if the key is missing, sending the thread
							// to onFailure.
							memberModel.setMemberBirthday(member.optString("birthday", "1980-01-01"));
							memberModel.setMemberHeadId(member.getInt("portraitId"));
							memberModel.setPortraitUrl(member.optString("portraitUrl"));
							memberModel.setAccountId(member.getInt("account_id"));
							memberModel.setCreateAccountId(member.getInt("create_by_account"));
							memberModel.setMemberWeight(member.getInt("weight"));
							memberModel.setMemberHeight(member.getInt("height"));

							DoctorAccountModel doctorAccountModel = new DoctorAccountModel();
							JSONObject openIM = member.optJSONObject("openIM");
							if(openIM != null){
								doctorAccountModel.setUserId(openIM.optString("user_id"));
								doctorAccountModel.setPassword(openIM.optString("password"));
							}
							
							
							// The table was emptied before the loop, so this check only catches an
							// id repeated within the same response. For ids [5, 5], the first
							// entry is inserted and the second is skipped.
							boolean has = memberListDatabase.isHas(memberId);
							log.debug("[if project has this member]:[{}][{}]",has,memberId);
							if(!has){
								memberListDatabase.insert(memberModel);
							}
							
						}
						listener.onSuccess();
					} else {// 返回响应值为空
						//当服务器返回的成员数量为0时，清空数据库
						memberListDatabase.deleteAll();
						listener.onEmpty();
					}
				} catch (Exception e) {
					// Any exception, including a missing "member" array, ends in onFailure.
					log.error(e);
					listener.onFailure();
				}
			}
		}).start();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.member_sync;
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		listener.onFailure();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		// Network errors use a separate callback so callers can treat connectivity apart from
		// server rejections.
		listener.onFailureVolleyError();
	}
	
	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.member_sync;
	}
	
	/**
	 * Exactly one of these methods is called per request: the first three after a response, the
	 * last after a network error.
	 */
	public interface MemberSyncVolleyResponseListener {
		public void onSuccess();
		public void onEmpty();
		public void onFailure();
		public void onFailureVolleyError();
	}
	
}
