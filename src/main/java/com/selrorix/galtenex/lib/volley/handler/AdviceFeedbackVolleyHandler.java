/*
 * Sends an advice message to the server and reports the outcome to an Android Handler as a
 * Message. onCreateJsonRequest builds the body from the current session id and the message's
 * content and timestamp. Whichever of the three response callbacks runs posts a Message whose what
 * field is ADVICE_FEEDBACK_OK, ADVICE_FEEDBACK_FAILURE or the inherited CONNECTION_TIMEOUT. The
 * response body itself is never read.
 */
package com.selrorix.galtenex.lib.volley.handler;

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
import com.selrorix.galtenex.model.MsgModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceFeedbackVolleyHandler extends AbstractVolleyHandler {


    /**
     * Message.what value for a success; the Handler passed in tells outcomes apart only by this
     * code.
     */
    public static final int ADVICE_FEEDBACK_OK = 4114;

    public static final int ADVICE_FEEDBACK_FAILURE = 4115;

    private ILogger log = LoggerFactory.getLogger(AdviceFeedbackVolleyHandler.class);

    private Handler handler;

    /**
     * Supplies the "message" and "time" fields; it is read when the body is built, so it must be
     * non-null by then.
     */
    private MsgModel adviceMessageModel;

    public AdviceFeedbackVolleyHandler(Context context, Handler handler, MsgModel adviceMessageModel) {
        super(context);
        this.handler = handler;
        this.adviceMessageModel = adviceMessageModel;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        // Body shape: {"session":{"id":...},"advice":{"message":...,"time":...}}. A JSONException
        // is only logged, so a partly filled object can still be returned.
        JSONObject jObject = new JSONObject();
        JSONObject jObjectSession = new JSONObject();
        JSONObject jObjectAdvice = new JSONObject();
        try {
            jObjectSession.put("id", SessionManager.getInstance().getSession());
            jObjectAdvice.put("message", adviceMessageModel.getContent());
            jObjectAdvice.put("time", adviceMessageModel.getTimestamp());
            jObject.put("session", jObjectSession);
            jObject.put("advice", jObjectAdvice);
        } catch (JSONException e) {
            log.error(e);
        }

        return jObject;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.advice_feedback;
    }

    @Override
    public void onResponseSuccess(JSONObject response) {
        // Message.obtain(handler) sets the target, so sendToTarget delivers the message to that
        // Handler.
        Message message = Message.obtain(handler);
        message.what = ADVICE_FEEDBACK_OK;
        message.sendToTarget();
    }

    @Override
    public void onResponseElse(ResponseCode type, String describe) {
        Message message = Message.obtain(handler, ADVICE_FEEDBACK_FAILURE);
        message.sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {

        // Every kind of Volley error is reported with the inherited CONNECTION_TIMEOUT code, not
        // ADVICE_FEEDBACK_FAILURE.
        Message message = Message.obtain(handler, CONNECTION_TIMEOUT);
        message.sendToTarget();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {

        return VolleyRequestVersion.advice_feedback;
    }
}
