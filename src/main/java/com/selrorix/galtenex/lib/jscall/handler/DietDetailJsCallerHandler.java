/*
 * Builds a RecommendModel from a diet_detail script payload and passes it to the callback. It
 * reads the flags, ids, title, links and label with strict getters.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.model.RecommendModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DietDetailJsCallerHandler extends AbstractJsCallerHandler {
    public DietDetailJsCallerHandler(JsCallerHandlerInterface jsCallerHandlerInterface) {
        super(jsCallerHandlerInterface);
    }

    @Override
    public void responseData(JSONObject data) {
        // Created before the try block so the callback always fires. A JSONException partway
        // through leaves only the earlier fields set; for example, a missing "id" keeps the three
        // boolean flags but leaves the title, URL and later fields unset.
        RecommendModel recommendModel = new RecommendModel();
        try {
            recommendModel.setCollection(data.getBoolean("collection"));
            recommendModel.setShareBtnShow(data.getBoolean("btn_share"));
            recommendModel.setCollectionBtnShow(data.getBoolean("btn_collection"));
            recommendModel.setId(data.getInt("id"));
            recommendModel.setTitle(data.getString("title"));
            recommendModel.setTypeId(data.getInt("type"));
            recommendModel.setUrl(data.getString("url"));
            recommendModel.setImageUrl(data.getString("image"));
            // The single "label" value fills both the message and the label of the model.
            String label = data.getString("label");
            recommendModel.setRecommendMessage(label);
            recommendModel.setRecommendLabel(label);

        } catch (JSONException e) {
            log.error(e);
        }
        handler.callBackData(recommendModel);
    }

    @Override
    public JsCallType getJsCallType() {
        return JsCallType.diet_detail;
    }

}
