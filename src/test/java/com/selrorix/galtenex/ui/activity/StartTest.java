/*
 * Starts the app from the launcher against the test server in three situations: a new install, a
 * stored session, and a crash left by an earlier run. Each test follows the splash screen to the
 * activity it starts next and checks the server requests that were made. AppRun.shot records a
 * screenshot of each screen reached.
 */
package com.selrorix.galtenex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.persistence.database.DbInfo;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start from the launcher, against the replacement server; writes a screenshot of each screen reached. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void newInstallEndsOnTheLoginScreen() throws Exception {
        // A new install has no session, so the splash starts the login screen; it also asks for
        // app_update once and writes a non-empty data analysis file.
        Activity splash = AppRun.launch();
        AppRun.shot(splash, "01-splash");
        Intent next = AppRun.nextStarted(splash);
        assertEquals(LoginContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.count("app_update"));
        assertTrue(new File(DbInfo.DATA_ANALYSIS_PATH).length() > 0);
        AppRun.shot(AppRun.open(next), "02-login");
    }

    @Test
    public void storedSessionSyncsMembersAndOpensTheHomePage() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        JSONObject member = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        // With a session stored beforehand, the splash skips login, opens the tab activity and
        // syncs members exactly once.
        AppRun.storeSession(server, account, member.getInt("id"));
        Activity splash = AppRun.launch();
        Intent next = AppRun.nextStarted(splash);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.count("member_sync"));
        AppRun.shot(AppRun.open(next), "03-home");
    }

    @Test
    public void crashLogOfAnEarlierRunIsUploadedAtTheNextStart() throws Exception {
        // The first launch brings the app up, so the thread's uncaught exception is recorded as a
        // crash whose upload has not yet succeeded.
        AppRun.launch();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom at the earlier run");
        });
        crashing.start();
        crashing.join();
        assertFalse(PreferencesFactory.getInstance().getCrashStatePreferences().get().isUploadSuccess());
        // The second launch acts as the next start: it sends the crash log, and the flag turns
        // true once the server holds a bug report with the message.
        AppRun.launch();
        AppRun.waitFor(() -> PreferencesFactory.getInstance().getCrashStatePreferences().get().isUploadSuccess());
        assertTrue(server.bugs.get(0).getString("bug").contains("boom at the earlier run"));
    }
}
