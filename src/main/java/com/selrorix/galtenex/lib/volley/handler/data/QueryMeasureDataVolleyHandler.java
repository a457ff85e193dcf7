/*
 * Asks the server for measurement data of the current member and reports it on the default
 * EventBus as a QueryMeasureDataEvent. A successful reply is parsed into a HomeDataModel; its data
 * id goes on the success event, and the model is then stored in the local home list through
 * TestHomeDataManager. The DEVICE_NULL_BIND_DATA response code gets its own event code, while
 * other response codes, parse errors and Volley errors post fixed codes.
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
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.manager.home.TestHomeDataManager;
import com.selrorix.galtenex.model.HomeDataModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMeasureDataVolleyHandler extends AbstractVolleyHandler {

    /**
     * Event codes this handler posts for success and for the server's DEVICE_NULL_BIND_DATA
     * response.
     */
    public static final int QUERY_MEASURE_DATA_SUCCESS = 32;
    public static final int DEVICE_NULL_BIND_DATA = 31;
    private ILogger log = LoggerFactory.getLogger(getClass());

    public QueryMeasureDataVolleyHandler(Context context) {
        super(context);
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            data.put("session", session);
            // The member id is read when the request is built, so a member switch afterwards does
            // not change this request.
            data.put("member_id", MemberManager.getInstance().getCurrentMemberId());
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        try {
            HomeDataModel homeDataModel = HomeDataModel.getHomeDataModelFromServer(data);
            QueryMeasureDataEvent queryMeasureDataEvent = new QueryMeasureDataEvent(QUERY_MEASURE_DATA_SUCCESS);
            queryMeasureDataEvent.setDataId(homeDataModel.getDataId());
            // Posted before the database write, so a subscriber may run before the home list holds
            // the new row.
            EventBus.getDefault().post(queryMeasureDataEvent);
            TestHomeDataManager.getInstance().updateLocalHomeListDatabase(homeDataModel);
        } catch (JSONException e) {
            // A parse failure posts a code separate from the response-code failure below, so
            // subscribers can tell the two apart.
            log.error(e);
            EventBus.getDefault().post(new QueryMeasureDataEvent(69906));
        }
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // Only this response code is singled out; any other non-success code posts the generic
        // failure code.
        if (ResponseCode.DEVICE_NULL_BIND_DATA == code) {
            EventBus.getDefault().post(new QueryMeasureDataEvent(DEVICE_NULL_BIND_DATA));
        } else {
            EventBus.getDefault().post(new QueryMeasureDataEvent(69907));
        }
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        EventBus.getDefault().post(new QueryMeasureDataEvent(CONNECTION_TIMEOUT));
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.query_measure_data;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.query_measure_data;
    }
}
