/*
 * Fetches a single measurement record by its data id and hands the reply to
 * NoticeDataModel.postQueryMeasureDataEvent, along with QUERY_ONE_DATA_SUCCESS and the home-page
 * flag given at construction. Failures go straight to the default EventBus as
 * QueryMeasureDataEvent codes: one for a reply that fails to parse, one for any other response
 * code, and CONNECTION_TIMEOUT for Volley errors.
 */
package com.selrorix.galtenex.lib.volley.handler.data;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.QueryMeasureDataEvent;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.NoticeDataModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryOneDataVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(getClass());

    private String dataId;
    /**
     * Passed through unchanged to postQueryMeasureDataEvent; this handler does not branch on it.
     */
    private boolean isHomePage;

    public QueryOneDataVolleyHandler(Context context, String dataId, boolean isHomePage) {
        super(context);
        this.dataId = dataId;
        this.isHomePage = isHomePage;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        // The id is nested as {"data":{"id":...}}, the same shape the delete request uses.
        JSONObject dataInner = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            dataInner.put("id", dataId);
            data.put("session", session);
            data.put("data", dataInner);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.query_one_data;
    }

    /**
     * Success code handed to postQueryMeasureDataEvent; it differs from
     * QueryMeasureDataVolleyHandler's success code, so subscribers can tell a single-record result
     * from a member query.
     */
    public static final int QUERY_ONE_DATA_SUCCESS = 40;

    @Override
    public void onResponseSuccess(JSONObject data) {
        try {
            NoticeDataModel.postQueryMeasureDataEvent(data, QUERY_ONE_DATA_SUCCESS, isHomePage);
        } catch (JSONException e) {
            log.error(e);
            EventBus.getDefault().post(new QueryMeasureDataEvent(69906));
        }
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // The response code and message are discarded.
        EventBus.getDefault().post(new QueryMeasureDataEvent(69907));
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        EventBus.getDefault().post(new QueryMeasureDataEvent(CONNECTION_TIMEOUT));
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.query_one_data;
    }
}
