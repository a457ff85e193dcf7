/*
 * Deletes one family member by id on the server and then from the local member list. Each outcome
 * is posted as a MemberDeleteEvent on the default EventBus. The request carries the current
 * session id and the member id. The local delete runs only after the server reports success.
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
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberDeleteEvent;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberDeleteVolleyHandler extends AbstractVolleyHandler {

	/**
	 * DELETE_MEMBER_OK is the only success code; the failure constant is declared here but the
	 * handlers below post the literals 69906 and 69907.
	 */
	public static final int DELETE_MEMBER_OK = 65543;// 删除家庭成员成功
	public static final int DELETE_MEMBER_FAILURE = 65799;// 删除家庭成员失败

	private ILogger log = LoggerFactory.getLogger(MemberDeleteVolleyHandler.class);

	private int memberId;

	public MemberDeleteVolleyHandler(Context context, int memberId) {
		super(context);
		this.memberId = memberId;

	}

	@Override
	public JSONObject onCreateJsonRequest() {

		JSONObject session = new JSONObject();
		JSONObject member = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			session.put("id", SessionManager.getInstance().getSession());
			member.put("id", memberId);
			data.put("session", session);
			data.put("member", member);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.member_delete;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		// Starts as 69906 and becomes DELETE_MEMBER_OK only if the local delete returns normally.
		// If it throws, the server has already deleted the member but the event reports failure.
		int resultType = 69906;

		try {
			MemberListDatabase memberListDatabase = DatabaseFactory.getInstance().getMemberListDatabase();
			// Unlike the add and sync handlers, this database call runs on the thread that
			// delivers the response.
			memberListDatabase.delete(memberId);
			resultType = MemberDeleteVolleyHandler.DELETE_MEMBER_OK;
		} catch (Exception e) {
			log.error(e);
		}
		EventBus.getDefault().post(new MemberDeleteEvent(resultType));
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// Every server rejection is posted as 69907, whatever the response code and message.
		EventBus.getDefault().post(new MemberDeleteEvent(69907));
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		// Network errors post CONNECTION_TIMEOUT.
		EventBus.getDefault().post(new MemberDeleteEvent(CONNECTION_TIMEOUT));
	}
	
	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.member_delete;
	}
}
