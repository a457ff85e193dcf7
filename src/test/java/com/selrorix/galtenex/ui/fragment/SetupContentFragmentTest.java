/*
 * Goes from the tab activity's setup tab to the settings page in ControlActivity and checks that
 * the version line has text. It then logs out through the confirm dialog. The logout must reach
 * the server once and clear the stored session. The app must end on the login screen, either
 * directly or through the splash screen.
 */
package com.selrorix.galtenex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.ControlActivity;
import com.selrorix.galtenex.ui.activity.LoginContentActivity;
import com.selrorix.galtenex.ui.activity.SplashActivity;
import com.selrorix.galtenex.ui.activity.TabActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings page: its version line and the confirmed logout that ends on the login screen. */
public class SetupContentFragmentTest extends AppTest {

    @Test
    public void logoutSignsOutAtTheServerAndReturnsToTheLoginScreen() throws Exception {
        BackendServer.Account account = server.addAccount("13800000002", "secret1");
        JSONObject member = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        // The member's id is passed in, so the tabs open for a signed-in account that has a
        // member.
        TabActivity tab = AppRun.open(AppRun.startSignedIn(server, account, member.getInt("id")));

        tab.findViewById(R.id.tab_icon_setup).performClick();
        // The settings entry only exists once the setup tab is shown, so the test waits for it.
        AppRun.waitFor(() -> tab.findViewById(R.id.view_setting) != null);
        tab.findViewById(R.id.view_setting).performClick();
        Intent setup = AppRun.nextStarted(tab);
        assertEquals(ControlActivity.class.getName(), setup.getComponent().getClassName());
        Activity settings = AppRun.open(setup);
        assertTrue(((TextView) settings.findViewById(R.id.tv_setup_show_current_version)).getText().length() > 0);

        settings.findViewById(R.id.bt_logout).performClick();
        // Logout asks for confirmation, and only its positive button sends the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_pos).performClick();
        Intent next = AppRun.nextStarted(settings);
        assertEquals(1, server.count("logout"));
        // The session preference must be empty after logout, so a later start finds no session.
        assertTrue(TextUtils.isEmpty(PreferencesFactory.getInstance().getSessionPreferences().get()));
        // a home page request still in flight may meet the closed session and end on the login screen first
        if (next.getComponent().getClassName().equals(SplashActivity.class.getName())) next = AppRun.nextStarted(AppRun.open(next));
        assertEquals(LoginContentActivity.class.getName(), next.getComponent().getClassName());
    }
}
