/*
 * Turns a data_detail script payload into a HomeDataModel through its static factory and hands the
 * result to the callback.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.model.HomeDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDetailJsCallerHandler extends AbstractJsCallerHandler {
    public DataDetailJsCallerHandler(JsCallerHandlerInterface jsCallerHandlerInterface) {
        super(jsCallerHandlerInterface);
    }

    @Override
    public void responseData(JSONObject data) {
        // Starts as null so that the callback still runs if parsing throws, and then receives null
        // rather than being skipped; receivers must handle a null model.
        HomeDataModel homeDataModel=null;
        try {
            homeDataModel=HomeDataModel.getHomeDataModel(data);
        } catch (JSONException e) {
            log.error(e);
        }
        handler.callBackData(homeDataModel);
    }

    @Override
    public JsCallType getJsCallType() {
        return JsCallType.data_detail;
    }
}
