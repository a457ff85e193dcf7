/*
 * Uploads a member's portrait as a named string body and reports the URL the server returns
 * through an UploadHeadPortraitEvent on the default EventBus. The request pairs the session id and
 * member id with a portrait object. The reply is handled on the thread that delivers it. Its
 * outcome is the URL, a parse-error code, the server's response code, or the inherited connection
 * timeout code.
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
import com.selrorix.galtenex.lib.volley.eventbus.protocol.UploadHeadPortraitEvent;
import com.selrorix.galtenex.manager.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadHeadPortraitVolleyHandler extends AbstractVolleyHandler {

	private ILogger log = LoggerFactory.getLogger(UploadHeadPortraitVolleyHandler.class);
	//上传头像成功事件
	public final static int UPLOAD_HEAD_SUCCESS = 17;
	
	/**
	 * Sent unchanged as portrait.name, with picBody as portrait.entity.
	 */
	private String picName;

	private String picBody;
	private int memberId;

	public UploadHeadPortraitVolleyHandler(Context context, int memberId,String picName,
			String picBody) {
		super(context);
		this.memberId= memberId;
		this.picName = picName;
		this.picBody = picBody;
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.upload_head_portrait;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.upload_head_portrait;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		// The body has the shape
		// {"session":{"id":...},"member":{"id":memberId},"portrait":{"name":picName,"entity":picBody}}.
		// A JSONException is logged and whatever was already added is returned.
		JSONObject request = new JSONObject();
		try {
			JSONObject session = new JSONObject();
			JSONObject member = new JSONObject();
			JSONObject portrait = new JSONObject();
			session.put("id", SessionManager.getInstance().getSession());
			member.put("id", memberId);
			portrait.put("name", picName);
			portrait.put("entity", picBody);

			request.put("session", session);
			request.put("member", member);
			request.put("portrait", portrait);
		} catch (JSONException e) {
			log.error(e);
		}

		return request;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		
		try {
			// Only portrait.url is read. If the portrait object or its url is missing, the call
			// throws into the catch, which posts the event with a null URL.
			String headUrl = data.getJSONObject("portrait").getString("url");
			
			EventBus.getDefault().post(new UploadHeadPortraitEvent(UPLOAD_HEAD_SUCCESS, headUrl));
		} catch (Exception e) {
			log.error(e);
			// response parsing failed
			EventBus.getDefault().post(new UploadHeadPortraitEvent(69906, null));
		}
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		// The server's response code is sent as a string in the slot that carries the URL on
		// success. Subscribers must check the event code before treating that value as a URL, and
		// the message text is dropped.
		EventBus.getDefault().post(new UploadHeadPortraitEvent(69907, String.valueOf(code.getCode())));

	}

	/**
	 * Any Volley error is posted with the inherited CONNECTION_TIMEOUT code and no URL.
	 */
	@Override
	public void onVolleyError(VolleyError error) {
		// request error
		EventBus.getDefault().post(new UploadHeadPortraitEvent(CONNECTION_TIMEOUT , null));
	}

}
