/*
 * Callback that SocketManager threads use for received packets and errors.
 */
package com.selrorix.galtenex.device.socket;

import java.net.DatagramPacket;

public interface SocketCallbackListener {
    void onReceive(DatagramPacket packet);

    void onError(Exception exception);
}
