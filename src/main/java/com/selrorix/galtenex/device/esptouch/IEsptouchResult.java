package com.selrorix.galtenex.device.esptouch;

import java.net.InetAddress;

/**
 * 默认的设备配网连接结果
 */
public interface IEsptouchResult {

    /**
     * @return whether the {@link __IEsptouchTask} execute result is success or not
     */
    boolean isSuc();

    /**
     * return the bssid from the device after the device has connected to the
     * Internet
     *
     * @return the device bssid
     */
    String getBssid();

    /**
     * @return InetAddress from the device after the device has connected to the
     * Internet
     */
    InetAddress getInetAddress();

    /**
     * whether the task execute result is cancelled or not when you call the {
     * {@link IEsptouchTask#interrupt()} method
     *
     * @return whether the task execute result is cancelled
     */
    boolean isCancelled();
}
