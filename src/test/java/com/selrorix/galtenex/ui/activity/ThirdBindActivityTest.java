/*
 * Checks the third-party binding page against the test server. Rows are filled from the account's
 * linked accounts, and the phone row shows the account's mobile. A sign-in that ends cancelled
 * binds nothing. nickName reads the nickname text inside one row view, found first by the row id
 * and then by the shared nickname id.
 */
package com.selrorix.galtenex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The third-party binding page shows the rows the server knows, and a cancelled sign-in binds nothing. */
public class ThirdBindActivityTest extends AppTest {

    /**
     * The rows share the same inner ids, so the row is found first and the nickname only inside
     * it.
     */
    private static String nickName(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.view_tv_nickname)).getText().toString();
    }

    @Test
    public void rowsShowTheLinkedAccountsAndACancelledSignInBindsNothing() throws Exception {
        BackendServer.Account account = server.addAccount("13800000007", "secret1");
        // The test expects the nickname stored under key 1 to appear on the wx row.
        account.thirds.put(1, "wx nick");
        AppRun.storeSession(server, account, 0);
        // The page is built directly with Robolectric instead of being reached through the tab
        // activity.
        Activity page = Robolectric.buildActivity(ThirdBindActivity.class).setup().get();
        AppRun.waitFor(() -> nickName(page, R.id.wx_item).equals("wx nick"));
        assertEquals("13800000007", nickName(page, R.id.phone_item));
        assertEquals("13800000007", PreferencesFactory.getInstance().getMobilePreferences().get());
        assertEquals(page.getString(R.string.no_bind), nickName(page, R.id.qq_item));

        // A row that is already bound only shows a toast, without starting a sign-in.
        page.findViewById(R.id.wx_item).performClick();
        assertEquals(page.getString(R.string.have_bind_wx), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.qq_item).performClick();
        // Waits until the page's static flag clears, which marks the end of the qq sign-in
        // attempt; only then are the toast, the unchanged row and the absence of any link_third
        // request checked.
        AppRun.waitFor(() -> !ThirdBindActivity.isFlag());
        assertEquals(page.getString(R.string.login_errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.no_bind), nickName(page, R.id.qq_item));
        assertEquals(0, server.count("link_third"));
    }
}
