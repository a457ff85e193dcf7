/*
 * Gives the main member two medicine reminders on the backend, one with a single time and one with
 * two. The test opens the medicine screen from the more page and waits for the list. The adapter
 * count includes more than one row per reminder: it is 4 with both reminders and 3 after one is
 * deleted, and the first reminder sits at position 1. Deleting it through the row's button and the
 * confirm dialog must remove it on the server as well.
 */
package com.selrorix.galtenex.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragmentTest;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Medicine reminders from the home menu's "more" page: the member's reminders synced and listed, one deleted. */
public class DrugActivityTest extends AppTest {

    /**
     * Builds a reminder as the backend stores it: id, name, unit, dose 2, enabled, every weekday,
     * and one times entry per argument.
     */
    private static JSONObject remind(int id, String name, String... times) throws Exception {
        JSONArray t = new JSONArray();
        for (String time : times) t.put(new JSONObject().put("time", time));
        return new JSONObject().put("id", id).put("name", name).put("units", "片").put("number", 2)
                .put("enable", 1).put("days", "1,2,3,4,5,6,7").put("times", t);
    }

    @Test
    public void syncedRemindersAreListedAndOneIsDeleted() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        JSONObject main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        int id = main.getInt("id");
        // Reminders are keyed by member id in a mutable list, since the delete below is checked by
        // that list shrinking.
        server.home.reminds.put(id, new ArrayList<>(Arrays.asList(remind(501, "阿司匹林", "08:00"), remind(502, "维生素C", "12:00", "20:00"))));
        Activity tabs = HomePageFragmentTest.startSignedIn(server, account, id);
        Toolbar toolbar = ((ToolbarLayout) tabs.findViewById(R.id.toolbar_home_page)).getToolbar();
        toolbar.getMenu().performIdentifierAction(R.id.action_more_function, 0);
        Activity more = AppRun.open(AppRun.nextStarted(tabs));
        more.findViewById(R.id.drug_remind_setup_layout).performClick();
        Intent next = AppRun.nextStarted(more);
        assertEquals(DrugActivity.class.getName(), next.getComponent().getClassName());
        Activity drugs = AppRun.open(next);

        ListView list = (ListView) drugs.findViewById(R.id.listview_medicine_remind);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 4);
        // Builds row 1 fresh, with no recycled view, to read the reminder's name from it.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("阿司匹林", ((TextView) row.findViewById(R.id.tv_medicine_text_item_name)).getText().toString());

        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // The delete only goes through once the confirm dialog's positive button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_pos).performClick();
        // The list refreshes after the delete request returns, so the test polls for the smaller
        // count.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(1, server.home.reminds.get(id).size());
        // The reminder that remains is 502, so the tapped row deleted 501.
        assertEquals(502, server.home.reminds.get(id).get(0).getInt("id"));
    }
}
