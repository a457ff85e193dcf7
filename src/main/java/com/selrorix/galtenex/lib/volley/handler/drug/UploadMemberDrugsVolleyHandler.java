/*
 * Uploads one drug name for the current member and reports the result to an Android Handler.
 * onCreateJsonRequest wraps the name as a one-element drugs array beside the session and member
 * ids. onResponseSuccess turns the reply's member id and first drug into a MedicineRecentlyModel
 * carried in the message Bundle. Each callback posts one Message: UPLOAD_MEMBER_DRUGS_SUCCESS,
 * UPLOAD_MEMBER_DRUGS_FAILED, or the inherited CONNECTION_TIMEOUT on a Volley error.
 */
package com.selrorix.galtenex.lib.volley.handler.drug;

import android.content.Context;
import android.os.Bundle;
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
import com.selrorix.galtenex.model.MedicineRecentlyModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadMemberDrugsVolleyHandler extends AbstractVolleyHandler {


    private ILogger log = LoggerFactory.getLogger(getClass());
    public static final int UPLOAD_MEMBER_DRUGS_SUCCESS = 16 * 4;
    public static final int UPLOAD_MEMBER_DRUGS_FAILED = 16 * 4 + 1;

    private Handler handler;
    /**
     * The name is sent as the single entry of the drugs array, so each instance uploads exactly
     * one drug.
     */
    private String recentlyDrugName;

    public UploadMemberDrugsVolleyHandler(Context context, Handler handler, String recentlyDrugName) {
        super(context);
        this.recentlyDrugName = recentlyDrugName;
        this.handler = handler;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        JSONObject member = new JSONObject();
        // Even one drug is sent inside an array, giving the body
        // {"session":{"id"},"member":{"id"},"drugs":[{"name"}]}.
        JSONArray drugArray = new JSONArray();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            member.put("id", MemberManager.getInstance().getCurrentMemberId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", recentlyDrugName);
            drugArray.put(jsonObject);
            data.put("session", session);
            data.put("member", member);
            data.put("drugs", drugArray);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        log.info(getContext().getString(R.string.upload_member_drug_successful));
        Message msg = Message.obtain(handler);
        // The model is created before parsing, so a success message carries a model even when the
        // reply's drugs array is empty.
        MedicineRecentlyModel recentlyModel = new MedicineRecentlyModel();
        try {

            // A missing member object, member id or drugs array throws JSONException, and the
            // failure code is then posted with no Bundle attached.
            int memberId = data.getJSONObject("member").getInt("id");
            JSONArray drugs = data.getJSONArray("drugs");
            // Only the first returned drug is read. With an empty array the model keeps its
            // default values, including the member id, because setMemberId is called only inside
            // this branch.
            if (drugs != null && drugs.length() > 0) {
                JSONObject jsonObject = drugs.getJSONObject(0);
                int drugId = jsonObject.getInt("id");
                String drugName = jsonObject.getString("name");
                recentlyModel.setDrugId(drugId);
                recentlyModel.setDrugName(drugName);
                recentlyModel.setMemberId(memberId);
            }
            Bundle b = new Bundle();
            // putSerializable requires MedicineRecentlyModel to be Serializable, and the receiver
            // must use the key upload_member_drug_result to get the model back.
            b.putSerializable("upload_member_drug_result", recentlyModel);
            msg.setData(b);
            msg.what = UPLOAD_MEMBER_DRUGS_SUCCESS;
        } catch (JSONException e) {
            log.error(e);
            msg.what = UPLOAD_MEMBER_DRUGS_FAILED;
        }
        msg.sendToTarget();
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // The reply code and message are dropped, and only the failed code reaches the handler.
        Message.obtain(handler, UPLOAD_MEMBER_DRUGS_FAILED).sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every Volley error is mapped to the inherited CONNECTION_TIMEOUT code.
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.upload_member_drugs;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.upload_member_drugs;
    }
}
