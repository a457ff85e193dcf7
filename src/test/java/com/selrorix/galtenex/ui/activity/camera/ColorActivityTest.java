/*
 * Checks the colour camera against a generated strip photo. The test sets the camera manager's
 * static frame source to a PNG it draws, opens the colour activity for a four-pad paper, fires the
 * preview callbacks itself and waits for the result toast. The uploaded record's levels must match
 * PADS through the formula below, and the result button must open the web result page. A call on
 * that page's jsCaller bridge must then change the home page's label. tearDown clears the frame
 * source so later tests don't read this photo.
 */
package com.selrorix.galtenex.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.Button;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.camera.CameraManager;
import com.selrorix.galtenex.lib.jscall.IJsCaller;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.ui.activity.WebActivity;
import com.selrorix.galtenex.ui.fragment.web.DataDetailWebFragmentTest;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorActivityTest extends AppTest {

    /**
     * RGB of the four pads from left to right; the same array draws the photo and gives the
     * expected levels.
     */
    private static final int[][] PADS = {{230, 60, 60}, {60, 160, 60}, {60, 60, 200}, {120, 40, 140}};

    @After
    public void tearDown() {
        CameraManager.setFrameSource(null);
    }

    /** A photo of a strip on white paper: a grey strip of 65.5 units with 4-unit pads at 4.5 + 6.2 i. */
    private File stripPhoto() throws Exception {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // Pixels per unit: 560 / 65.5 ≈ 8.55, so the strip covers x 40 to 599 and y 200 to 259 on
        // a white 640×480 image.
        double unit = 560 / 65.5;
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int rgb = 0xFFFFFF;
                if (y >= 200 && y < 260 && x >= 40 && x < 600) {
                    rgb = 0xC8C8C8;
                    for (int i = 0; i < PADS.length; i++) {
                        // A pixel belongs to pad i when it lies less than 2 units from that pad's
                        // centre. Pad 0 centres at 4.5 units, about x 78, and pad 3 at 23.1 units,
                        // about x 237; each is about 34 px wide.
                        if (Math.abs((x - 40) / unit - (4.5 + 6.2 * i)) < 2) rgb = PADS[i][0] << 16 | PADS[i][1] << 8 | PADS[i][2];
                    }
                }
                image.setRGB(x, y, rgb);
            }
        }
        File file = File.createTempFile("strip", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void stripColoursAreReadFromThePhotoUploadedAndTheResultOpens() throws Exception {
        JSONObject paper = server.measuring.addPaper("Urine 4", PADS.length);
        DataRun run = DataRun.signIn(server);
        CameraManager.setFrameSource(new CameraManager.ImageFileSource(stripPhoto().getPath()));
        // The paper id and pad count match the paper the server publishes; the other arguments are
        // passed as the test gives them.
        ColorModel model = new ColorModel(paper.getInt("id"), "Urine 4", PADS.length, "", new int[]{255, 255, 255}, 1);
        ColorActivity activity = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ColorActivity.class).putExtra("color_model", model));
        // Lets the activity's queued main-looper work run before the preview callbacks are fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SurfaceView preview = activity.findViewById(R.id.sv_color_check);
        SurfaceHolder holder = preview.getHolder();
        // The test calls surfaceCreated itself on each callback registered with the fake holder,
        // so the activity goes on as if its surface existed.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
        Button result = activity.findViewById(R.id.btn_scan_paper_result);
        // A toast starting with this text marks that the result has been made; after it the result
        // button must be enabled.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("结果生成啦"));
        assertTrue(result.isEnabled());
        result.performClick();
        Intent detail = AppRun.nextStarted(activity);
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject record = server.measuring.records.get(0);
        assertEquals(record.getString("id"), detail.getStringExtra("data_id"));
        for (int i = 0; i < PADS.length; i++) {
            // The expected level measures the pad's darkness on a 0 to 3 scale. For {230, 60, 60}:
            // 765 − 350 = 415, 415 × 4 = 1660, and 1660 / 766 = 2 by integer division; white gives
            // 0 and black gives 3.
            int level = (765 - PADS[i][0] - PADS[i][1] - PADS[i][2]) * 4 / 766;
            assertEquals(level, record.getJSONArray("data").getJSONObject(i).getInt("result"));
        }
        assertTrue(activity.isFinishing());

        // The home page is checked before and after the result page's call, so the change to the
        // high-risk label comes from that call.
        run.homeShows(0, "- 未 检 测 -");
        // The result page gives the result to the current member on its server, then tells the app with data_detail.
        Activity page = AppRun.open(detail);
        // Waits for the result page's WebView, found in its decor view by the shared helper.
        WebView web = AppRun.waitFor(() -> DataDetailWebFragmentTest.webView(page.getWindow().getDecorView()));
        // The record is given the current member's id before the server builds the page's data
        // from it.
        JSONObject given = server.measuring.detail(record.put("member_id", run.member.getInt("id")));
        DataDetailWebFragmentTest.pageCalls((IJsCaller) shadowOf(web).getJavascriptInterface("jsCaller"),
                new JSONObject().put("type", "data_detail").put("data", given));
        run.homeShows(1, "- 高 风 险 -");
    }
}
