/*
 * Adds, deletes or lists the user's favourite articles on the server and posts the result as a
 * FavoritesArticleEvent on the default EventBus. The operation string given at construction shapes
 * the request: "query" sends only the session and the operation, while any other value also sends
 * the article's id and fid. onResponseSuccess maps the "operation" echoed by the server to a
 * result code. For a query it also parses the "data" array into recommend models attached to the
 * event. Subscribers tell outcomes apart by the event code, including the inherited
 * CONNECTION_TIMEOUT for network errors.
 */
package com.selrorix.galtenex.lib.volley.handler;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.FavoritesArticleEvent;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.RecommendModel;
import com.selrorix.galtenex.model.base.IRecommendModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class FavoritesArticleVolleyHandler extends AbstractVolleyHandler {

    /**
     * The values 17 to 20 equal the diet handler's codes; the two handlers' events differ only by
     * their class.
     */
    public static final int FAVORITES_ARTICLE_ADD_SUCCESS = 17;

    public static final int FAVORITES_ARTICLE_DELETE_SUCCESS = 18;

    public static final int FAVORITES_ARTICLE_QUERY_SUCCESS = 19;

    public static final int FAVORITES_ARTICLE_RESPONSE_EMPTY = 20;

    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * Compared with "query" when the body is built. Null or any other value is sent as it is and
     * makes the body include the article data.
     */
    private String operation = null;

    /**
     * Read only for non-query operations, so it is not touched when operation is "query".
     */
    private final IRecommendModel recommendModel;


    public FavoritesArticleVolleyHandler(Context context, IRecommendModel model, String operation) {
        super(context);
        recommendModel = model;
        this.operation = operation;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        JSONObject jObjectAll = new JSONObject();
        JSONObject jObjectSession = new JSONObject();

        try {
            jObjectSession.put("id", SessionManager.getInstance().getSession());

            // For a query no article fields are sent; the server's reply supplies the list
            // instead.
            if (!"query".equals(operation)) {

                JSONObject jObjectArticle = new JSONObject();
                jObjectArticle.put("id", recommendModel.getId());
                jObjectArticle.put("fid", recommendModel.getFid());

                jObjectAll.put("data", jObjectArticle);
            }

            jObjectAll.put("session", jObjectSession);
            jObjectAll.put("operation", operation);
        } catch (JSONException e) {
            log.error(e);
        }

        return jObjectAll;
    }

    @Override
    public void onResponseSuccess(JSONObject response) {
        // Used when the echoed operation matches none of the known values. The event is then
        // posted with a null list.
        int what = 69906;
        List<IRecommendModel> list = null;
        try {
            // The operation echoed by the server picks the result code, not the operation field. A
            // missing key throws and is only logged.
            String operation = response.getString("operation");
            if(TextUtils.isEmpty(operation)) {
                what = FAVORITES_ARTICLE_RESPONSE_EMPTY;
            } else if("add".equals(operation)) {
                what = FAVORITES_ARTICLE_ADD_SUCCESS;
            } else if("delete".equals(operation)) {
                what = FAVORITES_ARTICLE_DELETE_SUCCESS;
            } else if("query".equals(operation)) {
                what = FAVORITES_ARTICLE_QUERY_SUCCESS;
                JSONArray jsonArray = response.getJSONArray("data");
                list = new ArrayList<>();
                // Each element becomes a model through getArticleRecommendModel with the flag
                // true. An element that is not an object throws JSONException.
                for(int i=0, count = jsonArray.length(); i<count; i++) {
                    list.add(RecommendModel.getArticleRecommendModel(jsonArray.getJSONObject(i), true));
                }
            }
        } catch (JSONException e) {
            log.error(e);
        }
        // An event is posted after every success response, whether or not parsing worked. Its list
        // is set only in the query branch.
        FavoritesArticleEvent event =new FavoritesArticleEvent(what);
        event.setRecommendModelList(list);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResponseElse(ResponseCode type, String describe) {
        // Every non-success response maps to this one fixed code, whatever its type and
        // description.
        EventBus.getDefault().post(new FavoritesArticleEvent(69907));
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        EventBus.getDefault().post(new FavoritesArticleEvent(CONNECTION_TIMEOUT));
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.favorites_article;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.favorites_article;
    }
}
