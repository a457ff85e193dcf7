/*
 * Logs in with a third-party account token and stores the resulting login state on this device.
 * onCreateJsonRequest packs the token, the device id, the member's profile and a location into one
 * body. onResponseSuccess reads the reply in a fixed order. It saves the signature, account id,
 * phone and main member id to preferences, the session id to SessionManager and the device to
 * DeviceManager. It then tells the Handler whether a device is bound. Failures and network errors
 * each map to a single message code.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.AccessTokenModel;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.model.LocationModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginVolleyHandler extends AbstractVolleyHandler {

	/**
	 * Callers switch on these codes; THIRD_LOGIN_FAILED covers both server-side rejection and an
	 * unparseable success reply.
	 */
	public static final int THIRD_LOGIN_FAILED = 17;// 接口登陆失败
	public static final int THIRD_LOGIN_SUCCESS_BINDED = 1;// 接口登陆成功，且手机已绑定
	public static final int THIRD_LOGIN_SUCCESS_NOTBINDED = 2;// 接口登陆成功，但手机未绑定

	private ILogger log = LoggerFactory.getLogger(ThirdLoginVolleyHandler.class);

	private AccessTokenModel tokenModel;
	private MemberModel member;
	/**
	 * Defaults to an empty LocationModel so the four-argument constructor still has a location to
	 * put in the body.
	 */
	private LocationModel locationModel = new LocationModel();
	private Handler handler;

	public ThirdLoginVolleyHandler(Context context, AccessTokenModel tokenModel, Handler handler, MemberModel member) {
		super(context);
		this.tokenModel = tokenModel;
		this.handler = handler;
		this.member = member;
	}

	// 构造方法 传递经纬度
	public ThirdLoginVolleyHandler(Context context, AccessTokenModel tokenModel, Handler handler, MemberModel member,
			LocationModel locationModel) {
		this(context, tokenModel, handler, member);
		// A null location is replaced with an empty model, so onCreateJsonRequest can read
		// latitude and longitude without a null check.
		if (locationModel == null) {
			this.locationModel = new LocationModel();
		} else {
			this.locationModel = locationModel;
		}
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject thirdAccount = new JSONObject();
		JSONObject mobile = new JSONObject();
		JSONObject note = new JSONObject();
		JSONObject location = new JSONObject();

		try {
			// With no token the body stays an empty object. member is read only inside this
			// branch, so it must be set whenever tokenModel is.
			if (tokenModel != null) {
				thirdAccount.put("access_token", tokenModel.getAccessToken());
				thirdAccount.put("refresh_token", tokenModel.getRefreshToken());
				thirdAccount.put("open_id", tokenModel.getOpenId());
				thirdAccount.put("uid", tokenModel.getUid());
				thirdAccount.put("type", tokenModel.getType());

				mobile.put("id", CommonUtils.getMobileId());
				mobile.put("os", "android");

				note.put("nick_name", member.getMemberName());
				note.put("sex", member.getMemberSex());
				note.put("portrait_url", member.getPortraitUrl());

				location.put("latitude", locationModel.getLatitude());
				location.put("longitude", locationModel.getLongitude());

				data.put("note", note);
				data.put("mobile", mobile);
				data.put("third_account", thirdAccount);
				data.put("location", location);
			}
		} catch (JSONException e) {
			log.error(e);
		}

		return data;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.third_login;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		// The message is obtained before parsing so that both the success path and the
		// JSONException path send exactly one message at the end.
		Message msg = Message.obtain(handler);

		try {
			// account, sig, member, session and bind are read with the throwing getters, so a
			// missing key jumps to the catch. Anything already written to preferences before that
			// point stays written, even though the message says failed.
			JSONObject account = data.getJSONObject("account");

			int accountId = account.getInt("id");
			String phone = account.optString("phone");
			String sign = data.getString("sig");

			PreferencesFactory factory = PreferencesFactory.getInstance();

			factory.getUserPassPreference().put(sign);
			factory.getAccountPreferences().put(accountId);
			factory.getMobilePreferences().put(phone);

			JSONObject mainMember = data.getJSONObject("member");
			int memberId = mainMember.getInt("id");
			factory.getMainMemberPreferences().put(memberId);

			JSONObject session = data.getJSONObject("session");
			String sessionId = session.getString("id");
			SessionManager.getInstance().setSession(sessionId);

			// Only bind == 1 stores the parsed device; any other value clears the current device,
			// so a stale device from an earlier login does not survive.
			int bind = data.getInt("bind");
			if (bind == 1) {
				JSONObject device = data.getJSONObject("device");
				DeviceManager.getInstance().setDeviceModel(DeviceModel.parser(device));
				msg.what = THIRD_LOGIN_SUCCESS_BINDED;
			} else {
				DeviceManager.getInstance().setDeviceModel(null);
				msg.what = THIRD_LOGIN_SUCCESS_NOTBINDED;
			}

		} catch (JSONException e) {
			log.error(e);
			msg.what = THIRD_LOGIN_FAILED;
		}

		msg.sendToTarget();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// Every non-success response code is collapsed into THIRD_LOGIN_FAILED; the message text
		// is not passed on.
		Message.obtain(handler, THIRD_LOGIN_FAILED).sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.third_login;
	}

}
