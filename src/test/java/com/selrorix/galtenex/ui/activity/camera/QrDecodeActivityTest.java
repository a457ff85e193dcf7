/*
 * Checks the QR scan that reads a device's measurement. The test draws a QR code holding a URL
 * into a camera-sized picture and feeds it through the camera manager's static frame source. It
 * then opens the decode activity and fires its preview callbacks. The decoded values must reach
 * the test server as one record for the signed-in member, and the result page must start. The home
 * page must then show the sub-healthy state and the abnormal item. tearDown clears the frame
 * source so it does not carry over into other tests.
 */
package com.selrorix.galtenex.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.camera.CameraManager;
import com.selrorix.galtenex.ui.activity.WebActivity;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

public class QrDecodeActivityTest extends AppTest {

    @After
    public void tearDown() {
        CameraManager.setFrameSource(null);
    }

    /** A landscape camera picture with the device's QR code in the middle. */
    private File qrPhoto(String text) throws Exception {
        // The 200×200 matrix goes into the middle of a 640×480 frame: (640 − 200) / 2 = 220 and
        // (480 − 200) / 2 = 140 give its top-left corner.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean dark = x >= 220 && x < 420 && y >= 140 && y < 340 && matrix.get(x - 220, y - 140);
                // Dark modules are black and every other pixel is white, so the frame holds only
                // black and white.
                image.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void measuredValuesInTheDevicesQrCodeAreUploadedAndTheResultOpens() throws Exception {
        DataRun run = DataRun.signIn(server);
        // Grants the camera permission before the activity opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraManager.setFrameSource(new CameraManager.ImageFileSource(
                qrPhoto("http://vendor.example/q?M=accf23001122&V=1&C=2&D=000201000400&T=1700000000000").getPath()));
        QrDecodeActivity activity = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), QrDecodeActivity.class)
                .putExtra("qr_decode_handle", 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SurfaceView preview = activity.findViewById(R.id.capture_preview);
        // The test calls surfaceCreated itself on each callback registered with the fake holder,
        // so the activity starts reading frames from the picture.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // A decoded and uploaded code starts the result page without any click.
        Intent detail = AppRun.nextStarted(activity);
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject record = server.measuring.records.get(0);
        assertEquals(record.getString("id"), detail.getStringExtra("data_id"));
        assertEquals(run.member.getInt("id"), record.getInt("member_id"));
        assertEquals("ACCF23001122", record.getString("device_id"));
        assertEquals(1700000000000L, record.getLong("time"));
        // The regular expression turns each {"item":n,"result":r} object into r, so the array
        // reads as the results in array order.
        assertEquals("[0,2,1,0,4,0]", record.getJSONArray("data").toString().replaceAll("\\{\"item\":\\d+,\"result\":(\\d+)\\}", "$1"));
        assertTrue(activity.isFinishing());
        // 尿胆原 level 1 is normal, as the app's history has it: two abnormal items, sub-healthy.
        RecyclerView list = run.homeShows(1, "- 亚 健 康 -").findViewById(R.id.recycler_home_page);
        assertTrue(DataRun.texts(list).contains("2项异常：亚硝酸盐"));
    }
}
