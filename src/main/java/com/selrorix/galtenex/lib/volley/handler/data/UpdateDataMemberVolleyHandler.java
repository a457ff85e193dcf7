/*
 * Syncs the member assignment and scores of every record in the local home list with the server.
 * The request lists each stored data id under "data". The reply's "data" array is applied on a
 * worker thread, which builds a HomeDataModel per entry and writes it back through
 * updateWithUpdateProtocol. The OnUpdateResponseListener gets onSuccess after all entries are
 * applied, onFailure for a non-success code or a reply that fails to parse, and onVolleyFailure
 * for network errors.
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
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.HomeDataModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDataMemberVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * onSuccess, and onFailure after a parse error, come from the worker thread; the other
     * callbacks come from wherever the base handler calls them.
     */
    private OnUpdateResponseListener listener;

    public interface OnUpdateResponseListener {

        void onSuccess();

        void onFailure();

        void onVolleyFailure();
    }

    public UpdateDataMemberVolleyHandler(Context context, OnUpdateResponseListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONArray datas = new JSONArray();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            // Ids are read from the database when the request is built: stored ids "a" and "b"
            // give [{"id":"a"},{"id":"b"}], and with no stored records the array is sent empty.
            List<String> dataIds = DatabaseFactory.getInstance().getHomeListDatabase().findAllDataIds();
            for (int i = 0, size = dataIds.size(); i < size; i++) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("id", dataIds.get(i));
                datas.put(i, dataJson);
            }
            data.put("session", session);
            data.put("data", datas);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.update_data_member;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        // Database writes run on a new thread, off the thread that delivered the response.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray dataArray = data.optJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0, size = dataArray.length(); i < size; i++) {
                            JSONObject dataJson = dataArray.getJSONObject(i);
                            HomeDataModel homeDataModel = new HomeDataModel();
                            // Every row built here is given type 1 before it is written.
                            homeDataModel.setType(1);
                            homeDataModel.setDataId(dataJson.getString("id"));
                            int memberId = dataJson.getInt("member_id");
                            homeDataModel.setMemberId(memberId);
                            homeDataModel.setTime(dataJson.getLong("time"));
                            // Illness details are read only for a positive member id; for 0 or
                            // below the "illness" object is not required, and illness id and score
                            // keep the model's defaults.
                            if (memberId > 0) {
                                // getJSONObject throws when "illness" is missing for a positive
                                // member id, which stops the loop and calls onFailure.
                                JSONObject illness = dataJson.getJSONObject("illness");
                                homeDataModel.setIllnessId(illness.optInt("type"));
                                homeDataModel.setScore(illness.optInt("score"));
                            }
                            // Entries are written one at a time, so a parse error midway leaves
                            // earlier entries already updated even though onFailure is reported.
                            DatabaseFactory.getInstance().getHomeListDatabase().updateWithUpdateProtocol(homeDataModel);
                        }
                    }
                    // A reply without a "data" array has nothing to write back and still succeeds.
                    listener.onSuccess();
                } catch (JSONException e) {
                    log.error(e);
                    listener.onFailure();
                }
            }
        }).start();
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // The response code and message are not forwarded.
        listener.onFailure();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        listener.onVolleyFailure();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.update_data_member;
    }
}
