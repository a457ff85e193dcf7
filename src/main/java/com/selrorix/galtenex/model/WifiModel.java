/*
 * Immutable once built, since the constructor sets all three fields and there are no setters.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

/**
 * The Wi-Fi the device is to join: SSID, password and BSSID.
 */
public class WifiModel implements Serializable {

    private String wifiSsid;
    private String wifiPwd;
    private String wifiBssid;

    public WifiModel(String wifiSsid, String wifiPwd, String wifiBssid) {
        this.wifiSsid = wifiSsid;
        this.wifiPwd = wifiPwd;
        this.wifiBssid = wifiBssid;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public String getWifiBssid() {
        return wifiBssid;
    }

    @Override
    public String toString() {
        // wifiPwd is left out, so logging the model prints only the SSID and BSSID.
        return "WifiModel{wifiSsid='" + wifiSsid + "', wifiBssid='" + wifiBssid + "'}";
    }
}
