/*
 * Opens MemberCreateActivity from the last row of the home toolbar's member drop-down. The test
 * steps through its pages: next without choosing a birthday, the female head, then a name and
 * next, until the activity finishes. It then checks the new member in four places: on the backend
 * (name, sex 0), in the local member table under the server's id, in the drop-down (two rows), and
 * in a count of exactly one member_add request.
 */
package com.selrorix.galtenex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragmentTest;
import com.selrorix.galtenex.ui.view.DropDownPopupWindow;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The three-page wizard from the home member list's "add member" row: birthday, sex, name, then member_add. */
public class MemberCreateActivityTest extends AppTest {

    @Test
    public void wizardAddsTheMemberOnTheServerAndToTheHomeList() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        JSONObject main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        Activity tabs = HomePageFragmentTest.startSignedIn(server, account, main.getInt("id"));
        // find returns the first DropDownPopupWindow under the toolbar's view tree.
        DropDownPopupWindow spinner = HomePageFragmentTest.find((ViewGroup) tabs.findViewById(R.id.toolbar_home_page), DropDownPopupWindow.class);
        spinner.performClick();
        // Tapping the drop-down shows a popup, read here as the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        // The add-member row is the last child of the popup content.
        content.getChildAt(content.getChildCount() - 1).performClick();

        Intent next = AppRun.nextStarted(tabs);
        assertEquals(MemberCreateActivity.class.getName(), next.getComponent().getClassName());
        MemberCreateActivity create = AppRun.open(next);
        // Moves past the birthday page, leaving its default value.
        create.findViewById(R.id.tv_member_manager_next).performClick();
        create.findViewById(R.id.create_member_head_female_id).performClick();
        // Runs main-thread work due within two seconds of looper time, so the name page is in
        // place before its EditText is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The name field is the first EditText under the top layout.
        HomePageFragmentTest.find((ViewGroup) create.findViewById(R.id.relative_create_member_top_parent), EditText.class).setText("Mei");
        create.findViewById(R.id.tv_member_manager_next).performClick();
        // The activity finishes only after the add request completes, so the polling waits for it.
        AppRun.waitFor(create::isFinishing);

        // Index 1 is the new member; index 0 is the main member added at the start.
        JSONObject added = account.members.get(1);
        assertEquals("Mei", added.getString("name"));
        // The female head stores sex 0, unlike the main member's 1.
        assertEquals(0, added.getInt("sex"));
        // The local row is looked up by the id the server assigned.
        MemberModel local = DatabaseFactory.getInstance().getMemberListDatabase().findById(added.getInt("id"));
        assertEquals("Mei", local.getMemberName());
        spinner.performClick();
        ListView members = HomePageFragmentTest.find((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), ListView.class);
        // The drop-down's list fills again asynchronously; two rows means the main member plus the
        // new one.
        AppRun.waitFor(() -> members.getAdapter().getCount() == 2);
        assertTrue(server.count("member_add") == 1);
    }
}
