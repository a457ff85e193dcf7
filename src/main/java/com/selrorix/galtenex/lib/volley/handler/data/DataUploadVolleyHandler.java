/*
 * Uploads one measurement, held in an UploadDataModel, for the current member and reports the
 * outcome on the default EventBus as a QueryMeasureDataEvent. When the server accepts it, the
 * reply is parsed into a HomeDataModel; its data id goes on the success event, and the same model
 * is then written to the local home list through TestHomeDataManager. A reply that fails to parse,
 * any other response code and a Volley error each post one event with its own failure code.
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
import com.selrorix.galtenex.model.UploadDataModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploadVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(DataUploadVolleyHandler.class);
    /**
     * Its getResult() must return a non-null list, since the request builder iterates it directly.
     */
    private UploadDataModel mUploadDataModel;

    /**
     * Event codes for this upload; they share QueryMeasureDataEvent with the query handlers, so
     * subscribers tell uploads apart by these values.
     */
    public static final int UPLOAD_DATA_SUCCESS = 65560;
    public static final int UPLOAD_DATA_FAILURE = 65561;

    public DataUploadVolleyHandler(Context context, UploadDataModel model) {
        super(context);
        mUploadDataModel = model;
    }

    /**
     * Builds the upload request: one entry per measured result, numbered from 1,
     * plus the current member, device id and check timestamp.
     */
    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONArray dataArray = new JSONArray();

        try {
            session.put("id", SessionManager.getInstance().getSession());
            List<Integer> results = mUploadDataModel.getResult();
            for (int i = 0; i < results.size(); i++) {
                JSONObject dataTemp = new JSONObject();
                dataTemp.put("item", i + 1);
                // Every entry carries the fixed value "1"; only item and result differ. For
                // results [2, 0] the array is
                // [{item:1,value:"1",result:2},{item:2,value:"1",result:0}].
                dataTemp.put("value", "1");
                dataTemp.put("result", results.get(i));
                // put(i, ...) writes at index i, which matches append order because i runs upward
                // from 0.
                dataArray.put(i, dataTemp);
            }

            data.put("member_id", MemberManager.getInstance().getCurrentMemberId());
            data.put("session", session);
            data.put("data", dataArray);
            data.put("device_id", mUploadDataModel.getDeviceId());
            data.put("time_check", mUploadDataModel.getTimeStamp());
        } catch (JSONException e) {
            log.error(e);
        }

        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.data_upload;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        try {
            // Parsing comes first, so a malformed reply posts UPLOAD_DATA_FAILURE without posting
            // success or touching the local list.
            HomeDataModel homeDataModel = HomeDataModel.getHomeDataModelFromServer(data);
            QueryMeasureDataEvent queryMeasureDataEvent = new QueryMeasureDataEvent(UPLOAD_DATA_SUCCESS);
            queryMeasureDataEvent.setDataId(homeDataModel.getDataId());
            // The success event is posted before the local database update, so subscribers may
            // react before the home list row is written.
            EventBus.getDefault().post(queryMeasureDataEvent);
            TestHomeDataManager.getInstance().updateLocalHomeListDatabase(homeDataModel);
        } catch (JSONException e) {
            log.error(e);
            EventBus.getDefault().post(new QueryMeasureDataEvent(UPLOAD_DATA_FAILURE));
        }
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // Any non-success response code, whatever it is, ends as UPLOAD_DATA_FAILURE.
        EventBus.getDefault().post(new QueryMeasureDataEvent(UPLOAD_DATA_FAILURE));
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        EventBus.getDefault().post(new QueryMeasureDataEvent(CONNECTION_TIMEOUT));
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.data_upload;
    }
}
