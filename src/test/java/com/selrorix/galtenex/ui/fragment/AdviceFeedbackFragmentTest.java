package com.selrorix.galtenex.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.utils.UiHelper;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The feedback page (ControlActivity type 12; the settings page has no entry to it): the advice reaches the server. */
public class AdviceFeedbackFragmentTest extends AppTest {

    @Test
    public void sentAdviceIsStoredAndAnsweredWithTheCannedReply() throws Exception {
        BackendServer.Account account = server.addAccount("13800000003", "secret1");
        AppRun.storeSession(server, account, 0);
        Activity host = Robolectric.setupActivity(Activity.class);
        UiHelper.showFeedBackPage(host);
        Activity page = AppRun.open(shadowOf(host).getNextStartedActivity());
        ((EditText) page.findViewById(R.id.et_suggest_msg)).setText("试纸颜色不好对比");
        page.findViewById(R.id.bt_suggest_send).performClick();
        ListView list = page.findViewById(R.id.lv_suggest);
        assertEquals(1, list.getAdapter().getCount());
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(page.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertEquals("试纸颜色不好对比", server.doctor.feedbacks.get(0).getString("message"));
        assertEquals(account.id, server.doctor.feedbacks.get(0).getInt("account_id"));
    }
}
