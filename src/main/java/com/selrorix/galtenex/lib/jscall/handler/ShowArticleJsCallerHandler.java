/*
 * Maps a show_article payload onto a RecommendModel and delivers it to the callback. The model
 * covers the link, title, message, collection state, button visibility, both ids and the creation
 * time.
 */
package com.selrorix.galtenex.lib.jscall.handler;

import com.selrorix.galtenex.lib.jscall.AbstractJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.model.RecommendModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowArticleJsCallerHandler extends AbstractJsCallerHandler{

	public ShowArticleJsCallerHandler(JsCallerHandlerInterface handler){
		super(handler);
	}

	@Override
	public void responseData(JSONObject data) {
		RecommendModel newModel = new RecommendModel();
        // Unlike the diet detail handler, this one calls the callback inside the try. A missing or
        // mistyped key among the nine reads therefore yields no callback at all, only a logged
        // error.
        try {
			newModel.setUrl(data.getString("url"));
			newModel.setTitle(data.getString("title"));
			newModel.setRecommendMessage(data.getString("message"));
			newModel.setCollection(data.getBoolean("collection"));
			newModel.setCollectionBtnShow(data.getBoolean("btn_collection"));
			newModel.setShareBtnShow(data.getBoolean("btn_share"));
			newModel.setId(data.getInt("id"));
			newModel.setFid(data.getInt("fid"));
			// getLong keeps "create_time" as a long; its unit is not interpreted here.
			newModel.setRecommendCreateTime(data.getLong("create_time"));
			handler.callBackData(newModel);
		} catch (JSONException e) {
			log.error(e);
		}
	}

	@Override
	public JsCallType getJsCallType() {
		return JsCallType.show_article;
	}
}
