/*
 * Pulls the "info", "sex" and "birthday" fields from an ask_doctor script payload and forwards
 * them, in that order, to the callback.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQuestionJsCallerHandler extends AbstractJsCallerHandler {

    public CreateQuestionJsCallerHandler(JsCallerHandlerInterface jsCallerHandlerInterface) {
        super(jsCallerHandlerInterface);
    }

    @Override
    public void responseData(JSONObject data) {

        try {
            String illnessInfo = data.optString("info");
            // Only "sex" is read strictly, so if it is missing or not numeric the callback is
            // skipped. A missing "info" or "birthday" instead falls back to an empty string.
            int sexInfo = data.getInt("sex");
            String ageInfo = data.optString("birthday");

            handler.callBackData(illnessInfo, sexInfo, ageInfo);
        } catch (JSONException e) {
            log.error(e);
        }
    }

    @Override
    public JsCallType getJsCallType() {
        return JsCallType.ask_doctor;
    }
}
