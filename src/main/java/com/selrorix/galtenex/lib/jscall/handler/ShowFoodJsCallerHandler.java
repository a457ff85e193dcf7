/*
 * Extracts "url" from a show_diet_advice payload and forwards it as the only callback argument.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFoodJsCallerHandler extends AbstractJsCallerHandler{

	public ShowFoodJsCallerHandler(JsCallerHandlerInterface handler) {
		super(handler);
	}

	@Override
	public void responseData(JSONObject data) {
		try {
			// A missing "url" throws JSONException, which is logged, and the callback is then not
			// invoked for this payload.
			String url = data.getString("url");
			log.debug("[ShowFoodJsCallerHandler] responseData(.) url:{}",url);
			handler.callBackData(url);
		} catch (JSONException e) {
			log.error(e);
		}
	}

	@Override
	public JsCallType getJsCallType() {
		return JsCallType.show_diet_advice;
	}
}
