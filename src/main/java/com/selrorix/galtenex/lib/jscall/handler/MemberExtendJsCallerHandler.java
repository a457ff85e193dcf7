/*
 * Reduces a member_extend payload to a boolean success flag and passes it to the callback.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;

import org.json.JSONObject;

public class MemberExtendJsCallerHandler extends AbstractJsCallerHandler {
    public MemberExtendJsCallerHandler(JsCallerHandlerInterface jsCallerHandlerInterface) {
        super(jsCallerHandlerInterface);
    }

    @Override
    public void responseData(JSONObject data) {
        boolean result = false;

        // optInt yields 0 when "code" is absent or not numeric, so only an explicit 1 gives true;
        // 0, 2 or a missing field all report false.
        int code = data.optInt("code");
        if (1 == code) {
        	result = true;
        }
        handler.callBackData(result);
    }

    @Override
    public JsCallType getJsCallType() {
        return JsCallType.member_extend;
    }
}
