/*
 * Uploads one scan paper result and reports the outcome to the caller's Handler. The request
 * carries the current session id plus the paper id, name and result given to the constructor. The
 * reply is read on a worker thread for its data id, which is wrapped in a NoticeDataModel and sent
 * as UPLOAD_COLOR_SUCCESS. A non-success response sends UPLOAD_COLOR_FAILURE and a Volley error
 * sends CONNECTION_TIMEOUT, each through the Handler so the receiver runs on that Handler's
 * thread.
 */
package com.selrorix.galtenex.lib.volley.handler.data;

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
import com.selrorix.galtenex.model.NoticeDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadScanPaperResultVolleyHandler extends AbstractVolleyHandler {

	private Handler handler;
	private int id;
	private String name;
	private String result;
	private ILogger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Values placed in msg.what; the receiver tells them apart from each other and from the base
	 * class's CONNECTION_TIMEOUT.
	 */
	public static final int UPLOAD_COLOR_SUCCESS = 1;
	public static final int UPLOAD_COLOR_FAILURE = 2;
	
	public UploadScanPaperResultVolleyHandler(Context context, Handler handler, int id, String name, String result) {
		super(context);
		this.handler = handler;
		this.id = id;
		this.name = name;
		this.result = result;
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject paper = new JSONObject();
		// A JSONException is only logged, so whatever was put before it is still returned as the
		// request body.
		try {
			session.put("id", SessionManager.getInstance().getSession());
			paper.put("id", id);
			paper.put("name", name);
			paper.put("result", result);
			data.put("session", session);
			data.put("paper", paper);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public void onResponseSuccess(final JSONObject data) {
		// Parsing runs off the calling thread, and sendToTarget hands the result back to the
		// Handler's own thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain(handler);
				try {
					String dataId = data.getString("id");
					NoticeDataModel noticeDataModel = new NoticeDataModel();
					noticeDataModel.setDataId(dataId);
					Bundle b  = new Bundle();
					b.putSerializable("notice_model", noticeDataModel);
					msg.setData(b);
					msg.what = UPLOAD_COLOR_SUCCESS;
				} catch (Exception e) {
					log.error(e);
					msg.what = UPLOAD_COLOR_FAILURE;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onResponseElse(ResponseCode code, String message) {
		Message.obtain(handler, UPLOAD_COLOR_FAILURE).sendToTarget();
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.upload_scan_paper_result;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.upload_scan_paper_result;
	}

}
