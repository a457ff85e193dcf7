/*
 * Drives a signed-in member's portrait change from start to end. The setup tab opens the member
 * editor, and a portrait dialog leads to an album pick that returns a PNG the test wrote. The crop
 * result is handed back to the editor, and the toolbar confirm saves the member. The fake server's
 * member record, the local member database and the uploaded image bytes are then checked against
 * each other. Last, the members list must draw exactly the uploaded bitmap. Steps that depend on
 * background work are polled with AppRun.waitFor rather than asserted at once.
 */
package com.selrorix.galtenex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.photo.Crop;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A photo from the album (real image decoding: native graphics), cropped, becomes the member's portrait: uploaded, saved with member_update, then shown in the member list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberEditPortraitTest extends AppTest {

    @Test
    public void albumPhotoIsUploadedAndItsUrlStored() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        // The server starts with portraitId 1, so the later check for 7 shows that the chosen head
        // replaced it.
        JSONObject main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        int id = main.getInt("id");
        // The tab activity opened here stays open for the whole test and later opens the members
        // list as well.
        Activity tabs = AppRun.open(AppRun.startSignedIn(server, account, id));
        tabs.findViewById(R.id.tab_icon_setup).performClick();
        // The edit entry is only looked up after the setup tab has been shown, so the test polls
        // until it exists before clicking it.
        AppRun.waitFor(() -> tabs.findViewById(R.id.linear_enter_edit_member_page) != null);
        tabs.findViewById(R.id.linear_enter_edit_member_page).performClick();
        MemberEditActivity edit = AppRun.open(AppRun.nextStarted(tabs));

        // The head opens a dialog of preset heads; picking the seventh is why the server is later
        // expected to store portraitId 7.
        edit.findViewById(R.id.view_setup_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_head_7).performClick();
        Dialog from = ShadowDialog.getLatestDialog();
        // The second dialog's positive button leads to the album, which the editor starts for a
        // result; only its ACTION_GET_CONTENT action is checked.
        from.findViewById(R.id.common_dialog_pos).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The picked photo is a real 300×200 solid red PNG in the editor's own cache directory,
        // decoded for real under native graphics mode.
        File photo = new File(edit.getCacheDir(), "album.png");
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } catch (NullPointerException robolectricHasNoPendingResult) {
            // Crop has cropped into its output file; its REQUEST_CROP result goes through createPendingResult,
            // which Robolectric answers with null: delivered here as the system would.
        }
        // Crop writes its output into the cache directory under a name made only of digits; the
        // filter leaves out album.png, so one match means one crop.
        File[] crops = edit.getCacheDir().listFiles((dir, name) -> name.matches("\\d+"));
        assertEquals(1, crops.length);
        Bitmap cropped = BitmapFactory.decodeFile(crops[0].getPath());
        // The 300×200 source comes out 200×200, a square whose side equals the source's shorter
        // side.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // The crop result is delivered by hand, with EXTRA_OUTPUT pointing at the crop file; the
        // editor then shows it in its head view.
        edit.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(crops[0])));
        AppRun.waitFor(() -> ((android.widget.ImageView) edit.findViewById(R.id.view_setup_head)).getDrawable() != null);

        // The decor view is measured and laid out at a fixed 720×1280 before the toolbar's confirm
        // action runs, so the editor's views have real sizes at that point.
        View decor = edit.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Toolbar toolbar = ((ToolbarLayout) edit.findViewById(R.id.toolbar_edit_member)).getToolbar();
        toolbar.getMenu().performIdentifierAction(R.id.action_confirm_white_icon, 0);
        // Confirming saves and finishes the editor; waiting on isFinishing makes the server and
        // database checks below run after the save.
        AppRun.waitFor(edit::isFinishing);

        // The same URL string must be found in the server record and in the local member list
        // database.
        String url = account.members.get(0).getString("portraitUrl");
        assertTrue(url, url.startsWith("http://img.galtenex.cn/portrait/"));
        assertEquals(7, account.members.get(0).getInt("portraitId"));
        assertEquals(url, DatabaseFactory.getInstance().getMemberListDatabase().findById(id).getPortraitUrl());

        // The server keeps uploaded portraits by URL path, so the path of the stored URL gives
        // back the exact uploaded bytes.
        byte[] uploaded = server.home.portraits.get(Uri.parse(url).getPath());
        Bitmap portrait = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The members list opens from the tab activity, and its first row is built straight from
        // its adapter.
        tabs.findViewById(R.id.view_members).performClick();
        ListView members = AppRun.open(AppRun.nextStarted(tabs)).findViewById(R.id.member_list);
        ImageView head = members.getAdapter().getView(0, null, members).findViewById(R.id.lv_view_member_image);
        // sameAs compares pixels, so the row must show the uploaded image itself, not merely some
        // drawable.
        AppRun.waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().sameAs(portrait));
    }
}
