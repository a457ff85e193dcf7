/*
 * Describes a paired device by id, version string, password and integer type, with type codes as
 * constants. Equality and hashing use only the id, so two models with the same id match whatever
 * their version, password or type, and two with null ids are equal. parser builds one from a JSON
 * object, and getVersionName turns an integer version into dotted text.
 */
package com.selrorix.galtenex.model;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModel implements Serializable {
    public static final int GALTENEX_1 = 2;
    public static final int GALTENEX_2 = 3;
    public static final int GALTENEX_5 = 5;
    public static final int GALTENEX_6 = 6;
    public static final int GALTENEX_DEFAULT = 1;
    private String deviceId;
    private String deviceVersion;
    private String password;
    private ILogger log = LoggerFactory.getLogger(getClass());
    private int deviceType;
    public static final int ALGORITHM_NUMBER = 1;

    /**
     * The default type is GALTENEX_1, not GALTENEX_DEFAULT.
     */
    public DeviceModel() {
        deviceType = GALTENEX_1;
    }

    public DeviceModel(String deviceId, String deviceVersion, String password) {
        this.deviceId = deviceId;
        this.deviceVersion = deviceVersion;
        this.password = password;
        this.deviceType = GALTENEX_1;
    }

    /**
     * Delegates so the three fields are set, then replaces the GALTENEX_1 default with the given
     * type.
     */
    public DeviceModel(String deviceId, String deviceVersion, String password, int sensorType) {
        this(deviceId, deviceVersion, password);
        this.deviceType = sensorType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the deviceType
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * @param sensorType the deviceType to set
     */
    public void setDeviceType(int sensorType) {
        this.deviceType = sensorType;
    }

    /**
     * 返回格式为 1.x.y 的字符串
     */
    public static String getVersionName(int deviceVersion) {
        // Tens become the middle part and the last digit the final part: 23 gives "1.2.3", 5 gives
        // "1.0.5" and 123 gives "1.12.3".
        return "1." + deviceVersion / 10 + "." + deviceVersion % 10;

    }

    @Override
    public int hashCode() {
        // Agrees with equals, which also compares only deviceId; a null id hashes to 0.
        return deviceId == null ? 0 : deviceId.hashCode();
    }

    @Override
    public boolean equals(Object device) {
        if (this == device) {
            return true;
        }
        if (!(device instanceof DeviceModel)) {
            return false;
        }
        DeviceModel target = (DeviceModel) device;
        boolean selfNull = getDeviceId() == null;
        boolean targetNull = target.getDeviceId() == null;
        // Exactly one id null means not equal.
        if (selfNull ^ targetNull) {
            return false;
        }
        // Both null counts as equal; past this point both ids are non-null.
        if (selfNull & targetNull) {
            return true;
        }
        return getDeviceId().equals(target.getDeviceId());
    }

    @Override
    public String toString() {
        return "DeviceModel{" + "deviceId='" + deviceId + '\'' + ", deviceVersion='" + deviceVersion + '\''
                + ", password='" + password + '\'' + ", deviceType=" + deviceType + '}';
    }

    /**
     * Shows the last six characters upper-cased: an id ending in "a1b2c3" gives "Galtenex A1B2C3". A
     * null id or one shorter than six characters throws.
     */
    public String getShowMessage() {
        log.debug("before:{}", deviceId);
        int length = deviceId.length();
        String showMacAddress = deviceId.substring(length - 6);
        log.debug("after:{}", showMacAddress);
        return "Galtenex " + showMacAddress.toUpperCase();
    }

    /**
     * A null object yields a default model with no id and type GALTENEX_1. A missing "type" also
     * falls back to GALTENEX_1, but a missing "id" throws.
     */
    public static DeviceModel parser(JSONObject device) throws JSONException {
        DeviceModel model = new DeviceModel();
        if (device != null) {
            model.setDeviceId(device.getString("id"));
            model.setDeviceType(device.optInt("type", DeviceModel.GALTENEX_1));
        }
        return model;

    }
}
