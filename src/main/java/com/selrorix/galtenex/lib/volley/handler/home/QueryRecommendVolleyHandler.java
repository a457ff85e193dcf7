/*
 * Requests home page recommendations of the types article and diet for the current member, and
 * publishes one article model and one diet model as a QueryRecommendInfoEvent. The response's data
 * array is scanned in order, and each item becomes a RecommendModel according to its type. Article
 * items carry extra collection and button fields, while diet items carry a type_id. A JSON failure
 * anywhere in the scan, or a Volley error, posts the event with both models null and an error
 * code.
 */
package com.selrorix.galtenex.lib.volley.handler.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.QueryRecommendInfoEvent;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.RecommendModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:主页，推荐网络请求handler
 *
 *
 */
public class QueryRecommendVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(QueryRecommendVolleyHandler.class);

    public final static int SUCCESS_WITH_DATA = 0x20;

    public QueryRecommendVolleyHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        // The type array lists the categories asked for, giving
        // {"member_id":id,"session":{"id":s},"type":["article","diet"]}.
        JSONArray typeArray = new JSONArray();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            typeArray.put("article");
            typeArray.put("diet");
            data.put("member_id", MemberManager.getInstance().getCurrentMemberId());
            data.put("session", session);
            data.put("type", typeArray);
        } catch (JSONException e) {
            log.error(e);
        }

        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        try {

            JSONArray dataArray = data.getJSONArray("data");
            int length = dataArray.length();
            RecommendModel articleModel = null;
            RecommendModel foodModel = null;
            JSONObject dataJSONObject;
            for (int i = 0; i < length; i++) {
                dataJSONObject = dataArray.getJSONObject(i);
                // getString requires a type key, so an item without one aborts the whole parse;
                // the opt reads fall back to an empty string or 0 when a key is absent.
                String type = dataJSONObject.getString("type");
                String imageUrl = dataJSONObject.optString("image");
                String title = dataJSONObject.optString("title");
                String url = dataJSONObject.optString("url");
                int id = dataJSONObject.optInt("id");
                // An empty type is skipped, and any type other than article or diet falls through
                // both branches and is likewise ignored.
                if(TextUtils.isEmpty(type)){
                    continue;
                }
                // A later item of the same type replaces the earlier model, so only the last of
                // each survives: for [article A, diet D, article B] the event carries B and D.
                if ("article".equals(type)) {
                    articleModel = new RecommendModel();
                    articleModel.setImageUrl(imageUrl);
                    articleModel.setTitle(title);
                    articleModel.setUrl(url);
                    articleModel.setId(id);
                    articleModel.setFid(dataJSONObject.optInt("fid"));
                    articleModel.setRecommendMessage(dataJSONObject.optString("message"));
                    // collection is read with getBoolean, so an article lacking it throws and
                    // discards every model; diet items need no such key.
                    articleModel.setCollection(dataJSONObject.getBoolean("collection"));
                    articleModel.setCollectionBtnShow(true);
                    articleModel.setShareBtnShow(true);
                }else if ("diet".equals(type)) {
                    foodModel = new RecommendModel();
                    foodModel.setImageUrl(imageUrl);
                    foodModel.setTitle(title);
                    foodModel.setUrl(url);
                    foodModel.setId(id);
                    foodModel.setTypeId(dataJSONObject.optInt("type_id"));
                }
            }
            // Posted even when no item matched, in which case both models are null despite
            // SUCCESS_WITH_DATA.
            EventBus.getDefault().post(new QueryRecommendInfoEvent(SUCCESS_WITH_DATA, articleModel, foodModel));
        } catch (JSONException e) {
            EventBus.getDefault().post(new QueryRecommendInfoEvent(69906, null, null));
            log.error(e);
        }
    }

    @Override
    public void onResponseElse(ResponseCode responseCode, String msg) {
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every Volley error is reported as CONNECTION_TIMEOUT with no models.
        EventBus.getDefault().post(new QueryRecommendInfoEvent(CONNECTION_TIMEOUT, null, null));
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.query_recommend_info;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.query_recommend_info;
    }
}
