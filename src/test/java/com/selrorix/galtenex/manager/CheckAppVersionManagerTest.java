/*
 * Publishes an app version on the test backend and starts the app to see how the update dialog
 * behaves. With force 1 the splash shows the important-update dialog: its positive button finishes
 * the splash with a toast, and its negative button downloads the APK. If that download fails, a
 * new dialog is offered. With force 0 the start goes on to the tab screen, where the positive
 * button downloads. The helper installsAfterTapping follows a download to the install intent and
 * checks the saved file, whose body the backend serves as "APK " plus the URL.
 */
package com.selrorix.galtenex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.TabActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The version check of the start: a forced update stops the start at its dialog, a normal one is offered on the tab screen. */
public class CheckAppVersionManagerTest extends AppTest {

    /**
     * Version 9.0.0 is what names the downloaded file 9.0.0.apk; force chooses between the forced
     * and the normal dialog.
     */
    private void publish(int force) throws Exception {
        server.publishedApp = new JSONObject().put("version", "9.0.0").put("force", force)
                .put("url", "http://backend.example/download/galtenex-9.0.0.apk").put("description", "new strips");
    }

    private static Dialog dialogShown() throws Exception {
        // The lambda gives null until a dialog is showing, so waitFor keeps polling and then hands
        // back that dialog.
        return AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    /** Taps the button and waits for the downloaded APK to be handed to the installer. */
    private static void installsAfterTapping(Dialog dialog, int button) throws Exception {
        dialog.findViewById(button).performClick();
        // The install intent is read from the application's queue of started activities, not from
        // one activity's queue.
        Intent install = AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path points at the downloaded file on disk.
        File apk = new File(install.getData().getPath());
        assertEquals("9.0.0.apk", apk.getName());
        // The file holds exactly what the backend served for the published URL, so the body was
        // saved unchanged.
        assertEquals("APK http://backend.example/download/galtenex-9.0.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void forcedUpdateStopsTheStartUntilTheApkIsInstalled() throws Exception {
        publish(1);
        Activity splash = AppRun.launch();
        Dialog dialog = dialogShown();
        assertEquals(splash.getString(R.string.this_update_important), ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
        assertEquals("new strips", ((TextView) dialog.findViewById(R.id.common_dialog_msg)).getText().toString());
        // On the forced dialog the positive button quits the start: the splash finishes and asks
        // for an immediate update.
        dialog.findViewById(R.id.common_dialog_pos).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.please_update_immediately), ShadowToast.getTextOfLatestToast());

        // A failed download offers the update again.
        Activity retried = AppRun.launch();
        Dialog offered = dialogShown();
        // The URL is changed after the dialog is already shown; the next tap is expected to end in
        // the download_error toast.
        server.publishedApp.put("url", "http://backend.example/download/moved.apk");
        // On the forced dialog the negative button is the one that starts the download.
        offered.findViewById(R.id.common_dialog_neg).performClick();
        AppRun.waitFor(() -> retried.getString(R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
        Dialog again = dialogShown();
        // The retry shows a new dialog object, not the earlier one shown again, and it keeps the
        // forced title.
        assertTrue(again != offered);
        assertEquals(splash.getString(R.string.this_update_important), ((TextView) again.findViewById(R.id.common_dialog_title)).getText().toString());
        // Publishing again restores the working URL, so the second attempt from this dialog
        // downloads the real file.
        publish(1);
        installsAfterTapping(again, R.id.common_dialog_neg);

        splash = AppRun.launch();
        installsAfterTapping(dialogShown(), R.id.common_dialog_neg);
        // After installing, every intent the splash started has no component, so it never went on
        // to another screen of the app.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) assertEquals(null, i.getComponent());
    }

    @Test
    public void normalUpdateIsOfferedOnTheTabScreen() throws Exception {
        // Force 0 marks the update as optional, so the start does not stop at the splash.
        publish(0);
        BackendServer.Account account = server.addAccount("13800000005", "secret1");
        JSONObject member = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        Intent next = AppRun.startSignedIn(server, account, member.getInt("id"));
        // With an optional update the signed-in start still reaches TabActivity, where the dialog
        // then appears.
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        AppRun.open(next);
        Dialog dialog = dialogShown();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_new_version),
                ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
        // On the optional dialog the positive button downloads, unlike the forced dialog where
        // positive quits.
        installsAfterTapping(dialog, R.id.common_dialog_pos);
    }
}
