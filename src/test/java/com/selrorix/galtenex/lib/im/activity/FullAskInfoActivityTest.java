/*
 * Follows the question form's photos through every screen it starts. The test signs in through
 * AskDoctorFragmentTest and opens the form from the doctor tab. Robolectric doesn't pass activity
 * results back by itself, so deliver hands each finished screen's result to its caller. The
 * picker's system chooser is answered with two generated PNGs, the preview removes the first, and
 * committing opens the chat. The last message in that conversation must carry the second picked
 * path.
 */
package com.selrorix.galtenex.lib.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.TabActivity;
import com.selrorix.galtenex.ui.fragment.tab.AskDoctorFragmentTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/** Photos of a question: picked with the system's chooser, one removed in the preview, the other sent to the chat. */
public class FullAskInfoActivityTest extends AppTest {

    @Test
    public void pickedPhotosShowInTheGridAndTheOneLeftIsSentWithTheQuestion() throws Exception {
        TabActivity tab = AskDoctorFragmentTest.signedIn(server);
        tab.findViewById(R.id.tab_icon_doctor).performClick();
        // The ask button exists only once the doctor tab's page is built, so the test waits for
        // it.
        AppRun.waitFor(() -> tab.findViewById(R.id.bt_ask_doctor) != null);
        tab.findViewById(R.id.bt_ask_doctor).performClick();
        Activity form = AppRun.open(AppRun.nextStarted(tab));
        RecyclerView grid = form.findViewById(R.id.pic_recycler);

        form.findViewById(R.id.add_picture_tv).performClick();
        Intent pick = AppRun.nextStarted(form);
        Activity picker = AppRun.open(pick);
        // The picker started the system chooser while it was being opened, so its intent is read
        // straight from the shadow without waiting.
        Intent choose = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        Intent chosen = new Intent();
        // Two ClipData items stand for a multiple selection in the chooser, and both files exist
        // on disk.
        chosen.setClipData(new ClipData("photos", new String[]{"image/png"}, new ClipData.Item(png("a"))));
        chosen.getClipData().addItem(new ClipData.Item(png("b")));
        shadowOf(picker).receiveResult(choose, Activity.RESULT_OK, chosen);
        deliver(form, pick, picker);
        // The picker's selected paths are kept for the end, where index 1 is the photo that must
        // survive the removal.
        List<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The grid's cells exist only after layout has run on the looper, so the tap waits for
        // both.
        AppRun.waitFor(() -> grid.getChildCount() == 2);
        // The touch goes to the grid at the first cell's centre, so the grid's own touch handling
        // decides which cell was hit.
        tap(grid, grid.getChildAt(0));
        Intent preview = AppRun.nextStarted(form);
        Activity pager = AppRun.open(preview);
        // The delete control is found by position, as the second child of the content's root
        // layout.
        ViewGroup content = pager.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // 删除
        deliver(form, preview, pager);
        assertEquals(1, grid.getAdapter().getItemCount());

        form.findViewById(R.id.bt_commit).performClick();
        Intent chat = AppRun.nextStarted(form);
        AppRun.open(chat);
        TIMImageElem photo = (TIMImageElem) TIMManager.getInstance()
                .getConversation(TIMConversationType.C2C, chat.getStringExtra("identify")).getLastMessage().getElement(0);
        // The first photo was deleted, so the chat's last message must carry the path of the
        // second.
        assertEquals(picked.get(1), photo.getPath());
    }

    /**
     * Writes a 4×4 PNG into the app's files directory and returns its file: URI, so the picker
     * gets a file that really exists.
     */
    private static Uri png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Hands the finished activity's result to the one that started it, as the system would. */
    private static void deliver(Activity caller, Intent started, Activity done) {
        // The test fails early if the screen didn't finish, since only a finished activity has its
        // final result code and intent.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * The coordinates are the child's centre in the parent's space. A DOWN and an UP at the same
     * point 50 ms apart read as a tap, not a move or a long press.
     */
    private static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
