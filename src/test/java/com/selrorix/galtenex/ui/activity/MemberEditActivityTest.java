/*
 * Signs in, switches to the Me tab and opens MemberEditActivity from its header. The test renames
 * the member in the name dialog and saves with the toolbar's confirm action. The new name must
 * show on the edit row right after the dialog. Once the editor finishes, it must also appear on
 * the backend, in the local member table and on the Me tab's name text.
 */
package com.selrorix.galtenex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragmentTest;
import com.selrorix.galtenex.ui.view.MemberEditLayout;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab's header opens the member editor; a new name is saved with member_update and shown on the Me tab. */
public class MemberEditActivityTest extends AppTest {

    @Test
    public void renameFromTheMeTabIsStoredOnTheServerAndShown() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        JSONObject main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        Activity tabs = HomePageFragmentTest.startSignedIn(server, account, main.getInt("id"));
        // The Me tab's views appear after the switch, so the test waits for the header before
        // using it.
        tabs.findViewById(R.id.tab_icon_setup).performClick();
        AppRun.waitFor(() -> tabs.findViewById(R.id.linear_enter_edit_member_page) != null);
        // The same TextView is kept so the test can later see it change in place after the editor
        // closes.
        TextView shownName = (TextView) tabs.findViewById(R.id.tv_setup_username);
        assertEquals("Li", shownName.getText().toString());
        tabs.findViewById(R.id.linear_enter_edit_member_page).performClick();

        Intent next = AppRun.nextStarted(tabs);
        assertEquals(MemberEditActivity.class.getName(), next.getComponent().getClassName());
        MemberEditActivity edit = AppRun.open(next);
        edit.findViewById(R.id.member_edit_setup_name).performClick();
        // The name row opens an AlertDialog whose text field has the id edittext.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Lao Li");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work run before the row's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lao Li", ((MemberEditLayout) edit.findViewById(R.id.member_edit_setup_name)).getText().toString());
        Toolbar toolbar = ((ToolbarLayout) edit.findViewById(R.id.toolbar_edit_member)).getToolbar();
        // The confirm action sends the update; the editor finishes once it is done.
        toolbar.getMenu().performIdentifierAction(R.id.action_confirm_white_icon, 0);
        AppRun.waitFor(edit::isFinishing);

        // The main member is the account's first member, so index 0 holds the renamed record.
        assertEquals("Lao Li", account.members.get(0).getString("name"));
        assertEquals("Lao Li", DatabaseFactory.getInstance().getMemberListDatabase().findById(main.getInt("id")).getMemberName());
        // The Me tab shows the new name only after it refreshes, hence the polling.
        AppRun.waitFor(() -> "Lao Li".equals(shownName.getText().toString()));
    }
}
