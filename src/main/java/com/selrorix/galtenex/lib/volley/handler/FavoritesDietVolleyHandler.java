/*
 * Adds, deletes or lists the user's favourite diet items on the server and posts the result as a
 * FavoritesDietEvent on the default EventBus. The operation given at construction shapes the body:
 * "query" sends only the session and the operation, while other values also send the item's id and
 * type id. onResponseSuccess maps the operation echoed by the server to a result code. For a query
 * it parses "data" into diet recommend models attached to the event. Network errors post the
 * inherited CONNECTION_TIMEOUT code.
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
import com.selrorix.galtenex.lib.volley.eventbus.protocol.FavoritesDietEvent;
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
public class FavoritesDietVolleyHandler extends AbstractVolleyHandler {

    /**
     * The values 17 to 20 equal the article handler's codes; the two handlers' events differ only
     * by their class.
     */
    public static final int FAVORITES_DIET_ADD_SUCCESS = 17;

    public static final int FAVORITES_DIET_DELETE_SUCCESS = 18;

    public static final int FAVORITES_DIET_QUERY_SUCCESS = 19;

    public static final int FAVORITES_DIET_RESPONSE_EMPTY = 20;

    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * Compared with "query" when the body is built. Any other value, including null, adds the item
     * data to the body.
     */
    private String operation = null;

    /**
     * Read only for non-query operations.
     */
    private final IRecommendModel recommendModel;


    public FavoritesDietVolleyHandler(Context context, IRecommendModel model, String operation) {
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

            // Non-query bodies carry the item id and its type id under "data", not the fid that
            // the article handler sends.
            if (!"query".equals(operation)) {

                JSONObject jObjectArticle = new JSONObject();
                jObjectArticle.put("id", recommendModel.getId());
                jObjectArticle.put("type", recommendModel.getTypeId());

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
        // Code for an unknown echoed operation. The catch below also resets the code to this
        // value.
        int what = 69906;
        List<IRecommendModel> list = null;
        try {
            String operation = response.getString("operation");
            if(TextUtils.isEmpty(operation)) {
                what = FAVORITES_DIET_RESPONSE_EMPTY;
            } else if("add".equals(operation)) {
                what = FAVORITES_DIET_ADD_SUCCESS;
            } else if("delete".equals(operation)) {
                what = FAVORITES_DIET_DELETE_SUCCESS;
            } else if("query".equals(operation)) {
                what = FAVORITES_DIET_QUERY_SUCCESS;
                JSONArray jsonArray = response.getJSONArray("data");
                list = new ArrayList<>();
                for(int i=0, count = jsonArray.length(); i<count; i++) {
                    // Each element is parsed with getDietRecommendModel and the flag true. An
                    // element that is not an object throws.
                    list.add(RecommendModel.getDietRecommendModel(jsonArray.getJSONObject(i), true));
                }
            }
        } catch (JSONException e) {
            log.error(e);
            // After this reset, a parse failure in any branch reports the same code as an unknown
            // operation. A query that fails partway still attaches the partly filled list.
            what = 69906;
        }
        // The list stays null unless the echoed operation was "query".
        FavoritesDietEvent event =new FavoritesDietEvent(what);
        event.setRecommendModelList(list);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResponseElse(ResponseCode type, String describe) {
        // Every non-success response maps to this one fixed code, whatever its type and
        // description.
        EventBus.getDefault().post(new FavoritesDietEvent(69907));
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        EventBus.getDefault().post(new FavoritesDietEvent(CONNECTION_TIMEOUT));
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.favorites_diet;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.favorites_diet;
    }
}
