/*
 * Unbinds the device from the device manager page; sign-in starts with a device bound on the
 * server and in DeviceManager. The unbind dialog must name the device, and confirming it finishes
 * the page. Afterwards the server, DeviceManager and the stored device preferences must no longer
 * hold the binding.
 */
package com.selrorix.galtenex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.ControlActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DeviceManagerFragmentTest extends AppTest {

    @Test
    public void boundDeviceIsUnboundFromThePhone() throws Exception {
        DataRun run = DataRun.signInWithBoundDevice(server);
        assertTrue(DeviceManager.getInstance().isBinded());
        Activity page = DataRun.control(ControlActivity.DEVICE_MANAGER);
        page.findViewById(R.id.view_unbind).performClick();
        // The dialog text is read from its whole decor view; the device shown must contain 001122.
        assertTrue(DataRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("001122"));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_pos).performClick();
        AppRun.waitFor(page::isFinishing);
        assertFalse(server.measuring.devices.containsKey(run.account.id));
        assertFalse(DeviceManager.getInstance().isBinded());
        // String.valueOf turns a null id into "null" and the replace turns that into "", so both a
        // null and an empty stored id pass.
        assertEquals("", String.valueOf(PreferencesFactory.getInstance().getDevicePreferences().get().getDeviceId()).replace("null", ""));
    }
}
