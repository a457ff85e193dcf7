/*
 * Builds a JSON upload of one medicine reminder and reports the outcome to an Android Handler.
 * onCreateJsonRequest copies the session id, the current member id and the fields of the
 * MedicineRemindModel given to the constructor into nested objects. Each of the three callbacks
 * posts one Message to that Handler: UPLOAD_DRUG_REMIND_SUCCESS with the returned reminder id in
 * obj, UPLOAD_DRUG_REMIND_FAILURE, or the inherited CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.drug;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.MedicineRemindModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDrugRemindVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(getClass());

    public static final int UPLOAD_DRUG_REMIND_SUCCESS = 0;
    public static final int UPLOAD_DRUG_REMIND_FAILURE = 16 + 1;

    private Handler handler;
    private MedicineRemindModel remindModel;

    public UploadDrugRemindVolleyHandler(Context context, Handler handler, MedicineRemindModel remindModel) {
        super(context);
        this.remindModel = remindModel;
        this.handler = handler;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        // The three top-level keys are added only after drugInfo is complete, so a JSONException
        // while filling any nested object returns an empty object rather than a partial one.
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONObject member = new JSONObject();
        JSONObject drugInfo = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            member.put("id", MemberManager.getInstance().getCurrentMemberId());
            drugInfo.put("id", remindModel.getId());
            drugInfo.put("name", remindModel.getMedicinaName());
            drugInfo.put("units", remindModel.getUnits());
            drugInfo.put("number", remindModel.getWeight());
            drugInfo.put("enable", remindModel.getEnable());
            drugInfo.put("number", remindModel.getWeight());
            drugInfo.put("days", remindModel.getDays());
            // Each time string becomes its own object in list order, so ["t1","t2"] gives
            // [{"time":"t1"},{"time":"t2"}], and an empty list gives an empty times array.
            List<String> time = remindModel.getTime();
            JSONArray timeArray = new JSONArray();
            int size = time.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", time.get(i));
                timeArray.put(jsonObject);
            }

            drugInfo.put("times", timeArray);
            data.put("session", session);
            data.put("member", member);
            data.put("drug_remind_info", drugInfo);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        // The success text is logged before parsing, so it appears even when the id is missing and
        // failure is posted.
        log.info(getContext().getString(R.string.drug_remind_success));
        // The message is bound to handler here, and whichever branch below runs fills in what and
        // obj.
        Message msg = Message.obtain(handler);
        try {
            // A missing drug_remind_info object or a non-integer id throws JSONException, which
            // switches the message to the failure code and leaves obj null.
            int drugRemindId = data.getJSONObject("drug_remind_info").getInt("id");
            msg.what = UPLOAD_DRUG_REMIND_SUCCESS;
            // The int is boxed to Integer, so the receiver reads it back by casting obj.
            msg.obj = drugRemindId;
        } catch (JSONException e) {
            log.error(e);
            msg.what = UPLOAD_DRUG_REMIND_FAILURE;
        }
        msg.sendToTarget();
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // The code and message are dropped, so the receiver learns only that the upload failed.
        Message.obtain(handler, UPLOAD_DRUG_REMIND_FAILURE).sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every Volley error is reported as CONNECTION_TIMEOUT, a constant inherited from
        // AbstractVolleyHandler, whatever its actual cause.
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.upload_drug_remind;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.upload_drug_remind;
    }
}
