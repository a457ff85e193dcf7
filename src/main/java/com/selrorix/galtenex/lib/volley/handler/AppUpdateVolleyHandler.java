/*
 * Asks the server whether a newer app version exists and turns the answer into calls on an
 * AppUpdateVolleyResponseListener. The request body identifies the device and the installed
 * version name. onResponseSuccess reads a "type" flag and, when an update is offered, copies the
 * "app" object into an UpdateModel. It then picks the forced or the normal callback from the
 * "force" value. Server rejections go to onUpdateFailure and transport errors to
 * onUpdateVolleyError.
 */
package com.selrorix.galtenex.lib.volley.handler;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.model.UpdateModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(getClass());

    private AppUpdateVolleyResponseListener listener;

    /**
     * Callbacks through which the caller learns the result. The listener is fixed at construction.
     */
    public interface AppUpdateVolleyResponseListener {
        void onUpdateAlreadyLastestVersion();

        void onUpdateNormal(UpdateModel model);

        void onUpdateForce(UpdateModel model);

        void onUpdateFailure();

        void onUpdateVolleyError();
    }

    public AppUpdateVolleyHandler(Context context, AppUpdateVolleyResponseListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        // Body shape: {"mobile":{"id":...,"os":"android"},"app":{"version":...,"channel":1}}. The
        // version is the version name read from the context.
        JSONObject jObject = new JSONObject();
        JSONObject jObjectMobile = new JSONObject();
        JSONObject jObjectApp = new JSONObject();

        try {
            jObjectMobile.put("id", CommonUtils.getMobileId());
            jObjectMobile.put("os", "android");
            jObjectApp.put("version", CommonUtils.getVersionName(getContext()));
            jObjectApp.put("channel", 1);
            jObject.put("mobile", jObjectMobile);
            jObject.put("app", jObjectApp);
        } catch (JSONException e) {
            log.error(e);
        }

        return jObject;
    }

    @Override
    public void onResponseSuccess(JSONObject response) {

        try {
            if (listener == null) {
                throw new Exception("listener can not null");
            }
            // Only type 1 means an update is offered; any other integer, for example 0, counts as
            // already up to date. A missing "type" key throws, which ends in onUpdateFailure.
            int type = response.getInt("type");
            if (type == 1) {
                UpdateModel updateModel = new UpdateModel();
                JSONObject appObj = response.getJSONObject("app");
                updateModel.setUrl(appObj.getString("url"));
                // force 1 makes the update mandatory; any other value, such as 0, gives the normal
                // optional callback. All four "app" fields are required, so a missing url, force,
                // version or description throws and reports failure instead.
                int isForce = appObj.getInt("force");
                updateModel.setForce(isForce);
                updateModel.setVersionName(appObj.getString("version"));
                updateModel.setDescription(appObj.getString("description"));
                if (isForce == 1) { // is force, must update the APP
                    listener.onUpdateForce(updateModel);
                } else {
                    listener.onUpdateNormal(updateModel);
                }

            } else {
                listener.onUpdateAlreadyLastestVersion();
            }
        } catch (Exception e) {
            log.error(e);
            listener.onUpdateFailure();
        }
    }

    @Override
    public void onResponseElse(ResponseCode type, String describe) {
        // The response code and description are ignored, so every non-success response is reported
        // the same way.
        listener.onUpdateFailure();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {

        listener.onUpdateVolleyError();
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {

        return VolleyRequestVersion.app_update;
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.app_update;
    }
}
