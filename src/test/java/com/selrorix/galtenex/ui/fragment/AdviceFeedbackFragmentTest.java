/*
 * Sends advice on the feedback page and checks that it reaches the test server's doctor feedbacks
 * with the sender's account id. The page must also show the reply and the success toast. The page
 * is opened the way the app opens it, through UiHelper.showFeedBackPage on a plain host activity.
 * A second test destroys the page right after sending and only waits for the success toast, so the
 * answer must be handled after the page is gone.
 */
package com.selrorix.galtenex.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.utils.UiHelper;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The feedback page (ControlActivity type 12; the settings page has no entry to it): the advice reaches the server. */
public class AdviceFeedbackFragmentTest extends AppTest {

    @Test
    public void sentAdviceIsStoredAndAnsweredWithTheCannedReply() throws Exception {
        BackendServer.Account account = server.addAccount("13800000003", "secret1");
        AppRun.storeSession(server, account, 0);
        // A plain Activity is enough as host; the page under test is the activity that
        // showFeedBackPage starts.
        Activity host = Robolectric.setupActivity(Activity.class);
        UiHelper.showFeedBackPage(host);
        Activity page = AppRun.open(shadowOf(host).getNextStartedActivity());
        ((EditText) page.findViewById(R.id.et_suggest_msg)).setText("试纸颜色不好对比");
        // The list holds one row right after the click and a second row once the answer arrives.
        page.findViewById(R.id.bt_suggest_send).performClick();
        ListView list = page.findViewById(R.id.lv_suggest);
        assertEquals(1, list.getAdapter().getCount());
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(page.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        // The server receives the text unchanged, together with the id of the signed-in account.
        assertEquals("试纸颜色不好对比", server.doctor.feedbacks.get(0).getString("message"));
        assertEquals(account.id, server.doctor.feedbacks.get(0).getInt("account_id"));
    }

    @Test
    public void leavingBeforeTheAnswerArrivesDoesNotCrash() throws Exception {
        AppRun.storeSession(server, server.addAccount("13800000003", "secret1"), 0);
        Activity host = Robolectric.setupActivity(Activity.class);
        UiHelper.showFeedBackPage(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The page is built from the started intent's class with an ActivityController, so the
        // test can drive its lifecycle through to destroy.
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ((EditText) page.get().findViewById(R.id.et_suggest_msg)).setText("试纸颜色不好对比");
        Thread.sleep(1500); // a send within 1.5 s of the other test's is taken as a double tap
        page.get().findViewById(R.id.bt_suggest_send).performClick();
        // The page is torn down at once after the send; the test then expects the success toast,
        // read through the host's resources, with no crash on the way.
        page.pause().stop().destroy();
        AppRun.waitFor(() -> host.getString(R.string.errcode_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
