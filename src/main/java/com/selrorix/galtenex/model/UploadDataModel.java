/*
 * Carries one batch of decoded readings, the device id and a timestamp as a serializable bean, and
 * toString prints all three for logging.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Readings decoded from a measurement QR code, waiting for upload.
 */
public class UploadDataModel implements Serializable {

    private List<Integer> result;
    private String deviceId;
    /**
     * The class never converts this value; it holds whatever unit the setter was given.
     */
    private long timeStamp;

    public List<Integer> getResult() {
        return result;
    }

    public void setResult(List<Integer> result) {
        this.result = result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // List.toString renders the readings as, say, [12, 7, 30], and a null list prints as null.
        return "UploadDataModel{result=" + result + ", deviceId='" + deviceId + "', timeStamp=" + timeStamp + '}';
    }
}
