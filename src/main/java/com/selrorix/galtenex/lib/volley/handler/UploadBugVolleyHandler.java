/*
 * Uploads a crash report built from a CrashModel and saves to preferences whether the server
 * accepted it. onCreateJsonRequest copies the model's device, member, app, time and bug fields
 * into nested JSON. Every response callback goes through handleResult. handleResult stores an
 * UploadBugStateModel holding a success flag and the crash time.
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
import com.selrorix.galtenex.model.CrashModel;
import com.selrorix.galtenex.model.UploadBugStateModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBugVolleyHandler extends AbstractVolleyHandler {

    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Supplies the request body and the crash time saved with the upload state; it must be
     * non-null before the body is built.
     */
    private CrashModel crashModel;

    public UploadBugVolleyHandler(Context context, CrashModel model) {
        super(context);
        crashModel = model;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        // Body shape:
        // {"mobile":{"model","os","version"},"device":{"id"},"member":{"id"},"app":{"version"},"time":...,"bug":...}.
        // A JSONException is only logged.
        JSONObject jObject = new JSONObject();
        JSONObject jObjectMobile = new JSONObject();
        JSONObject jObjectDevice = new JSONObject();
        JSONObject jObjectMember = new JSONObject();
        JSONObject jObjectApp = new JSONObject();

        try {
            jObjectMobile.put("model", crashModel.getMobileName());
            jObjectMobile.put("os", crashModel.getOS());
            jObjectMobile.put("version", crashModel.getVersion());
            jObjectDevice.put("id", crashModel.getDeviceId());

            jObjectMember.put("id", crashModel.getMemberId());
            jObjectApp.put("version", crashModel.getAppVersion());

            jObject.put("mobile", jObjectMobile);
            jObject.put("device", jObjectDevice);
            jObject.put("member", jObjectMember);
            jObject.put("app", jObjectApp);

            jObject.put("time", crashModel.getTime());
            jObject.put("bug", crashModel.getBug());

        } catch (JSONException e) {
            log.error(e);
        }

        return jObject;
    }

    @Override
    public void onResponseSuccess(JSONObject response) {
        // 请求完成
        handleResult(true);
    }

    @Override
    public void onResponseElse(ResponseCode type, String describe) {
        // 请求错误
        handleResult(false);
    }

    /**
    * 处理请求结果
     **/
    private void handleResult(boolean isSuccess) {
        // Success is true only when called from onResponseSuccess. Server rejections and network
        // errors both store false.
        UploadBugStateModel model = new UploadBugStateModel();
        // 如果是true, 证明已服务器已收到
        model.setIsUploadSuccess(isSuccess);
        // The crash time is stored as its decimal string; for example 1500 becomes "1500".
        model.setCrashTime(String.valueOf(crashModel.getTime()));
        // 保存bug的收到状态
        PreferencesFactory.getInstance().getCrashStatePreferences().put(model);
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // 网络错误
        handleResult(false);
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.upload_bug;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.upload_bug;
    }
}
