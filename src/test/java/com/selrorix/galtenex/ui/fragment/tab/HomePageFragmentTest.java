/*
 * Tests of the home tab run under Robolectric against BackendServer. setUp gives every test one
 * account with the main member Li, and each test adds measuring records before startSignedIn opens
 * the tab screen. The app fills its views asynchronously, so each check of the list, the risk
 * header or the Me tab waits on AppRun.waitFor before it asserts.
 */
package com.selrorix.galtenex.ui.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.view.DropDownPopupWindow;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.RuntimeEnvironment;

/** The home tab after the start: risk header and measure list of the current member, member switch (also on the Me tab), measure reminder. */
public class HomePageFragmentTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The long literal keeps this product,
     * and multiples such as 2 * DAY, in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private BackendServer.Account account;
    private JSONObject main;

    @Before
    public void setUp() throws Exception {
        account = server.addAccount("13800000000", "secret1");
        // The returned object carries the id the server assigned, which the tests read with
        // getInt("id").
        main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
    }

    /** Stored session, then the start from the launcher up to the tab screen, which it opens. */
    public static Activity startSignedIn(BackendServer server, BackendServer.Account account, int mainId) throws Exception {
        return AppRun.open(AppRun.startSignedIn(server, account, mainId));
    }

    @Test
    public void homePageShowsRiskAndMeasuresAndSchedulesTheMeasureReminder() throws Exception {
        int id = main.getInt("id");
        long now = System.currentTimeMillis();
        server.measuring.addRecord(account, id, now - 2 * DAY, 0, 0, 1, 0, 1);
        server.measuring.addRecord(account, id, now - DAY, 0, 0, 0, 0, 0);
        Activity tabs = startSignedIn(server, account, id);
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.recycler_home_page);
        // The list holds two rows beyond the records, so 2 records give 4 items. Both conditions
        // are checked together, so the assertions below run only once the records and the risk
        // label have both arrived.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 4
                && "- 健 康 -".equals(((TextView) tabs.findViewById(R.id.health_state_show)).getText().toString()));
        // The records must also be saved in the local home list database, one row per record.
        assertEquals(2, DatabaseFactory.getInstance().getHomeListDatabase().findDataLengthByMemberId(id));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) tabs.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is taken as the measure reminder, and it must fall more than a
        // day after the test began.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > now + DAY);
        alarms.fireAlarm(alarm);
        NotificationManager nm = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification follows the fired alarm later, so the test waits for it. Its text must
        // name the main member from setUp.
        AppRun.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("请Li提前做好准备，取晨尿复查！",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void pickingAnotherMemberShowsThatMembersListAndMeTab() throws Exception {
        JSONObject child = server.addMember(account, new JSONObject("{name:'Xiao',sex:0,birthday:'2010-5-1',portraitId:2,weight:30,height:130}"));
        // The main member gets one record and the child two. That gives 3 items for the main
        // member and 4 once the child is picked.
        server.measuring.addRecord(account, main.getInt("id"), System.currentTimeMillis() - DAY, 0);
        server.measuring.addRecord(account, child.getInt("id"), System.currentTimeMillis() - 2 * DAY, 0, 1);
        server.measuring.addRecord(account, child.getInt("id"), System.currentTimeMillis() - DAY, 0, 0);
        Activity tabs = startSignedIn(server, account, main.getInt("id"));
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.recycler_home_page);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3);
        tabs.findViewById(R.id.tab_icon_setup).performClick();
        // waitFor here hands back the Me tab's name view. The same view object is checked again
        // after the switch.
        TextView meName = AppRun.waitFor(() -> (TextView) tabs.findViewById(R.id.tv_setup_username));
        assertEquals("Li", meName.getText().toString());
        tabs.findViewById(R.id.tab_icon_home).performClick();

        DropDownPopupWindow spinner = find((ViewGroup) tabs.findViewById(R.id.toolbar_home_page), DropDownPopupWindow.class);
        spinner.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView members = find((ViewGroup) popup.getContentView(), ListView.class);
        AppRun.waitFor(() -> members.getAdapter().getCount() == 2);
        // Position 1 is the second member, Xiao, as the assertions below confirm.
        members.performItemClick(null, 1, 1);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The switch must reach the MemberManager, the spinner's text and the stored preference.
        assertEquals(child.getInt("id"), MemberManager.getInstance().getCurrentMemberId());
        assertEquals("Xiao", spinner.getText().toString());
        assertEquals(child.getInt("id"), PreferencesFactory.getInstance().getCurrentMemberPreferences().get().intValue());
        tabs.findViewById(R.id.tab_icon_setup).performClick();
        // The Me tab view taken before the switch now shows the child, so it is updated in place.
        assertEquals("Xiao", meName.getText().toString());
        tabs.findViewById(R.id.linear_enter_edit_member_page).performClick();
        // The edit page receives the current member as the serializable memberModel extra, which
        // must be the child.
        MemberModel edited = (MemberModel) AppRun.nextStarted(tabs).getSerializableExtra("memberModel");
        assertEquals(child.getInt("id"), edited.getMemberId());
    }

    @Test
    public void aRecreatedHomeViewStillTakesTheRefreshedRisk() throws Exception {
        int id = main.getInt("id");
        server.measuring.addRecord(account, id, System.currentTimeMillis() - DAY, 0, 0, 0, 0, 0);
        Activity tabs = startSignedIn(server, account, id);
        AppRun.waitFor(() -> "- 健 康 -".equals(((TextView) tabs.findViewById(R.id.health_state_show)).getText().toString()));
        server.measuring.addRecord(account, id, System.currentTimeMillis(), 1, 0, 0, 0, 0);
        Fragment home = null;
        // If more than one HomePageFragment is found, the last one wins.
        for (Fragment fragment : tabs.getFragmentManager().getFragments()) {
            if (fragment instanceof HomePageFragment) home = fragment;
        }
        // Detaching and attaching with commitNow runs at once, tearing down and rebuilding the
        // fragment's view. The rebuilt view must show the risk refreshed from the server's newer
        // record.
        tabs.getFragmentManager().beginTransaction().detach(home).commitNow();
        tabs.getFragmentManager().beginTransaction().attach(home).commitNow();
        AppRun.waitFor(() -> "- 亚 健 康 -".equals(((TextView) tabs.findViewById(R.id.health_state_show)).getText().toString()));
    }

    /**
     * Depth-first search of the group's descendants, not the group itself, for the first view of
     * the given type. A matching ViewGroup is returned without searching inside it, and null means
     * none was found.
     */
    public static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
