/*
 * Drives login, registration and password recovery under Robolectric. Each test starts at the
 * login screen that the app's launch opens, then checks toasts, started activities, stored
 * preferences and the server's call counts. Accounts are seeded on the server before the screen
 * opens, and loginScreen, type and toastAfter carry out the clicks and typing.
 */
package com.selrorix.galtenex.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.LoginContentActivity;
import com.selrorix.galtenex.ui.activity.MemberCreateActivity;
import com.selrorix.galtenex.ui.activity.TabActivity;
import com.selrorix.galtenex.ui.activity.UserProtocolActivity;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login, register and find password from the login screen that the start opens, against the replacement server. */
public class LoginFragmentTest extends AppTest {

    private Activity loginScreen() throws Exception {
        // Opens the activity that the launch starts, not the launched one, which these tests use
        // as the login screen.
        return AppRun.open(AppRun.nextStarted(AppRun.launch()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Object toastAfter(Activity activity, int id) throws Exception {
        // Clearing earlier toasts makes the wait return the toast this click produces, not one
        // left from an earlier step.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return AppRun.waitFor(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void loginWithPasswordSyncsMembersAndOpensTheTabScreenWithTheBoundDevice() throws Exception {
        BackendServer.Account account = server.addAccount("13800000001", "secret1");
        JSONObject member = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        // A bound device is seeded so that the Me tab has a device to show.
        server.measuring.devices.put(account.id, new JSONObject().put("id", "accf23001122").put("type", 2));
        Activity login = loginScreen();
        type(login, R.id.et_login_username, "13800000001");
        type(login, R.id.et_login_password, "secret1");
        login.findViewById(R.id.bt_login).performClick();
        Intent next = AppRun.nextStarted(login);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes after starting TabActivity.
        assertTrue(login.isFinishing());
        PreferencesFactory prefs = PreferencesFactory.getInstance();
        // Preferences hold the signed-in account id, the main member id and a non-empty session.
        assertEquals((Integer) account.id, prefs.getAccountPreferences().get());
        assertEquals((Integer) member.getInt("id"), prefs.getMainMemberPreferences().get());
        assertFalse(prefs.getSessionPreferences().get().isEmpty());
        // Member sync wrote the single server member into the local database.
        assertEquals(1, DatabaseFactory.getInstance().getMemberListDatabase().findMemberListSize());
        Activity tabs = AppRun.open(next);
        // tab_icon_setup opens the Me tab, whose view_bind must show the device manager entry.
        tabs.findViewById(R.id.tab_icon_setup).performClick();
        View device = AppRun.waitFor(() -> tabs.findViewById(R.id.view_bind));
        assertTrue(DataRun.texts(device).contains(tabs.getString(R.string.device_manager)));
    }

    @Test
    public void failedAndThirdPartyLoginsEndWithTheLoginScreenReady() throws Exception {
        server.addAccount("13800000002", "secret1");
        LoginContentActivity login = (LoginContentActivity) loginScreen();
        type(login, R.id.et_login_username, "13800000002");
        type(login, R.id.et_login_password, "wrong12");
        // A wrong password gives the error toast and leaves the progress dialog dismissed.
        assertEquals(login.getString(R.string.login_error_pass), toastAfter(login, R.id.bt_login));
        assertFalse(login.getProgressDialog().isShowing());
        // Keeps the wrong password and switches to a number the server lacks.
        type(login, R.id.et_login_username, "13900000000");
        assertEquals(login.getString(R.string.account_not_register), toastAfter(login, R.id.bt_login));
        assertFalse(login.getProgressDialog().isShowing());
        // Both failed attempts reached the server.
        assertEquals(2, server.count("login"));
        // The first third-party button reports a missing app and the other two a cancel, and none
        // of them reaches third_login.
        assertEquals(login.getString(R.string.please_install_weixin), toastAfter(login, R.id.bt_wx_login));
        assertEquals(login.getString(R.string.login_errcode_cancel), toastAfter(login, R.id.bt_qq_login));
        assertEquals(login.getString(R.string.login_errcode_cancel), toastAfter(login, R.id.bt_wb_login));
        // Waits until the third-party flag is cleared and the progress dialog is gone, so the
        // screen can take a new login.
        AppRun.waitFor(() -> !LoginContentActivity.isFlag() && !login.getProgressDialog().isShowing());
        assertEquals(0, server.count("third_login"));
    }

    @Test
    public void registerSendsTheSmsCodeThenLogsInAndOpensMemberCreation() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        AppRun.waitFor(() -> login.findViewById(R.id.register_phone_et) != null);
        type(login, R.id.register_phone_et, "13800000003");
        login.findViewById(R.id.register_sms_tv).performClick();
        // Reads the code the server generated for the number, as the user would receive it by SMS.
        String code = AppRun.waitFor(() -> server.smsCode("13800000003"));
        AppRun.waitFor(() -> login.getString(R.string.send_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.register_sms_et, code);
        type(login, R.id.register_password_setting_et, "secret1");
        CheckBox agree = (CheckBox) login.findViewById(R.id.cb_register_agree);
        // The agreement box starts checked; the click unchecks it, so the commit is refused with
        // dont_agree.
        assertTrue(agree.isChecked());
        agree.performClick();
        login.findViewById(R.id.bt_commit).performClick();
        assertEquals(login.getString(R.string.dont_agree), ShadowToast.getTextOfLatestToast());
        agree.performClick();
        login.findViewById(R.id.bt_commit).performClick();
        // With agreement restored, registration logs in once and opens MemberCreateActivity with
        // is_account_init set.
        Intent next = AppRun.nextStarted(login);
        assertEquals(MemberCreateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_account_init", false));
        assertTrue(PreferencesFactory.getInstance().getFirstRegisterPreference().get());
        assertEquals(1, server.count("login"));

        // The agreement link opens UserProtocolActivity.
        login.findViewById(R.id.register_reg_deal_tv).performClick();
        Activity protocol = AppRun.open(AppRun.nextStarted(login));
        assertTrue(protocol instanceof UserProtocolActivity);
        ViewGroup bar = ((ToolbarLayout) protocol.findViewById(R.id.toolbar_user_protocol)).getToolbar();
        // Clicks every ImageButton child of the toolbar; the protocol screen must then finish.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void findPasswordResetsItOnlyForARegisteredNumber() throws Exception {
        BackendServer.Account account = server.addAccount("13800000004", "secret1");
        Activity login = loginScreen();
        login.findViewById(R.id.find_password_tv).performClick();
        AppRun.waitFor(() -> login.findViewById(R.id.register_phone_et) != null);
        type(login, R.id.register_phone_et, "13900000000");
        login.findViewById(R.id.register_sms_tv).performClick();
        // An unregistered number yields dont_find_becauseof_not_register, and the code button
        // resets to get_again.
        AppRun.waitFor(() -> login.getString(R.string.dont_find_becauseof_not_register).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.get_again), ((TextView) login.findViewById(R.id.register_sms_tv)).getText().toString());

        type(login, R.id.register_phone_et, "13800000004");
        login.findViewById(R.id.register_sms_tv).performClick();
        String code = AppRun.waitFor(() -> server.smsCode("13800000004"));
        AppRun.waitFor(() -> login.getString(R.string.send_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.register_sms_et, code);
        type(login, R.id.register_password_setting_et, "newpass1");
        // The commit shows dont_forget, and the server account now holds the new password.
        assertEquals(login.getString(R.string.dont_forget), toastAfter(login, R.id.bt_commit));
        assertEquals("newpass1", account.password);
        // The screen then goes back to the login form.
        AppRun.waitFor(() -> login.findViewById(R.id.bt_login) != null);
    }
}
