/*
 * Reads "url" and "description" from an upload_assay_report payload and passes them, in that
 * order, to the callback.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAssayReportJsCallerHandler extends AbstractJsCallerHandler {

	public UploadAssayReportJsCallerHandler(JsCallerHandlerInterface handler) {
		super(handler);
	}

	@Override
	public void responseData(JSONObject data) {
		try {
			// If either key is missing, a JSONException is raised before the callback; the error
			// is logged and the receiver hears nothing about this payload.
			String url = data.getString("url");
			String des = data.getString("description");
			handler.callBackData(url,des);
		} catch (JSONException e) {
			log.error(e);
		}
	}
	
	@Override
	public JsCallType getJsCallType() {
		return JsCallType.upload_assay_report;
	}
}
