/*
 * Fetches the server's list of history timestamps for one member and records the new ones in the
 * local HistoryTimeListDatabase. The request carries the session id, the member id and a last_time
 * value read from that same database, so local contents shape what is asked for. onResponseSuccess
 * does its inserts on a new background thread and only then posts GET_HISTORY_TIME_OK or
 * GET_HISTORY_TIME_FAILURE to the Handler. onResponseElse posts failure and onVolleyError posts
 * the inherited CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.history;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.HistoryTimeModel;
import com.selrorix.galtenex.persistence.database.databases.HistoryTimeListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取历史数据的时间列表
 */
public class HistoryDataTimeVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(HistoryDataTimeVolleyHandler.class);
    public static final int GET_HISTORY_TIME_OK = 1;
    public static final int GET_HISTORY_TIME_FAILURE = 2;

    private Handler handler;
    /**
     * The member id is used both in the request and as the owner of every inserted row, so replies
     * are stored under the member that was queried.
     */
    private int memberId;

    public HistoryDataTimeVolleyHandler(Context context, Handler handler, int memberId) {
        super(context);
        this.handler = handler;
        this.memberId = memberId;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        HistoryTimeListDatabase historyTimeListDatabase = DatabaseFactory.getInstance().getHistoryTimeListDatabase();
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONObject member = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            member.put("id", memberId);
            data.put("session", session);
            data.put("member", member);
            // The database is read on whatever thread builds the request, and the value sent is
            // what getLastTime reports for this member.
            data.put("last_time", historyTimeListDatabase.getLastTime(memberId));
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.history_data_time;
    }

    @Override
    public void onResponseSuccess(final JSONObject data) {
        // The database work runs on its own thread, and the result comes back through the
        // Handler's message queue rather than as a return value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain(handler);
                HistoryTimeListDatabase historyTimeListDatabase = DatabaseFactory.getInstance().getHistoryTimeListDatabase();
                try {
                    // The loop is bounded by the reply's size field, not by list.length(). For
                    // example, size 3 with a two-entry list inserts the first two entries, then
                    // getJSONObject(2) throws and failure is posted even though those inserts
                    // remain.
                    int size = data.getInt("size");
                    JSONArray list = data.optJSONArray("list");
                    // With no list array in the reply, nothing is inserted, yet
                    // GET_HISTORY_TIME_OK is still posted.
                    if (list != null) {
                        for (int i = 0; i < size; i++) {
                            HistoryTimeModel historyTime = new HistoryTimeModel();
                            historyTime.setMemberId(memberId);
                            long time = list.getJSONObject(i).getLong("time");
                            historyTime.setTime(time);
                            // Existence is checked with the value TimeUtils.getDayStartTime
                            // derives from time, while the inserted model keeps the raw time.
                            if (!historyTimeListDatabase.isHas(memberId, TimeUtils.getDayStartTime(time)))
                                historyTimeListDatabase.insert(historyTime);
                        }
                    }
                    msg.what = GET_HISTORY_TIME_OK;
                } catch (Exception e) {
                    log.error(e);
                    msg.what = GET_HISTORY_TIME_FAILURE;
                }
                msg.sendToTarget();
            }
        }).start();

    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        Message.obtain(handler, GET_HISTORY_TIME_FAILURE).sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.history_data_time;
    }
}
