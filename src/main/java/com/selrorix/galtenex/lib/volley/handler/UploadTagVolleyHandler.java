/*
 * Sends the tag choices for one data record to the server and reports the outcome on the default
 * EventBus as an UploadTagEvent. The request body carries the session id, the data id, the checked
 * custom tags joined by their trimmed names and the checked default tags joined by their ids. Each
 * outcome path (success, other response code, Volley error) posts one event with its own code, so
 * subscribers tell them apart by that code alone.
 */
package com.selrorix.galtenex.lib.volley.handler;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.UploadTagEvent;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.TagModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTagVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(UploadTagVolleyHandler.class);

    private String dataId;
    private List<TagModel> tagModelsForCustom;
    private List<TagModel> tagModelsForDefault;
    /**
     * Event code posted on success; subscribers compare the event's code against it.
     */
    public static final int UPLOAD_TAG_SUCCESS = 48;

    /**
     * Either tag list may be null or empty; the matching request field then becomes an empty
     * string.
     */
    public UploadTagVolleyHandler(Context context, String dataId, List<TagModel> tagModelsForCustom, List<TagModel> tagModelsForDefault) {
        super(context);
        this.dataId = dataId;
        this.tagModelsForCustom = tagModelsForCustom;
        this.tagModelsForDefault = tagModelsForDefault;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        JSONObject data = new JSONObject();
        JSONObject session = new JSONObject();
        try {
            session.put("id", SessionManager.getInstance().getSession());
            data.put("session", session);
            // Both fields start as empty strings, so the keys are still sent when no list is given
            // or no tag is checked.
            String custom = "";
            String defalut = "";
            if (tagModelsForCustom != null && !tagModelsForCustom.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0, size = tagModelsForCustom.size(); i < size; i++) {
                    TagModel tagModel = tagModelsForCustom.get(i);
                    // Only checked tags are appended, so unchecked ones leave no empty slot
                    // between commas.
                    if (tagModel.isChecked()) {
                        builder.append(tagModel.getTagName().trim()).append(",");
                    }
                }
                // Drops the trailing comma left by the loop: checked names "a" and "b" build
                // "a,b," and end as "a,b". With nothing checked the builder is empty and is left
                // alone.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                custom = builder.toString();
            }
            if (tagModelsForDefault != null && !tagModelsForDefault.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0, size = tagModelsForDefault.size(); i < size; i++) {
                    TagModel tagModel = tagModelsForDefault.get(i);
                    if (tagModel.isChecked()) {
                        // Default tags are sent by id rather than by name, so checked ids 3 and 7
                        // give "3,7".
                        builder.append(tagModel.getId()).append(",");
                    }
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                defalut = builder.toString();
            }
            data.put("data_id", dataId);
            data.put("custom_tags", custom);
            data.put("default_tags", defalut);
        } catch (JSONException e) {
            log.error(e);
        }

        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        EventBus.getDefault().post(new UploadTagEvent(UPLOAD_TAG_SUCCESS));
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // Every non-success response code maps to this one failure code; the code and message are
        // not passed on.
        EventBus.getDefault().post(new UploadTagEvent(69907));
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every Volley error, whatever its cause, is reported as the inherited CONNECTION_TIMEOUT
        // code.
        EventBus.getDefault().post(new UploadTagEvent(CONNECTION_TIMEOUT));
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.upload_tag;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.upload_tag;
    }
}
