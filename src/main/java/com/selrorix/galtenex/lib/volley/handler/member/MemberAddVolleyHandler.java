/*
 * Creates a family member on the server and mirrors it into the local member list. Results go out
 * as MemberAddEvent posts on the default EventBus instead of Handler messages. The request carries
 * the current session id and the profile fields from an IMemberModel. On success a background
 * thread parses the returned member, inserts it into MemberListDatabase, and optionally records it
 * as the main member before posting the event. Every outcome posts exactly one event carrying
 * isAccountInit, so subscribers can tell an initial account setup apart from a normal add.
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
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberAddEvent;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.DoctorAccountModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.mvp.model.IMemberModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberAddVolleyHandler extends AbstractVolleyHandler {

	/**
	 * Event result codes; parse failure uses 69906 and other server errors 69907, both as
	 * literals.
	 */
	public static final int MEMBER_ADD_SUCCESS = 48;
	public static final int MAX_MEMBER = 49;

	private ILogger log = LoggerFactory.getLogger(MemberAddVolleyHandler.class);

	/**
	 * When true, the newly created member's id is also saved as the main member in preferences.
	 */
	private boolean isAccountInit;
	private IMemberModel memberModel;

	public MemberAddVolleyHandler(Context context, IMemberModel memberModel, boolean isAccountInit) {
		super(context);
		this.memberModel = memberModel;
		this.isAccountInit = isAccountInit;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject member = new JSONObject();

		// memberModel is read without a null check, so the constructor must be given a non-null
		// model.
		try {
			session.put("id", SessionManager.getInstance().getSession());

			member.put("name", memberModel.getMemberName());
			member.put("sex", memberModel.getMemberSex());
			member.put("birthday", memberModel.getMemberBirthday());
			member.put("portraitId", memberModel.getMemberHeadId());
			member.put("portraitUrl", memberModel.getPortraitUrl());
			member.put("weight", memberModel.getMemberWeight());
			member.put("height", memberModel.getMemberHeight());

			data.put("session", session);
			data.put("member", member);
		} catch (JSONException e) {
			log.error(e);
		}

		return data;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.member_add;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		// Parsing and the database insert run on a new thread. The event is therefore posted from
		// that background thread, not from the thread that delivered the response.
		new Thread(new Runnable() {

			@Override
			public void run() {
				MemberListDatabase memberListDatabase = DatabaseFactory.getInstance().getMemberListDatabase();

				try {
					MemberModel memberModel = new MemberModel();

					// name, sex, birthday, portraitId, account_id, create_by_account, weight and
					// height are required; a missing one throws and ends in the 69906 event.
					// portraitUrl and openIM may be absent.
					JSONObject member = data.getJSONObject("member");

					int memberId = member.getInt("id");
					memberModel.setMemberId(memberId);
					memberModel.setMemberName(member.get("name").toString());
					memberModel.setMemberSex(member.getInt("sex"));
					memberModel.setMemberBirthday(member.getString("birthday"));
					memberModel.setMemberHeadId(member.getInt("portraitId"));
					memberModel.setPortraitUrl(member.optString("portraitUrl"));
					memberModel.setAccountId(member.getInt("account_id"));
					memberModel.setCreateAccountId(member.getInt("create_by_account"));
					memberModel.setMemberWeight(member.getInt("weight"));
					memberModel.setMemberHeight(member.getInt("height"));

					DoctorAccountModel doctorAccountModel = new DoctorAccountModel();

					JSONObject openIM = member.optJSONObject("openIM");
					if (openIM != null) {
						doctorAccountModel.setUserId(openIM.optString("user_id"));
						doctorAccountModel.setPassword(openIM.optString("password"));
					}

					// The insert happens before the main-member preference and the event, so
					// subscribers can already find the member in the database.
					memberListDatabase.insert(memberModel);

					if (isAccountInit) {
						PreferencesFactory.getInstance().getMainMemberPreferences().put(memberId);
					}

					MemberAddEvent memberAddEvent = new MemberAddEvent(MemberAddVolleyHandler.MEMBER_ADD_SUCCESS,
							memberModel, isAccountInit);
					EventBus.getDefault().post(memberAddEvent);
				} catch (Exception e) {
					log.error(e);
					// 数据解析错误
					EventBus.getDefault().post(
							new MemberAddEvent(69906, null, isAccountInit));
				}

			}
		}).start();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// Server rejections default to 69907; only ResponseCode.MAX_MEMBER is singled out, as
		// MAX_MEMBER (49).
		int resultType = 69907;
		if (ResponseCode.MAX_MEMBER == code) {
			resultType = MemberAddVolleyHandler.MAX_MEMBER;
		}

		EventBus.getDefault().post(
				new MemberAddEvent(resultType, null, isAccountInit));
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		// A network error posts CONNECTION_TIMEOUT with no member.
		EventBus.getDefault().post(
				new MemberAddEvent(CONNECTION_TIMEOUT, null, isAccountInit));
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.member_add;
	}

}
