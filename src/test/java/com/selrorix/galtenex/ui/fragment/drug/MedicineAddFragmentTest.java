/*
 * Drives the medicine reminder screens end to end under Robolectric against the in-process
 * BackendServer, and checks what the screens show, what the server stores and which alarms and
 * notifications follow. openReminders seeds an account, one member, its reminders and common
 * drugs, then walks from the tab screen through the more-functions page into DrugActivity. It
 * stores the member id and that activity in fields that the other helpers read, so it must run
 * first in every test. drag, done and setTime work the wheel dialogs, and ringsAt moves the clock
 * forward to fire a scheduled alarm.
 */
package com.selrorix.galtenex.ui.fragment.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.DrugActivity;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragmentTest;
import com.selrorix.galtenex.ui.view.TagCloudView;
import com.selrorix.galtenex.ui.view.datapicker.WheelView;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** The reminder editor: a new reminder built with the pickers and wheels, an edited time, the common-drug tags. */
public class MedicineAddFragmentTest extends AppTest {

    /**
     * Server id of the member that openReminders creates; the tests read that member's reminders
     * and drugs from the server maps under this key.
     */
    private int member;
    /**
     * Reminder activity that openReminders opens; view and clickItem search it, so it stays null
     * until that helper has run.
     */
    private DrugActivity drugs;

    /** Signed in with the given reminders and common drugs, then home menu → more → medicine reminders. */
    private ListView openReminders(JSONObject[] reminds, String... common) throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        member = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}")).getInt("id");
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the first test expects
        // a saved reminder to show up in this list.
        server.home.reminds.put(member, new ArrayList<>(Arrays.asList(reminds)));
        server.home.drugs.put(member, new ArrayList<>());
        // Each common drug gets a fresh server id from nextId and only a name.
        for (String name : common) server.home.drugs.get(member).add(new JSONObject().put("id", server.nextId()).put("name", name));
        Activity tabs = HomePageFragmentTest.startSignedIn(server, account, member);
        Toolbar toolbar = ((ToolbarLayout) tabs.findViewById(R.id.toolbar_home_page)).getToolbar();
        toolbar.getMenu().performIdentifierAction(R.id.action_more_function, 0);
        Activity more = AppRun.open(AppRun.nextStarted(tabs));
        more.findViewById(R.id.drug_remind_setup_layout).performClick();
        drugs = AppRun.open(AppRun.nextStarted(more));
        // Waits until every common drug has loaded and exactly one sync_drug_remind call has been
        // made, so later server counts start from a known state.
        AppRun.waitFor(() -> drugs.getMedicineRecentlyList().size() == common.length && server.count("sync_drug_remind") == 1);
        ListView list = (ListView) drugs.findViewById(R.id.listview_medicine_remind);
        // The list holds two rows beyond the reminders, and reminder rows start at position 1, so
        // with one reminder the count is 3.
        AppRun.waitFor(() -> list.getAdapter().getCount() == reminds.length + 2);
        return list;
    }

    private View view(int id) throws Exception {
        // Returns the view once the activity has it, which covers screens that appear only after a
        // click or a server answer.
        return AppRun.waitFor(() -> drugs.findViewById(id));
    }

    private void clickItem(int listId, int position) throws Exception {
        ListView list = (ListView) view(listId);
        // Lists fill after server answers, so the helper waits until the adapter reaches the
        // position.
        AppRun.waitFor(() -> list.getAdapter().getCount() > position);
        // getView inflates a fresh row to pass as the clicked view; idling the main looper
        // afterwards runs whatever the click posted, such as a dialog.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the finger up over the given number of wheel items (down for negative numbers), slowly, without a fling. */
    private static void drag(Dialog dialog, int wheelId, int items) {
        WheelView wheel = (WheelView) dialog.findViewById(wheelId);
        // The finger moves two TEXT_SIZE heights per item: items = 2 ends 4 × TEXT_SIZE pixels
        // above y = 500, and items = -1 ends 2 × TEXT_SIZE below it.
        float y = 500, to = y - items * wheel.TEXT_SIZE * 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 50, to, 0));
        // The up event comes a full second after the move, at the same y, so the last movement has
        // no speed and the wheel stops on the item under the finger.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, to, 0));
    }

    private static void done(Dialog dialog) {
        // custom_dialog_button confirms the wheel dialog, and idling lets the chosen value reach
        // the form.
        dialog.findViewById(R.id.custom_dialog_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the wheel of the time row at the given list position and turns it to hh:mm. */
    private void setTime(int position, int hh, int mm) throws Exception {
        clickItem(R.id.listview_medicine_add_time_viewgroup, position);
        // The click in clickItem opened this dialog, so it is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView times = (ListView) view(R.id.listview_medicine_add_time_viewgroup);
        // Reads the time the row shows now, as hh:mm, because the drags are relative to it.
        String[] shown = ((TextView) times.getAdapter().getView(position, null, times).findViewById(R.id.tv_medicine_time_show))
                .getText().toString().split(":");
        // The hour wheel is R.id.year and the minute wheel R.id.month; a row showing 08:00 turned
        // to 9:15 drags the hours 1 item and the minutes 15.
        drag(dialog, R.id.year, hh - Integer.parseInt(shown[0]));
        drag(dialog, R.id.month, mm - Integer.parseInt(shown[1]));
        done(dialog);
    }

    private static String rowText(ListView list, int position, int id) {
        // Reads the text from a freshly inflated row, not from the row on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void newReminderFromPickersAndWheelsIsUploadedListedAndStored() throws Exception {
        // No reminders and one common drug, so the list starts with only its two extra rows.
        ListView list = openReminders(new JSONObject[0], "维生素C");
        view(R.id.ll_medicine_remind_add).performClick();

        view(R.id.ll_medicine_add_name).performClick();
        // Picks the first class and then the first drug in it; the name row must then read 二甲双胍.
        clickItem(R.id.listview_medicine_class, 0);
        clickItem(R.id.listview_medicine_choose, 0);
        AppRun.waitFor(() -> "二甲双胍".equals(((TextView) view(R.id.tv_medicine_add_name)).getText().toString()));

        view(R.id.ll_medicine_add_unit).performClick();
        Dialog units = ShadowDialog.getLatestDialog();
        // One item along the unit wheel selects 粒, as the assertion below checks.
        drag(units, R.id.year, 1);
        done(units);
        view(R.id.ll_medicine_add_weight).performClick();
        Dialog weight = ShadowDialog.getLatestDialog();
        // Two items along the amount wheel give 3.
        drag(weight, R.id.year, 2);
        done(weight);
        view(R.id.ll_medicine_add_time).performClick();
        setTime(1, 8, 30);
        ((CheckBox) view(R.id.cb_monday)).setChecked(true);
        ((CheckBox) view(R.id.cb_wednesday)).setChecked(true);
        assertEquals("粒", ((TextView) view(R.id.tv_medicine_add_unit)).getText().toString());
        assertEquals("3", ((TextView) view(R.id.tv_medicine_add_weight)).getText().toString());

        view(R.id.btn_medicine_add_save).performClick();
        // Saving replaces the list view, so the wait accepts only a new ListView with one reminder
        // plus the two extra rows.
        ListView shown = AppRun.waitFor(() -> {
            ListView l = (ListView) drugs.findViewById(R.id.listview_medicine_remind);
            return l != null && l != list && l.getAdapter().getCount() == 3 ? l : null;
        });
        assertEquals("二甲双胍", rowText(shown, 1, R.id.tv_medicine_text_item_name));
        // The row shows the time, a slash, then the amount followed by its unit.
        assertEquals("08:30/3粒", rowText(shown, 1, R.id.tv_medicine_text_item_time_and_weight));
        assertEquals(drugs.getString(R.string.drug_remind_create_success), ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.home.reminds.get(member).get(0);
        // Monday and Wednesday are stored as days 2 and 4, counting Sunday as 1; enable is 1 for a
        // new reminder, and times holds the one chosen time.
        assertEquals("二甲双胍|粒|3|1|2,4|[{\"time\":\"08:30\"}]", stored.getString("name") + "|" + stored.getString("units") + "|"
                + stored.getInt("number") + "|" + stored.getInt("enable") + "|" + stored.getString("days") + "|" + stored.getJSONArray("times"));
        // The local reminder takes the id that the server assigned.
        assertEquals(stored.getInt("id"), drugs.getMedicineRemindList().get(0).getId());
        // A drug name that is not yet a common drug is appended after the existing 维生素C.
        assertEquals(Arrays.asList("维生素C", "二甲双胍"), Arrays.asList(server.home.drugs.get(member).get(0).getString("name"),
                server.home.drugs.get(member).get(1).getString("name")));
    }

    private static JSONObject remind(int id, String name, String time) throws Exception {
        // Builds a reminder as the server holds it: units 片, amount 2, enabled, days 1 and 7, one
        // time; callers override fields with put.
        return new JSONObject().put("id", id).put("name", name).put("units", "片").put("number", 2).put("enable", 1)
                .put("days", "1,7").put("times", new JSONArray().put(new JSONObject().put("time", time)));
    }

    @Test
    public void editedTimeIsUploadedAndPushedAndAnUnchangedSaveSendsNothing() throws Exception {
        // 501 runs on days 2 to 6, Monday to Friday, at 08:00; 502 is disabled.
        openReminders(new JSONObject[]{remind(501, "阿司匹林", "08:00").put("days", "2,3,4,5,6"), remind(502, "钙片", "21:00").put("enable", 0)}, "阿司匹林");
        // Row 1 is the first reminder, 501.
        clickItem(R.id.listview_medicine_remind, 1);
        setTime(1, 9, 15);
        view(R.id.btn_medicine_add_save).performClick();
        AppRun.waitFor(() -> server.count("upload_drug_remind") == 1 && drugs.findViewById(R.id.listview_medicine_remind) != null);
        // After the upload, the edited reminder sits at index 1 of the server's list and keeps id
        // 501.
        assertEquals("09:15", server.home.reminds.get(member).get(1).getJSONArray("times").getJSONObject(0).getString("time"));
        assertEquals(501, server.home.reminds.get(member).get(1).getInt("id"));
        assertEquals(drugs.getString(R.string.drug_remind_modify_success), ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) drugs.findViewById(R.id.listview_medicine_remind);
        assertEquals("09:15/2片", rowText(list, 1, R.id.tv_medicine_text_item_time_and_weight));

        clickItem(R.id.listview_medicine_remind, 1);
        // Setting the same 09:15 again leaves the reminder unchanged, so the save below must
        // upload neither the reminder nor the member's drugs.
        setTime(1, 9, 15);
        view(R.id.btn_medicine_add_save).performClick();
        AppRun.waitFor(() -> drugs.findViewById(R.id.listview_medicine_remind) != null);
        assertEquals(1, server.count("upload_drug_remind"));
        assertEquals(0, server.count("upload_member_drugs"));

        // The server pushes the enabled reminder at its next weekday 09:15, and the disabled one not at all.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) drugs.getSystemService(Context.ALARM_SERVICE));
        // Only one alarm, because 502 is disabled.
        AppRun.waitFor(() -> alarms.getScheduledAlarms().size() == 1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // Hour and minute are joined without padding, so 9 and 15 give "915".
        assertEquals("915", "" + at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE));
        // Days 2 to 6 leave out Saturday and Sunday.
        assertTrue(at.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && at.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        NotificationManager notifications = (NotificationManager) drugs.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification push = ringsAt(alarms, notifications, at);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The shadow ActivityManager reports DrugActivity as the top task before the
        // notification's intent is sent; the activity that the intent starts is opened below.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = drugs.getComponentName();
        shadowOf((ActivityManager) drugs.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        push.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Activity reminded = AppRun.open(shadowOf(drugs.getApplication()).getNextStartedActivity());
        Dialog dialog = AppRun.waitFor(() -> {
            // Picks the showing dialog that has a common_dialog_title, and skips other dialogs
            // still held in the shadow's list.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.common_dialog_title) != null) return d;
            return null;
        });
        assertEquals(reminded.getString(R.string.medicine_have_time), ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
        // The message is the drug name, a space, then the amount and unit.
        assertEquals("阿司匹林 2片", ((TextView) dialog.findViewById(R.id.common_dialog_msg)).getText().toString());

        // Once shown, the next weekday's push follows, and rings when the clock gets there.
        notifications.cancelAll();
        // The next trigger is the next weekday at the same time: from a Friday it skips the
        // weekend by 3 days, otherwise 1 day, so Friday 09:15 leads to Monday 09:15.
        at.add(Calendar.DAY_OF_YEAR, at.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? 3 : 1);
        AppRun.waitFor(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(at.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        ringsAt(alarms, notifications, at);

        // Switched off in the list: the server takes back the next push, and a week passes without one.
        list = (ListView) drugs.findViewById(R.id.listview_medicine_remind);
        // Waits for the follow-up alarm that the last ring scheduled before switching the reminder
        // off.
        AppRun.waitFor(() -> alarms.getScheduledAlarms().size() == 1);
        // Row 1's toggle switches 501 off.
        list.getAdapter().getView(1, null, list).findViewById(R.id.togglebutton_medicine_remind).performClick();
        // Switching it off uploads the reminder a second time and must leave no alarm scheduled.
        AppRun.waitFor(() -> server.count("upload_drug_remind") == 2 && alarms.getScheduledAlarms().isEmpty());
        notifications.cancelAll();
        // A week past the last ring covers every weekday on which the reminder would have rung.
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis() + 7 * 24 * 3600 * 1000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty() && shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** Runs the clock to the alarm's time, as the phone's AlarmManager then fires it; returns the notification shown. */
    private static Notification ringsAt(ShadowAlarmManager alarms, NotificationManager notifications, Calendar at) throws Exception {
        // Sets the clock to the trigger time before firing, so the alarm runs at the time it was
        // set for.
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Returns the first notification once one has been posted.
        return AppRun.waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty() ? null : shadowOf(notifications).getAllNotifications().get(0));
    }

    @Test
    public void commonDrugTagNamesTheReminderAndLongPressDeletesOne() throws Exception {
        openReminders(new JSONObject[0], "维生素C", "钙片");
        view(R.id.ll_medicine_remind_add).performClick();
        view(R.id.ll_medicine_add_name).performClick();
        TagCloudView tags = (TagCloudView) view(R.id.tagcloudview_medicine_recently);
        assertEquals(2, tags.getChildCount());
        // Tag order is not assumed, so the 钙片 tag is found by its text.
        View calcium = "钙片".equals(((TextView) tags.getChildAt(0)).getText().toString()) ? tags.getChildAt(0) : tags.getChildAt(1);
        calcium.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_pos).performClick();
        // The deletion must reach both the server's list and the tag cloud.
        AppRun.waitFor(() -> server.home.drugs.get(member).size() == 1 && tags.getChildCount() == 1);
        assertEquals("维生素C", server.home.drugs.get(member).get(0).getString("name"));

        // Tapping the remaining tag fills the reminder's name with it.
        tags.getChildAt(0).performClick();
        AppRun.waitFor(() -> "维生素C".equals(((TextView) view(R.id.tv_medicine_add_name)).getText().toString()));
    }
}
