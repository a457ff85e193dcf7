/*
 * Reads a URL and a description from a show_assay_report_value payload, logs the URL at debug
 * level and hands both strings to the callback.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAssayReportValueJsCallerHandler extends AbstractJsCallerHandler{

	public ShowAssayReportValueJsCallerHandler(JsCallerHandlerInterface handler){
		super(handler);
	}

	@Override
	public void responseData(JSONObject data) {
		try {
			// Both keys use strict getters, so if either is missing the callback is skipped and
			// only the exception is logged. The debug line runs only after both reads succeed.
			String url = data.getString("url");
			String description = data.getString("description");
			log.debug("[ShowAssayReportValueJsCallerHandler] responseData(.) url:{}",url);
			handler.callBackData(url,description);
		} catch (JSONException e) {
			log.error(e);
		}		
	}

	@Override
	public JsCallType getJsCallType() {
		return JsCallType.show_assay_report_value;
	}
}
