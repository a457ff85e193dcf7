/*
 * Requests history records for one member from a given start time, caches the raw reply and hands
 * the parsed records to an Android Handler. The constructor fixes memberId and startTime. These go
 * into the request body and are passed again to HistoryCacheManager.saveContent when the reply
 * arrives. onResponseSuccess caches and parses on a background thread, then posts
 * GET_HISTORY_DATA_OK with a Bundle or GET_HISTORY_DATA_FAILURE. onResponseElse posts failure and
 * onVolleyError posts the inherited CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.HistoryCacheManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.HistoryDataModel;
import com.selrorix.galtenex.model.SerializableList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取起始时间及之前的历史数据
 */
public class QueryHistoryDataVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(QueryHistoryDataVolleyHandler.class);
    public static final int GET_HISTORY_DATA_OK = 256 * 256 + 4;
    public static final int GET_HISTORY_DATA_FAILURE = 256 * 256 + 256 + 4;

    private Handler handler;
    /**
     * The start time is sent as start_time and passed unchanged to saveContent together with
     * memberId.
     */
    private long startTime;
    private int memberId;

    public QueryHistoryDataVolleyHandler(Context context, Handler handler, int memberId, long startTime) {
        super(context);
        this.handler = handler;
        this.memberId = memberId;
        this.startTime = startTime;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONObject member = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            member.put("id", memberId);
            data.put("session", session);
            data.put("member", member);
            data.put("start_time", startTime);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.query_history_data;
    }

    @Override
    public void onResponseSuccess(final JSONObject data) {
        // Caching and parsing run off the calling thread, and the result returns through the
        // Handler's queue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain(handler);
                // This call runs before and outside the try block, so the raw reply is cached even
                // when parsing then fails.
                HistoryCacheManager.getInstance().saveContent(data, memberId, startTime, true);
                try {
                    List<HistoryDataModel> historyDataList = HistoryDataModel.parser(data);
                    // The parsed list is wrapped in SerializableList so it can travel in a Bundle
                    // through putSerializable under the key historyData.
                    SerializableList sList = new SerializableList();
                    sList.setSeralizableList(historyDataList);
                    Bundle b = new Bundle();
                    b.putSerializable("historyData", sList);
                    msg.what = GET_HISTORY_DATA_OK;
                    msg.setData(b);
                } catch (JSONException e) {
                    log.error(e);
                    // On a parse error no Bundle is attached, so a receiver must check what before
                    // reading historyData.
                    msg.what = GET_HISTORY_DATA_FAILURE;
                }
                msg.sendToTarget();
            }
        }).start();

    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // The code and message are ignored, and only the failure code is posted.
        Message.obtain(handler, GET_HISTORY_DATA_FAILURE).sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.query_history_data;
    }
}
