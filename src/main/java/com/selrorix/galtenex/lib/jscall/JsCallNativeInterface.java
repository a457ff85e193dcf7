/*
 * Contract for the handler of one JsCallType, which receives the request's data object.
 */
package com.selrorix.galtenex.lib.jscall;

import org.json.JSONObject;

public interface JsCallNativeInterface {

    JsCallType getJsCallType();

    void responseData(JSONObject jsCall);
}
