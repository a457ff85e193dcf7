/*
 * Searches for doctors able to answer the given question text and delivers the result through the
 * SearchDoctorEvent singleton. The request sends only the session, the account id and the question
 * text. The reply becomes one of three results: a list of DoctorInfoModel entries, each unchecked,
 * an empty-list notice, or an error message. Error messages come from the server when it supplies
 * one and otherwise from string resources, so getContext() must yield a usable Context by the time
 * a response or error arrives.
 */
package com.selrorix.galtenex.lib.im.handler;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.event.SearchDoctorEvent;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索可以回答该问题的医生
 *
 */
public class SearchDoctorVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Sent as the text field of the request.
     */
    private final String question;

    public SearchDoctorVolleyHandler(Context context,String question) {
        super(context);
        this.question = question;
    }


    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        // A failed put is logged and the partly built object is still returned.
        try {
            session.put("id",SessionManager.getInstance().getSession());
            data.put("session",session);
            data.put("account_id", PreferencesFactory.getInstance().getAccountPreferences().get());
            data.put("text",question);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject responseData) {
        JSONArray doctorArray;
        try {
            int error = responseData.getInt("error");
            if (error != 0){
                // A non-zero error uses the server's error_msg, falling back to the
                // data_from_server_abnormal resource text when that key is absent.
                SearchDoctorEvent.getInstance().error(responseData.optString("error_msg",getContext().getString(R.string.data_from_server_abnormal)));
            }else{
                // getJSONArray throws when doctors is missing or not an array, which leads to the
                // catch. An array with no entries leads to emptyDoctor rather than an empty list
                // update.
                doctorArray = responseData.getJSONArray("doctors");
                if (doctorArray==null||doctorArray.length()==0){
                    SearchDoctorEvent.getInstance().emptyDoctor();
                }else{
                    int length = doctorArray.length();
                    JSONObject doctor;
                    List<DoctorInfoModel> doctorInfoList = new ArrayList<>();
                    DoctorInfoModel doctorInfoModel;
                    // Every listed field must be present in every doctor entry. One missing or
                    // mistyped field aborts the whole loop, so no partial list is delivered and
                    // the catch reports the generic error instead.
                    for (int i = 0; i < length; i++) {
                        doctor = doctorArray.getJSONObject(i);
                        String title = doctor.getString("title"); //医生职称
                        doctorInfoModel = new DoctorInfoModel();
                        // Each entry starts unchecked, so no doctor is preselected when the list
                        // is shown.
                        doctorInfoModel.setChecked(false);
                        // The price is kept in fen as the server sends it, so 1999 stays 1999.
                        doctorInfoModel.setDoctorPrice(doctor.getInt("price"));
                        doctorInfoModel.setDoctorLevel(title);
                        doctorInfoModel.setDoctorType(doctor.getString("clinic_name"));
                        doctorInfoModel.setPurchaseNum(doctor.getInt("purchase_num"));
                        doctorInfoModel.setDoctorGoodAt(doctor.getString("good_at"));
                        doctorInfoModel.setDoctorHeadUrl(doctor.getString("image"));
                        doctorInfoModel.setDoctorName(doctor.getString("name"));
                        doctorInfoModel.setDoctorId(doctor.getString("id"));
                        doctorInfoModel.setDoctorHospital(doctor.getString("hospital_name"));
                        doctorInfoList.add(doctorInfoModel);
                    }
                    SearchDoctorEvent.getInstance().updateDoctorList(doctorInfoList);
                }
            }
        } catch (JSONException e) {
            // Malformed replies show the data_from_server_abnormal text rather than the exception
            // message.
            SearchDoctorEvent.getInstance().error(getContext().getString(R.string.data_from_server_abnormal));
            log.error(e);
        }
    }

    @Override
    public void onResponseElse(ResponseCode responseCode, String msg) {
        // The server's message is passed on as is; the response code is not used.
        SearchDoctorEvent.getInstance().error(msg);
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every Volley error shows the connect_timeout text, whatever its cause.
        SearchDoctorEvent.getInstance().error(getContext().getString(R.string.connect_timeout));
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.search_doctor;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.search_doctor;
    }
}
