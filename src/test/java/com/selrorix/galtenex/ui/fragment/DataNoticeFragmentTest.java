/*
 * Lists measurement notices on ControlActivity's notice page after sign-in. The server holds two
 * records, one for the signed-in member and one with member id 0. Both show as rows, and each of
 * the two related requests is made once. Tapping the first row opens the web result page for the
 * member's own record.
 */
package com.selrorix.galtenex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.ControlActivity;
import com.selrorix.galtenex.ui.activity.WebActivity;


import org.json.JSONObject;
import org.junit.Test;

public class DataNoticeFragmentTest extends AppTest {

    @Test
    public void noticesOfNewMeasurementsAreListedAndOpenTheirResult() throws Exception {
        DataRun run = DataRun.signIn(server);
        JSONObject mine = server.measuring.addRecord(run.account, run.member.getInt("id"), System.currentTimeMillis(), 0, 1);
        server.measuring.addRecord(run.account, 0, System.currentTimeMillis(), 2, 0);
        Activity page = DataRun.control(ControlActivity.NOTICE_TYPE);
        ListView list = page.findViewById(R.id.listView);
        // Waits for both adapter entries and both child views, because the row texts are read from
        // the laid-out children.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertTrue(DataRun.texts(list.getChildAt(0)).contains("Wang"));
        assertEquals(1, server.count("sync_device_relevance_member"));
        assertEquals(1, server.count("data_message"));
        // The first row is the signed-in member's record, so its id must be the result page's
        // data_id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = AppRun.nextStarted(page);
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(mine.getString("id"), detail.getStringExtra("data_id"));
    }
}
