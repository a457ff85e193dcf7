/*
 * Fetches the session's list of data notices from the server and turns the ones not stored locally
 * into NoticeDataModel objects for an OnDataMessageResponseListener. The request carries only the
 * session id. On success a background thread walks the returned "list" and skips ids already in
 * the local message database. It fills in head image and name from the device-member table when a
 * device is bound, or from the member table otherwise, then hands the collected models to
 * onSuccess. Non-success codes go to onFailure and Volley errors to onVolleyFailure.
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
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.DeviceMemberModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.model.NoticeDataModel;
import com.selrorix.galtenex.persistence.database.databases.DeviceMemberListDatabase;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.databases.MessageListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * onSuccess, and onFailure after a parse error, are called on a worker thread, so a listener
     * that touches views must switch threads itself.
     */
    private OnDataMessageResponseListener listener;

    /**
     * Callbacks for the three outcomes: a parsed notice list, a server or parse failure, and a
     * network-level Volley error.
     */
    public interface OnDataMessageResponseListener {
        void onSuccess(List<NoticeDataModel> noticeDataModels);

        void onFailure();

        void onVolleyFailure();
    }

    public DataMessageVolleyHandler(Context context, OnDataMessageResponseListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            data.put("session", session);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        // Parsing and database lookups run on a new thread, off the thread that delivered the
        // response; data is captured from the enclosing method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // optJSONArray returns null when "list" is absent or not an array; in that case
                // onSuccess receives an empty list.
                final JSONArray list = data.optJSONArray("list");
                log.debug("[list.size]:[{}]");
                try {
                    List<NoticeDataModel> noticeDataModels = new ArrayList<>();
                    MessageListDatabase database = DatabaseFactory.getInstance().getMessageListDatabase();
                    DeviceMemberListDatabase deviceMemberListDatabase = DatabaseFactory.getInstance().getDeviceMemberListDatabase();
                    MemberListDatabase memberListDatabase = DatabaseFactory.getInstance().getMemberListDatabase();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            NoticeDataModel noticeDataModel = new NoticeDataModel();
                            // getJSONObject, getString, getInt and getLong throw JSONException on
                            // a missing or mistyped field, which abandons the whole batch and
                            // calls onFailure instead of onSuccess.
                            JSONObject notice = list.getJSONObject(i);
                            String dataId = notice.getString("id");
                            // Notices already stored locally are left out, so onSuccess gets only
                            // ones not yet in the message database.
                            if (!database.isHas(dataId)) {
                                int memberId = notice.getInt("member_id");
                                // With member id 0 the lookup is skipped and the notice is kept
                                // without head image or name.
                                if (memberId != 0) {
                                    // The bound state decides which table resolves the member:
                                    // device members when bound, account members otherwise.
                                    if (DeviceManager.getInstance().isBinded()) {
                                        DeviceMemberModel memberModel = deviceMemberListDatabase.findMemberById(memberId);
                                        // A notice whose member is not found locally is dropped
                                        // entirely rather than kept without a name.
                                        if (memberModel == null) {
                                            continue;
                                        }
                                        noticeDataModel.setHeadUrl(memberModel.getHeadUrl());
                                        noticeDataModel.setHeadId(memberModel.getHeadId());
                                        noticeDataModel.setMemberName(memberModel.getDeviceMemberName());
                                    } else {
                                        MemberModel memberModel = memberListDatabase.findById(memberId);
                                        // Same rule for the account-member table: an unknown
                                        // member drops the notice.
                                        if (memberModel == null) {
                                            continue;
                                        }
                                        noticeDataModel.setHeadUrl(memberModel.getPortraitUrl());
                                        noticeDataModel.setHeadId(memberModel.getMemberHeadId());
                                        noticeDataModel.setMemberName(memberModel.getMemberName());
                                    }
                                }
                                noticeDataModel.setMemberId(memberId);
                                noticeDataModel.setDataId(dataId);
                                noticeDataModel.setTimestamp(notice.getLong("time"));
                                noticeDataModels.add(noticeDataModel);
                            }
                        }
                    }
                    // Called even when the list is empty or every notice was skipped.
                    listener.onSuccess(noticeDataModels);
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
    public VolleyRequestType getType() {
        return VolleyRequestType.data_message;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.data_message;
    }
}
