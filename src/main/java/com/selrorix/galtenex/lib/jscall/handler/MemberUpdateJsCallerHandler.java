/*
 * Passes the member_update payload object to the callback as received, with no field reading or
 * checking.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;

import org.json.JSONObject;

public class MemberUpdateJsCallerHandler extends AbstractJsCallerHandler {
    public MemberUpdateJsCallerHandler(JsCallerHandlerInterface jsCallerHandlerInterface) {
        super(jsCallerHandlerInterface);
    }

    @Override
    public void responseData(JSONObject data) {
        // Because nothing is parsed, the receiver gets the same JSONObject instance and must check
        // its own keys.
        handler.callBackData(data);
    }

    @Override
    public JsCallType getJsCallType() {
        return JsCallType.member_update;
    }
}
