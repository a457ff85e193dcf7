/*
 * Checks ControlActivity's history page. Three records on two days must give two day entries and
 * two pager pages, and today's page must list its two records. A tapped record opens a detail view
 * that back closes without finishing the page. Choosing the older day reloads the pager with one
 * page, which brings the history query to two requests in all.
 */
package com.selrorix.galtenex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.DataAnalysisManager;
import com.selrorix.galtenex.ui.activity.ControlActivity;


import org.junit.Test;

public class HistoryFragmentTest extends AppTest {

    /**
     * 86,400,000 ms; the last factor is a long, so the product is computed as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    @Test
    public void measuringDaysAreListedAndEachDayShowsItsRecords() throws Exception {
        DataRun run = DataRun.signIn(server);
        int member = run.member.getInt("id");
        long now = System.currentTimeMillis();
        // Two records a second apart fall on today, and the one three days back gives the second
        // day.
        server.measuring.addRecord(run.account, member, now, 0, 2);
        server.measuring.addRecord(run.account, member, now - 1000, 1, 0);
        server.measuring.addRecord(run.account, member, now - 3 * DAY, 0, 0, 3);
        Activity page = DataRun.control(ControlActivity.HISTORY_TYPE);
        ViewPager pager = page.findViewById(R.id.viewpager_list);
        ListView times = page.findViewById(R.id.lv_time);
        AppRun.waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(2, times.getAdapter().getCount());
        // The pager's first child is today's list, filled by the first history query.
        ListView first = (ListView) pager.getChildAt(0);
        AppRun.waitFor(() -> first.getChildCount() == 2);
        assertTrue(DataRun.texts(first).contains(DataAnalysisManager.getInstance().getItemName(1)));
        // Tapping the second record opens the detail, whose title must be the name of item 2.
        first.performItemClick(first.getChildAt(1), 1, 1);
        TextView name = AppRun.waitFor(() -> (TextView) page.findViewById(R.id.tv_item_name));
        AppRun.waitFor(() -> name.getText().toString().equals(DataAnalysisManager.getInstance().getItemName(2)));
        // Back closes only the detail view; the page stays open.
        page.onBackPressed();
        AppRun.waitFor(() -> page.findViewById(R.id.tv_item_name) == null);
        assertFalse(page.isFinishing());
        // Choosing the older day asks the server again and leaves the pager with one page.
        times.performItemClick(times.getChildAt(1), 1, 1);
        AppRun.waitFor(() -> pager.getAdapter().getCount() == 1);
        assertEquals(2, server.count("query_history_data"));
    }
}
