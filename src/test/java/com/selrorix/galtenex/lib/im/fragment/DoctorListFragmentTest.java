/*
 * Opens the doctor choice page from a bare host activity while the server has no doctors. The test
 * waits for the empty notice and checks that the pay button is hidden. It then adds a doctor and
 * taps the notice, and expects a second search that shows the button and hides the notice.
 */
package com.selrorix.galtenex.lib.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.ui.utils.UiHelper;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The doctor search: an empty answer says so and a tap on the notice searches again. */
public class DoctorListFragmentTest extends AppTest {

    @Test
    public void emptySearchShowsTheNoticeWhichSearchesAgainWhenTapped() throws Exception {
        BackendServer.Account account = server.addAccount("13800000004", "secret1");
        AppRun.storeSession(server, account, 0);
        // The page is started from a plain Activity, so no app screen runs before it.
        Activity host = Robolectric.setupActivity(Activity.class);
        UiHelper.showDoctorListChoicePage(host, new IMQuestionModel("尿蛋白+", 40, "男", new ArrayList<String>()));
        Activity page = AppRun.open(shadowOf(host).getNextStartedActivity());
        TextView empty = page.findViewById(R.id.empty_tv);
        AppRun.waitFor(() -> "未查找到医生".contentEquals(empty.getText()));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ask_pay_btn).getVisibility());
        // The notice stays enabled while the list is empty, so it can take the tap below.
        assertTrue(empty.isEnabled());

        server.doctor.addDoctor("王医生", "主任医师", 2000);
        empty.performClick();
        AppRun.waitFor(() -> page.findViewById(R.id.ask_pay_btn).getVisibility() == View.VISIBLE);
        // The two searches are the one made when the page opened and the retry from the tap.
        assertEquals(2, server.count("search_doctor"));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
