/*
 * Reports the SSID and BSSID of the Wi-Fi network the phone is connected to. Both getters go
 * through getConnectionInfo, which yields null unless ConnectivityManager shows Wi-Fi as
 * connected.
 */
package com.selrorix.galtenex.device.esptouch.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the SSID and BSSID of the Wi-Fi the phone is connected to; null when Wi-Fi is not
 * connected.
 */
public class EspWifiAdminSimple {

    private final Context context;

    public EspWifiAdminSimple(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getWifiConnectedSsid() {
        WifiInfo wifiInfo = getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        // Android reports a decodable SSID wrapped in double quotes, so "\"home\"" becomes home; a
        // lone quote character is left as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getWifiConnectedBssid() {
        WifiInfo wifiInfo = getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getBSSID() : null;
    }

    private WifiInfo getConnectionInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi NetworkInfo or a disconnected network makes both getters return null.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
