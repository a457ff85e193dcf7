/*
 * Dispatches JavaScript calls to native handlers. The Base64 argument is decoded to JSON, its type
 * field is resolved to a JsCallType, and the handler mapped to that type receives the data object.
 * The map is kept as passed in, not copied.
 */
package com.selrorix.galtenex.lib.jscall;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.Base64Utils;

import java.util.Map;

import org.json.JSONObject;

public class JsCallerFactory implements IJsCaller {

    private ILogger log = LoggerFactory.getLogger(JsCallerFactory.class);
    private Map<JsCallType,JsCallNativeInterface> map;
    public JsCallerFactory(Map<JsCallType,JsCallNativeInterface> map){
        this.map = map;
    }

    //base64
    @Override
    @JavascriptInterface
    public void jsCallAndroid(String jsonTextForBase64) {
        // Every failure is caught and only logged, so JavaScript gets no error back. This covers
        // empty input, bad Base64 or JSON, a missing or unknown type, and a type with no handler.
        try {
            if (TextUtils.isEmpty(jsonTextForBase64)) {
                throw new NullPointerException("js call android jsonText can not be null");
            }
            log.debug("[JsCallerFactory]  jsCallAndroid(.) -----------jsonText:{}",jsonTextForBase64);
            //base64解码
            String jsonText = Base64Utils.decodeToString(jsonTextForBase64);
            log.debug("[JsCallerFactory]  jsCallAndroid(.) -----------jsonText:{}",jsonText);
            JSONObject json = new JSONObject(jsonText);
            String type = json.getString("type");
            log.debug("[JsCallerFactory]  jsCallAndroid(.) -----------type:{}",type);
            // optJSONObject returns null when data is absent or not an object, so handlers must
            // accept null.
            map.get(JsCallType.getType(type)).responseData(json.optJSONObject("data"));
        } catch (Exception e) {
            log.error(e);
        }
    }
}
