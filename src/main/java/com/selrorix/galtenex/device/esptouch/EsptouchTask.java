/*
 * Sends Wi-Fi credentials to devices as the lengths of UDP datagrams and collects their replies on
 * one socket. It stops when enough distinct devices have answered, when the task is interrupted,
 * or when 58 seconds have passed. The constructor turns the SSID, BSSID and password into bytes.
 * executeForResults builds the packet sets through EsptouchGenerator, then repeats one send
 * followed by a receive attempt of up to 8 ms. A task runs at most once and must not run on the
 * main thread, and interrupt() from another thread stops the loop at its next check. The target
 * host, target port and listen port are static and are read when a task executes, so the setters
 * affect every later execution in the process.
 */
package com.selrorix.galtenex.device.esptouch;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selrorix.galtenex.device.esptouch.task.EsptouchGenerator;
import com.selrorix.galtenex.device.esptouch.task.IEsptouchGenerator;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the Wi-Fi credentials to the device as UDP datagram lengths and collects the devices'
 * 11-byte answers ([len(ssid+pwd)+9][6-byte MAC][4-byte IP]) on the listen port.
 */
public class EsptouchTask implements IEsptouchTask {

    private static final String TAG = "EsptouchTask";
    /**
     * Read once from the system property esptouch.target when the class loads, otherwise the
     * limited broadcast address.
     */
    private static String targetHost = System.getProperty("esptouch.target", "255.255.255.255");
    private static int targetPort = 7001;
    private static int listenPort = 18266;
    /**
     * Hard limit for the whole send/receive loop, measured from just before the first send.
     */
    private static final long TIMEOUT_MS = 58000;
    /**
     * GUIDE_MS and DATUM_MS make one 6000 ms cycle. An elapsed time of 7500 ms gives phase 1500,
     * so guide packets are sent; 9000 ms gives phase 3000, so data packets are sent.
     */
    private static final long GUIDE_MS = 2000;
    private static final long DATUM_MS = 4000;
    /**
     * Serves as the receive timeout and as the pause after a failed send, so each loop pass lasts
     * roughly one send plus up to 8 ms.
     */
    private static final long INTERVAL_MS = 8;

    private final byte[] ssid;
    private final byte[] bssid;
    private final byte[] password;
    private final Context context;
    /**
     * Volatile because interrupt() runs on another thread while the loop reads this flag.
     */
    private volatile boolean interrupted;
    /**
     * Checked and set under the object's lock, so two threads racing into executeForResults cannot
     * both pass.
     */
    private boolean executed;
    private DatagramSocket socket;

    /**
     * Throws for a null or empty SSID, and a null password becomes an empty array. The context
     * must be non-null because its application context is taken here.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        if (TextUtils.isEmpty(apSsid)) {
            throw new IllegalArgumentException("apSsid can not be null or empty");
        }
        // Uses the platform default charset, and this byte length feeds both the datum encoding
        // and the expected first byte of replies.
        this.ssid = apSsid.getBytes();
        this.bssid = parseBssid(apBssid);
        this.password = apPassword == null ? new byte[0] : apPassword.getBytes();
        this.context = context.getApplicationContext();
    }

    /** Where the datagrams go (broadcast by default). */
    public static void setTarget(String host, int port) {
        targetHost = host;
        targetPort = port;
    }

    /** The local port the device answers to. */
    public static void setListenPort(int port) {
        listenPort = port;
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        // Returns the first device found, or the single failure result that executeForResults adds
        // when nothing answered.
        return executeForResults(1).get(0);
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException {
        // Plain threads have no Looper, so myLooper() returns null there and they pass this check.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Don't call the esptouch Task at Main(UI) thread directly.");
        }
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("the Esptouch task could be executed only once");
            }
            executed = true;
        }
        List<IEsptouchResult> results = new ArrayList<>();
        try {
            // The same socket bound to the listen port both sends and receives, so replies
            // addressed to that port arrive here.
            socket = new DatagramSocket(listenPort);
            socket.setBroadcast(true);
            socket.setSoTimeout((int) INTERVAL_MS);
            IEsptouchGenerator generator = new EsptouchGenerator(ssid, bssid, password, getPhoneAddress());
            InetAddress target = InetAddress.getByName(targetHost);
            byte[] buffer = new byte[64];
            long start = System.currentTimeMillis();
            int index = 0;
            while (!interrupted && results.size() < expectTaskResultCount
                    && System.currentTimeMillis() - start < TIMEOUT_MS) {
                long phase = (System.currentTimeMillis() - start) % (GUIDE_MS + DATUM_MS);
                byte[][] packets = phase < GUIDE_MS ? generator.getGCBytes2() : generator.getDCBytes2();
                // index keeps counting across phases, so switching sets resumes at index modulo
                // the new set's length rather than at its first packet; the guide set has 4
                // packets.
                byte[] packet = packets[index++ % packets.length];
                try {
                    socket.send(new DatagramPacket(packet, packet.length, target, targetPort));
                } catch (IOException e) {
                    Log.w(TAG, "send", e);
                    // Without this pause a send that keeps failing would only be paced by the
                    // receive timeout.
                    Thread.sleep(INTERVAL_MS);
                }
                // Called after every send attempt, including failed ones.
                receive(buffer, results);
            }
        } catch (InterruptedException | IOException e) {
            Log.e(TAG, "executeForResults", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        // Guarantees a non-empty list, which the get(0) in executeForResult relies on; the failure
        // records whether interrupt() was called.
        if (results.isEmpty()) {
            results.add(new EsptouchResult(false, null, null, interrupted));
        }
        return results;
    }

    /**
     * A timeout just returns, but any other IOException propagates and ends the whole run.
     */
    private void receive(byte[] buffer, List<IEsptouchResult> results) throws IOException {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return;
        }
        // Accepts only 11-byte replies whose first byte equals SSID plus password length plus 9.
        // For example, a 4-byte SSID and an 8-byte password expect 21. The first byte is read as
        // 0..255, so only length sums up to 246 can match.
        if (packet.getLength() != 11 || (buffer[0] & 0xFF) != ssid.length + password.length + 9) {
            return;
        }
        // Builds the MAC as 12 lowercase hex digits with no separators.
        StringBuilder mac = new StringBuilder();
        for (int i = 1; i < 7; i++) {
            mac.append(String.format("%02x", buffer[i] & 0xFF));
        }
        byte[] ip = new byte[]{buffer[7], buffer[8], buffer[9], buffer[10]};
        // Devices reply repeatedly, and matching on the MAC makes each device count once toward
        // expectTaskResultCount. Only success results are in the list at this point, so getBssid()
        // is non-null.
        for (IEsptouchResult result : results) {
            if (result.getBssid().equals(mac.toString())) {
                return;
            }
        }
        results.add(new EsptouchResult(true, mac.toString(), InetAddress.getByAddress(ip), false));
    }

    private InetAddress getPhoneAddress() throws IOException {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager != null ? wifiManager.getConnectionInfo().getIpAddress() : 0;
        return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
    }

    /**
     * Parses "aa:bb:cc:dd:ee:ff" into six bytes. With fewer parts the remaining bytes stay 0,
     * extra parts are ignored, and a non-hex part throws NumberFormatException.
     */
    private static byte[] parseBssid(String bssid) {
        byte[] bytes = new byte[6];
        if (bssid != null) {
            String[] parts = bssid.split(":");
            for (int i = 0; i < parts.length && i < 6; i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        }
        return bytes;
    }

    @Override
    public boolean isCancelled() {
        return interrupted;
    }

    @Override
    public void interrupt() {
        // Takes effect when the loop next evaluates its condition, within about one send plus 8
        // ms.
        interrupted = true;
    }

    /**
     * Immutable outcome; the failure variant carries a null bssid and a null address.
     */
    private static class EsptouchResult implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;
        private final InetAddress inetAddress;
        private final boolean cancelled;

        EsptouchResult(boolean suc, String bssid, InetAddress inetAddress, boolean cancelled) {
            this.suc = suc;
            this.bssid = bssid;
            this.inetAddress = inetAddress;
            this.cancelled = cancelled;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
