/*
 * Checks the lead bind screen for a signed-in account with a bound device. Its fetch button names
 * the member, a fetch with no records shows a toast, and once a record exists a fetch opens
 * WebActivity for that record's id.
 */
package com.selrorix.galtenex.ui.fragment.lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.ControlActivity;
import com.selrorix.galtenex.ui.activity.WebActivity;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LeadBindFragmentTest extends AppTest {

    @Test
    public void theDevicesNewestMeasurementOfTheMemberIsFetched() throws Exception {
        DataRun run = DataRun.signInWithBoundDevice(server);
        Activity page = DataRun.control(ControlActivity.LEAD_BIND_TYPE);
        Button fetch = page.findViewById(R.id.btn_lead_bind);
        assertTrue(fetch.getText().toString().contains("Wang"));
        fetch.performClick();
        // Waiting for the button to be enabled again means the first fetch has finished before the
        // toast is checked.
        AppRun.waitFor(() -> fetch.isEnabled());
        assertEquals(page.getString(R.string.no_data_for_a_moment), ShadowToast.getTextOfLatestToast());
        // The record is added only after the empty fetch, so the second fetch finds it.
        JSONObject record = server.measuring.addRecord(run.account, run.member.getInt("id"), System.currentTimeMillis(), 0, 1);
        fetch.performClick();
        Intent detail = AppRun.nextStarted(page);
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(record.getString("id"), detail.getStringExtra("data_id"));
    }
}
