/*
 * Binds a Wi-Fi device found on the network. The test fakes a connected Wi-Fi network on loopback
 * and runs a small UDP device on loopback port 988 that answers every query with one fixed reply.
 * It then walks the connect page from the Wi-Fi password to the device list. The chosen device
 * must be bound on the server and in DeviceManager, and the first query the device received is
 * checked. The device thread adds queries while the test thread reads them, so both lock the list.
 * tearDown closes the socket, which ends that thread, and clears the target property.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.device.esptouch.EsptouchTask;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.ui.activity.TabActivity;
import com.selrorix.galtenex.ui.utils.UiHelper;


import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class ConnectingFragmentTest extends AppTest {

    /**
     * Socket of the simulated device; null when the test did not start it.
     */
    private DatagramSocket device;
    /**
     * Queries in arrival order, guarded by the list's own monitor.
     */
    private final List<String> queries = new ArrayList<>();

    @After
    public void tearDown() {
        // Closing the socket makes the blocked receive throw, which ends the device thread through
        // its catch.
        if (device != null) device.close();
        System.clearProperty("smartlink.target");
    }

    /** The Wi-Fi test device on loopback port 988: answers the MAC query with the new format, type 2. */
    private void startDevice() throws Exception {
        // Port 988 on loopback; binding fails if another socket already holds that port.
        device = new DatagramSocket(988, InetAddress.getLoopbackAddress());
        // The property stays set to loopback for the length of the test and is cleared in
        // tearDown.
        System.setProperty("smartlink.target", "127.0.0.1");
        new Thread(() -> {
            byte[] buffer = new byte[64];
            byte[] answer = {(byte) 0xAA, 0x02, (byte) 0xFD, (byte) 0xAC, (byte) 0xCF, 0x23, 0x00, 0x11, 0x22};
            try {
                // Each query is recorded as text and answered with the same reply, sent back to
                // the query's own address, until the socket is closed.
                while (true) {
                    DatagramPacket query = new DatagramPacket(buffer, buffer.length);
                    device.receive(query);
                    synchronized (queries) {
                        // Only the received length is read, because the buffer is reused for every
                        // packet.
                        queries.add(new String(buffer, 0, query.getLength()));
                    }
                    device.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
                }
            } catch (Exception closed) {
                // the test is over
            }
        }).start();
    }

    private void connectWifi(Application app) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection because the shadow factory takes no such argument, so
        // the network reports WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // The same NetworkInfo is both the active network and the one returned for TYPE_WIFI.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        // The Wi-Fi address is loopback, the same interface the simulated device listens on.
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void deviceFoundOnTheWifiIsBoundToTheAccount() throws Exception {
        DataRun run = DataRun.signIn(server);
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);
        startDevice();
        // The target is set to loopback port 7001 for this test.
        EsptouchTask.setTarget("127.0.0.1", 7001);
        UiHelper.showDeviceWherePage(app, false);
        Activity page = AppRun.open(shadowOf(app).getNextStartedActivity());
        // The SSID field is prefilled from the faked WifiInfo.
        assertEquals("HomeNet", ((EditText) page.findViewById(R.id.et_ssid)).getText().toString());
        ((EditText) page.findViewById(R.id.et_pwd)).setText("wifi-pass");
        page.findViewById(R.id.bt_confirm).performClick();
        RadioGroup devices = AppRun.waitFor(() -> (RadioGroup) page.findViewById(R.id.rg_devices_list));
        // Exactly one device must appear after the simulated device has answered.
        AppRun.waitFor(() -> devices.getChildCount() == 1);
        ((RadioButton) devices.getChildAt(0)).setChecked(true);
        page.findViewById(R.id.bt_connect_device_1).performClick();
        Intent next = AppRun.nextStarted(page);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        // The account's bound device id on the server must be accf23001122, the same id
        // DeviceManager holds.
        assertEquals("accf23001122", server.measuring.devices.get(run.account.id).getString("id"));
        assertTrue(DeviceManager.getInstance().isBinded());
        assertEquals("accf23001122", DeviceManager.getInstance().getDeviceModel().getDeviceId());
        synchronized (queries) {
            // The first query must be the MAC query in AT form, carriage return included.
            assertEquals("hlkAT at+mac=?\r", queries.get(0));
        }
    }
}
