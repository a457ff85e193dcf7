/*
 * Checks that deleting family members from the member list removes them on the server, in the list
 * and in the local database, together with a deleted member's stored measurements. Three members
 * are seeded and the main member signs in. The Me tab's members entry opens the list, and the
 * second and third rows are deleted one after the other.
 */
package com.selrorix.galtenex.ui.fragment.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragmentTest;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The family list from the Me tab: a member's swipe "delete", confirmed, sends member_delete and drops that member here. */
public class MemberListFragmentTest extends AppTest {

    @Test
    public void deletedMembersLeaveServerListAndDatabase() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        JSONObject main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        JSONObject child = server.addMember(account, new JSONObject("{name:'Xiao',sex:0,birthday:'2010-5-1',portraitId:2,weight:30,height:130}"));
        JSONObject baby = server.addMember(account, new JSONObject("{name:'Bao',sex:1,birthday:'2015-5-1',portraitId:3,weight:20,height:110}"));
        // The child gets one measurement so that the test can check its local data is removed as
        // well.
        server.measuring.addRecord(account, child.getInt("id"), System.currentTimeMillis(), 0);
        Activity tabs = HomePageFragmentTest.startSignedIn(server, account, main.getInt("id"));
        tabs.findViewById(R.id.tab_icon_setup).performClick();
        AppRun.waitFor(() -> tabs.findViewById(R.id.view_members) != null);
        tabs.findViewById(R.id.view_members).performClick();
        Intent next = AppRun.nextStarted(tabs);
        Activity control = AppRun.open(next);
        ListView list = (ListView) control.findViewById(R.id.member_list);
        assertEquals(3, list.getAdapter().getCount());

        // Both deletes are confirmed before the first answer arrives.
        for (int position : new int[]{1, 2}) {
            // Rows are inflated fresh from the adapter; while neither answer has arrived, position
            // 2 still holds the third member.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
            ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_pos).performClick();
        }
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, account.members.size());
        assertNull(DatabaseFactory.getInstance().getMemberListDatabase().findById(child.getInt("id")));
        assertNull(DatabaseFactory.getInstance().getMemberListDatabase().findById(baby.getInt("id")));
        // The child's home-list records are deleted locally together with the member.
        assertEquals(0, DatabaseFactory.getInstance().getHomeListDatabase().findDataLengthByMemberId(child.getInt("id")));
    }
}
