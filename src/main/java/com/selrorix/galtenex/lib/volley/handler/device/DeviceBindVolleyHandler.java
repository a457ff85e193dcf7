/*
 * Binds a device to the signed-in account and this phone, and keeps DeviceManager's current device
 * in step with the outcome. The request nests four objects: the session id, the account id from
 * preferences, the device's id, version, password, type and link type, and the phone's id, model,
 * OS name and OS release. A reply with a parsable device object replaces DeviceManager's model and
 * sends DEVICE_BIND_SUCCESS_BINDED. A parse error or non-success code clears that model to null
 * and sends DEVICE_BIND_FAILED, and a Volley error clears it and sends CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.device;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBindVolleyHandler extends AbstractVolleyHandler {
	public static final int DEVICE_BIND_SUCCESS_BINDED = 201;
	/**
	 * LINK_DEVICE_BIND and LINK_QR_BIND are values a caller can pass as linkType, which goes out
	 * unchanged as device.link_type.
	 */
	public static final int LINK_DEVICE_BIND = 1;
	public static final int LINK_QR_BIND = 2;
	
	public static final int DEVICE_BIND_FAILED = 211;
	private Handler handler;
	private int linkType;

    private DeviceModel deviceModel;

    private ILogger log = LoggerFactory.getLogger(getClass());

    public DeviceBindVolleyHandler(Context context, Handler handler, DeviceModel deviceModel, int linkType) {
        super(context);
        this.deviceModel = deviceModel;
        this.handler = handler;
        this.linkType = linkType;
    }

    @Override
    public JSONObject onCreateJsonRequest() {
        JSONObject data = new JSONObject();
        JSONObject device = new JSONObject();
        JSONObject mobile = new JSONObject();
        JSONObject account = new JSONObject();
        JSONObject session = new JSONObject();
        // On JSONException the error is logged and the partly filled data object is still sent.
        try {
            session.put("id", SessionManager.getInstance().getSession());
            account.put("id", PreferencesFactory.getInstance().getAccountPreferences().get());

            device.put("id", deviceModel.getDeviceId());
            device.put("version", deviceModel.getDeviceVersion());
            device.put("password", deviceModel.getPassword());
            device.put("type", deviceModel.getDeviceType());
            device.put("link_type", linkType);
            mobile.put("id", CommonUtils.getMobileId());
            mobile.put("model", Build.MODEL);
            // os is always the literal android, and version is the OS release string rather than
            // an API level.
            mobile.put("os", "android");
            mobile.put("version", Build.VERSION.RELEASE);

            data.put("session", session);
            data.put("account", account);
            data.put("device", device);
            data.put("mobile", mobile);
        } catch (JSONException e) {
            log.error(e);
        }
        return data;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        // DeviceManager is updated before sendToTarget, so a receiver of
        // DEVICE_BIND_SUCCESS_BINDED can read the new model there.
        Message msg = Message.obtain(handler);
        try {
            JSONObject device = data.getJSONObject("device");
            DeviceManager.getInstance().setDeviceModel(DeviceModel.parser(device));
            msg.what = DEVICE_BIND_SUCCESS_BINDED;
        } catch (JSONException e) {
            log.error(e);
            // Each failure path clears the model, so a device from an earlier bind does not remain
            // after this request fails.
            DeviceManager.getInstance().setDeviceModel(null);
            msg.what = DEVICE_BIND_FAILED;
        }
        msg.sendToTarget();
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        DeviceManager.getInstance().setDeviceModel(null);
        Message.obtain(handler, DEVICE_BIND_FAILED).sendToTarget();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        DeviceManager.getInstance().setDeviceModel(null);
        Message.obtain(handler, CONNECTION_TIMEOUT).sendToTarget();
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.device_bind;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.device_bind;
    }
}
