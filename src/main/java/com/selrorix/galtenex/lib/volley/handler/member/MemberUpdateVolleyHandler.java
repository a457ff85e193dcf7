/*
 * Sends a member's edited profile to the server and, when the reply arrives, writes the member
 * record it returns into the local member list table. The outcome is reported as a
 * MemberUpdateEvent on the default EventBus. The base class calls getType and getRequestVersion to
 * select the request and onCreateJsonRequest to build the body. It then calls one of the three
 * callbacks depending on the reply. Subscribers tell the outcomes apart only by the event's code.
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
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberUpdateEvent;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberUpdateVolleyHandler extends AbstractVolleyHandler {

	private ILogger log = LoggerFactory.getLogger(MemberUpdateVolleyHandler.class);
	/**
	 * Event codes posted by this handler; subscribers compare a MemberUpdateEvent's code against
	 * these two values.
	 */
	public static final int MEMBER_UPDATE_SUCCESS = 0;
	public static final int MEMBER_UPDATE_FAILURE = 1;
	/**
	 * Used only to build the request body; the reply is parsed into a new model, not into this
	 * one.
	 */
	private MemberModel memberModel;

	public MemberUpdateVolleyHandler(Context context, MemberModel model) {
		super(context);
		this.memberModel = model;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.member_update;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.member_update;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		// Builds a body of the form {"session":{"id":...},"member":{id, name, sex, birthday,
		// portraitId, portraitUrl, weight, height}}. If a put throws, the error is logged and the
		// partly filled object is still returned.
		JSONObject request = new JSONObject();
		JSONObject reqSession = new JSONObject();
		JSONObject reqMember = new JSONObject();
		try {
			reqSession.put("id", SessionManager.getInstance().getSession());
			reqMember.put("id", memberModel.getMemberId());
			reqMember.put("name", memberModel.getMemberName());
			reqMember.put("sex", memberModel.getMemberSex());
			reqMember.put("birthday", memberModel.getMemberBirthday());
			reqMember.put("portraitId", memberModel.getMemberHeadId());
			reqMember.put("portraitUrl", memberModel.getPortraitUrl());
			reqMember.put("weight", memberModel.getMemberWeight());
			reqMember.put("height", memberModel.getMemberHeight());
			
			request.put("session", reqSession);
			request.put("member",reqMember);
		}catch(JSONException e){
			log.error(e);
		}
		return request;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		// Parsing and the database write run on a new thread, so the event is posted from that
		// thread and not from the one that delivered the response.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MemberListDatabase database = DatabaseFactory.getInstance().getMemberListDatabase();
				try {
					MemberModel model = new MemberModel();
					// Each getInt or getString throws if its key is missing or has the wrong type,
					// which jumps to the catch below. portraitUrl is read with optString, so a
					// reply without it still gets stored.
					JSONObject member = data.getJSONObject("member");
					model.setMemberId(member.getInt("id"));
					model.setMemberName(member.getString("name"));
					model.setMemberSex(member.getInt("sex"));
					model.setMemberBirthday(member.getString("birthday"));
					model.setMemberHeadId(member.getInt("portraitId"));
					model.setPortraitUrl(member.optString("portraitUrl"));
					model.setMemberWeight(member.getInt("weight"));
					model.setMemberHeight(member.getInt("height"));
					
					// A positive result from update counts as success. Zero or less posts the
					// failure code, even though the server accepted the change.
					int effect = database.update(model);
					if (effect > 0) {
						EventBus.getDefault().post(new MemberUpdateEvent(MemberUpdateVolleyHandler.MEMBER_UPDATE_SUCCESS, null, null));
					}else{
						EventBus.getDefault().post(new MemberUpdateEvent(MemberUpdateVolleyHandler.MEMBER_UPDATE_FAILURE, null, null));
					}
				} catch (Exception e) {
					log.error(e);
					// response parsing failed
					EventBus.getDefault().post(new MemberUpdateEvent(69906, null, null));
				}
			}
		}).start();
		
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// The server's code and message are dropped, so every non-success reply maps to the same
		// failure code as a failed local update.
		EventBus.getDefault().post(new MemberUpdateEvent(MemberUpdateVolleyHandler.MEMBER_UPDATE_FAILURE, null, null));
	}

	/**
	 * CONNECTION_TIMEOUT is inherited from the base class and is posted for every Volley error,
	 * whatever its cause.
	 */
	@Override
	public void onVolleyError(VolleyError error) {
		// request error
		EventBus.getDefault().post(new MemberUpdateEvent(CONNECTION_TIMEOUT, null, null));
	}

}
