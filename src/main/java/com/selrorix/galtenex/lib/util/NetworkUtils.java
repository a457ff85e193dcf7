/*
 * Reads connection state and the device's own IPv4 address. getActiveNetwork is shared by the two
 * connection queries. It yields null when the connectivity service or an active network is
 * missing, and those callers turn that into false or "". getHostIp walks the network interfaces
 * instead and falls back to loopback text.
 */
package com.selrorix.galtenex.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, so both cases of absence collapse into a null result.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" etc. in lower case; "" with no active network.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "" : info.getTypeName().toLowerCase();
    }

    /**
     * The first non-loopback IPv4 address of this device; "127.0.0.1" if none.
     */
    public static String getHostIp() {
        try {
            // Collections.list throws NullPointerException on a null enumeration; the catch below
            // turns that into the loopback default.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "127.0.0.1";
        }
        // Reached when no interface has a non-loopback IPv4 address.
        return "127.0.0.1";
    }
}
