/*
 * Sends JPush broadcasts to the app's own package, as the push SDK would, and follows what the
 * receiver starts. Each test first signs in an account with one main member. A drug reminder
 * opened while the launcher is on top starts the splash screen, which routes to the tabs with the
 * push type. From the tabs it goes on to the drug screen, which shows the alert in a dialog. A
 * data push received while the tabs run shows a snackbar counting the new records. Opening it with
 * the tabs on top brings the tab screen forward and fetches again.
 */
package com.selrorix.galtenex.lib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.DrugActivity;
import com.selrorix.galtenex.ui.activity.SplashActivity;
import com.selrorix.galtenex.ui.activity.TabActivity;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** JPush notifications delivered to the receiver the manifest declares: a drug reminder opened, a new-data push. */
public class JPushReceiverTest extends AppTest {

    private BackendServer.Account account;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        account = server.addAccount("13800000000", "secret1");
        // The new member's id is stored as the main member, so the app starts with a member
        // chosen.
        int main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}")).getInt("id");
        AppRun.storeSession(server, account, main);
    }

    /** The task on top of the device, as ActivityManager reports it. */
    private void topActivity(ComponentName top) {
        // The shadow's whole task list is replaced by a single task, so anything that asks
        // ActivityManager for running tasks sees only this top activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void push(String action, int type, String alert) {
        // Both the category and the package are the app's own, so only its receiver gets the
        // broadcast, and the extra is JSON carrying only the push type.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":" + type + "}").putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        // Idling the main looper runs the receiver before the test looks at the started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drugReminderOpenedFromTheBackgroundStartsTheAppAndShowsTheReminder() throws Exception {
        // The launcher on top stands for the app being in the background.
        topActivity(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushReceiver.PUSH_DRUG_REMIND, "该吃二甲双胍了");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        Activity splash = AppRun.open(started);
        AppRun.allow(splash);
        Intent toTabs = AppRun.nextStarted(splash);
        // The push type must survive the splash screen so the tab screen knows to open the drug
        // screen next.
        assertEquals(5, toTabs.getIntExtra(JPushReceiver.PUSH_TYPE, 0));
        Activity tabs = AppRun.open(toTabs);
        Intent toDrugs = AppRun.nextStarted(tabs);
        assertEquals(DrugActivity.class.getName(), toDrugs.getComponent().getClassName());

        Activity drugs = AppRun.open(toDrugs);
        Dialog dialog = null;
        // Of all the dialogs shown in this run, the last one with the common title view is taken.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.common_dialog_title) != null) dialog = d;
        assertTrue(dialog.isShowing());
        assertEquals(drugs.getString(R.string.medicine_have_time), ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
        assertEquals("该吃二甲双胍了", ((TextView) dialog.findViewById(R.id.common_dialog_msg)).getText().toString());
        // The drug screen syncs its reminders with the server exactly once, and waitFor gives that
        // request time to finish.
        AppRun.waitFor(() -> server.count("sync_drug_remind") == 1);
    }

    @Test
    public void newDataPushShowsTheUnboundMeasureOnTheHomePage() throws Exception {
        Activity splash = AppRun.launch();
        // The tab screen is kept as a controller, so it can later be handed a new intent as an
        // activity that is already running.
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class, AppRun.nextStarted(splash)).setup();
        // Startup makes the first unbind_data request, and the received push and the opened push
        // each add one, so the count reaches 3 at the end.
        AppRun.waitFor(() -> server.count("unbind_data") == 1);
        JSONObject record = server.measuring.addRecord(account, 0, System.currentTimeMillis(), 0, 1);

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushReceiver.PUSH_DATA, "新的检测数据");
        // The snackbar's text view exists only once the snackbar is shown, so waitFor returns it
        // as soon as the lookup stops giving null.
        TextView text = AppRun.waitFor(() -> (TextView) tabs.get().findViewById(R.id.snackbar_text));
        AppRun.waitFor(() -> "您有 1 条新的检测消息".equals(text.getText().toString()));
        // The id of the record the server just returned has been saved in the prefs.
        assertEquals(record.getString("id"), PreferencesFactory.getInstance().getDataIdPreference().get());

        // Now the tab screen itself is on top, which is the foreground case.
        topActivity(new ComponentName(app, TabActivity.class));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushReceiver.PUSH_DATA, "新的检测数据");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), opened.getComponent().getClassName());
        // newIntent hands the started intent to the running tab screen, as the system would for an
        // activity already on top.
        tabs.newIntent(opened);
        AppRun.waitFor(() -> server.count("unbind_data") == 3);
    }
}
