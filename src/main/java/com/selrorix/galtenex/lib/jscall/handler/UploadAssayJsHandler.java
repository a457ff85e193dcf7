/*
 * Reads an integer "code" and a "description" from an upload_assay_report_feedback payload and
 * passes both to the callback, code first.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAssayJsHandler extends AbstractJsCallerHandler {

	public UploadAssayJsHandler(JsCallerHandlerInterface handler) {
		super(handler);
	}

	@Override
	public void responseData(JSONObject data) {
		try {
			// The arguments go out as code then description, the reverse of the read order. Both
			// reads must succeed or no callback happens.
			String description = data.getString("description");
			int code = data.getInt("code");
			handler.callBackData(code,description);
		} catch (JSONException e) {
			log.error(e);
		}

	}

	@Override
	public JsCallType getJsCallType() {
		return JsCallType.upload_assay_report_feedback;
	}
}
