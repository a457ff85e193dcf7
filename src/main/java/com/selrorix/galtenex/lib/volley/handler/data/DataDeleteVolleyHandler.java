/*
 * Asks the server to delete one data record, named by the id given at construction, and reports
 * the result to the caller's android.os.Handler as a Message whose what field carries the outcome.
 * The body nests the session id under "session" and the record id under "data". Success sends
 * DATA_DELETE_OK, other response codes send DATA_DELETE_FAILURE, and Volley errors send the
 * inherited CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDeleteVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(DataDeleteVolleyHandler.class);

    /**
     * Target of the outcome messages; they are delivered on the thread whose Looper this Handler
     * is bound to.
     */
    private Handler handler;
    private String dataId;

    /**
     * Values placed in Message.what so the receiving Handler can tell success from a server-side
     * refusal.
     */
    public static final int DATA_DELETE_OK = 288;
    public static final int DATA_DELETE_FAILURE = 289;

    public DataDeleteVolleyHandler(Context context, Handler handler, String dataId) {
        super(context);
        this.handler = handler;
        this.dataId = dataId;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        // The record id sits one level down, as {"data":{"id":...}}, alongside the session object.
        JSONObject data1 = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            data1.put("id", dataId);
            data.put("session", session);
            data.put("data", data1);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.data_delete;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        // Message.obtain takes a pooled Message already targeted at the handler, so sendToTarget
        // needs no further setup.
        final Message msg = Message.obtain(handler);
        msg.what = DATA_DELETE_OK;
        msg.sendToTarget();
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // The response code and message are dropped; the Handler only learns that deletion failed.
        Message.obtain(handler, DATA_DELETE_FAILURE).sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.data_delete;
    }
}
