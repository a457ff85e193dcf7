/*
 * Sends a new question to the server and broadcasts the outcome as a CreateQuestionEvent on the
 * default EventBus. The request carries the session id, the stored account id and a two-item
 * content array: the question text first, then the patient's age and sex. Each outcome posts
 * exactly one event: a parsed success, an unparseable reply, a non-success response code or a
 * network error. Whenever no problem id was obtained, that event carries 0 as the id.
 */
package com.selrorix.galtenex.lib.im.handler;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.im.event.CreateQuestionEvent;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建一个新的问题的处理器
 *
 */
public class CreateQuestionVolleyHandler extends AbstractVolleyHandler {

    /** 问题创建成功 **/
    public static final int CREATE_SUCCESS = 200;
    /** 问题创建失败 **/
    public static final int CREATE_FAILURE = 201;

    private ILogger log = LoggerFactory.getLogger(this.getClass());

    /** 需要创建的问题模式 **/
    private final IMQuestionModel model;

    /**
     * model is kept by reference and read only when the request body is built, so its values at
     * that moment are what get sent.
     */
    public CreateQuestionVolleyHandler(Context context, IMQuestionModel model) {
        super(context);
        this.model = model;
    }

    /**
     * The age is sent as text with the 岁 suffix, so an age of 30 becomes "30岁". If a put fails,
     * the exception is logged and the partly built object is still returned.
     */
    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONObject textJSONObject = new JSONObject();
        JSONObject patientJSONObject = new JSONObject();
        JSONArray content = new JSONArray();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            textJSONObject.put("type", "text");
            textJSONObject.put("text", model.getQuestionDescription());
            patientJSONObject.put("type", "patient_meta");
            patientJSONObject.put("age", model.getAge() + "岁");
            patientJSONObject.put("sex", model.getSex());
            content.put(textJSONObject);
            content.put(patientJSONObject);
            data.put("session", session);
            data.put("account_id", PreferencesFactory.getInstance().getAccountPreferences().get());
            data.put("content", content);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject responseData) {
        CreateQuestionEvent createQuestionEvent = null;
        try {
            // The literal 200 equals CREATE_SUCCESS. A reply without an integer problem_id throws
            // here, and the catch posts CREATE_FAILURE with id 0.
            createQuestionEvent = new CreateQuestionEvent(200, responseData.getInt("problem_id"));
            // chunyu_error is optional; when present, its error_msg rides on the success event. If
            // that object lacks error_msg, getString throws before the post, so the event built
            // above is dropped and a CREATE_FAILURE event goes out instead.
            JSONObject chunyuError = responseData.optJSONObject("chunyu_error");
            if (chunyuError != null) {
                createQuestionEvent.setMsg(chunyuError.getString("error_msg"));
            }
            EventBus.getDefault().post(createQuestionEvent);
        } catch (JSONException e) {
            EventBus.getDefault().post(new CreateQuestionEvent(CREATE_FAILURE,0));
            log.error(e);
        }
    }

    @Override
    public void onResponseElse(ResponseCode responseCode, String msg) {
        // Non-success response codes post code 69907 with the server message attached; the
        // responseCode argument itself is not forwarded.
        CreateQuestionEvent creatQuestionEvent =  new CreateQuestionEvent(69907 ,0);
        creatQuestionEvent.setMsg(msg);
        EventBus.getDefault().post(creatQuestionEvent);
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Any Volley error, timeout or not, is reported with the CONNECTION_TIMEOUT code inherited
        // from the base handler.
        EventBus.getDefault().post(new CreateQuestionEvent(CONNECTION_TIMEOUT ,0));
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.create_question;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.create_question;
    }
}
