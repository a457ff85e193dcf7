/*
 * Owns either the hardware camera or a FrameSource, and delivers one NV21 frame per request. Calls
 * go in the order openDriver, startPreview, repeated requestPreviewFrame, stopPreview,
 * closeDriver, and every state-changing method is synchronized. The static frameSource is set
 * through setFrameSource, or from the image file named by the system property
 * galtenex.camera.image when the device has no camera. Once set, it serves every later open of
 * every instance.
 */
package com.selrorix.galtenex.lib.camera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Opens the camera and hands one NV21 preview frame per request to a decode handler as
 * Message(what, width, height, byte[]). Where a FrameSource is set, frames come from it instead.
 */
public class CameraManager {

    /**
     * Supplies NV21 frames of a fixed size in place of the camera.
     */
    public interface FrameSource {
        Point getResolution();

        byte[] nextFrame();
    }

    /**
     * Shared by all instances and never cleared by closeDriver.
     */
    private static FrameSource frameSource;
    private ILogger log = LoggerFactory.getLogger(getClass());
    private final Context context;
    private Camera camera;
    /**
     * This instance's active source, set in openDriver and cleared in closeDriver; isOpen checks
     * it alongside camera.
     */
    private FrameSource source;
    /**
     * Set by openDriver and kept after closeDriver; it is null until the first open.
     */
    private Point cameraResolution;
    /**
     * Set even when frames come from a source, because requestPreviewFrame delivers only while
     * this is true.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public static void setFrameSource(FrameSource source) {
        frameSource = source;
    }

    /**
     * Does nothing if already open. An IOException from reading the fallback image or from
     * setPreviewDisplay propagates to the caller.
     */
    public synchronized void openDriver(SurfaceHolder holder, boolean portrait) throws IOException {
        if (isOpen()) {
            return;
        }
        String image = System.getProperty("galtenex.camera.image");
        // The image fallback applies only when no source is set, the property exists and the
        // device reports zero cameras.
        if (frameSource == null && image != null && Camera.getNumberOfCameras() == 0) {
            frameSource = new ImageFileSource(image);
        }
        if (frameSource != null) {
            source = frameSource;
            cameraResolution = source.getResolution();
            return;
        }
        // Camera.open() returns null when the device has no back-facing camera.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no camera");
        }
        camera = theCamera;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findPreviewSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(size.width, size.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        cameraResolution = new Point(size.width, size.height);
        // Display orientation rotates only what is shown; preview callback bytes keep the sensor
        // orientation, so consumers rotate the data themselves.
        camera.setDisplayOrientation(portrait ? 90 : 0);
        camera.setPreviewDisplay(holder);
    }

    /**
     * Chooses the size whose pixel count is closest to the screen's, ignoring aspect ratio. For a
     * 1080x1920 screen (2073600 px), 1920x1080 is an exact match, while 1280x720 is 1152000 px
     * off. Ties keep the earlier size, and an empty list throws.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> sizes) {
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        // Computed in long so large dimensions cannot overflow int.
        long screenPixels = (long) Math.max(screen.x, screen.y) * Math.min(screen.x, screen.y);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs((long) size.width * size.height - screenPixels)
                    < Math.abs((long) best.width * best.height - screenPixels)) {
                best = size;
            }
        }
        return best;
    }

    public synchronized boolean isOpen() {
        return camera != null || source != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Only the per-instance source is dropped; the static one stays for the next open.
        source = null;
        previewing = false;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
        }
        previewing = true;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first keeps a pending request from firing during the
            // stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    /**
     * One-shot: the next frame goes to handler as what, arg1 width, arg2 height, obj the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Requests made without a handler or while not previewing are dropped silently, so no
        // message arrives for them.
        if (handler == null || !previewing) {
            return;
        }
        // Captured now, so the message reports the resolution in effect when the request was made.
        final Point resolution = cameraResolution;
        if (source != null) {
            // as a camera's preview callback, the frame arrives later through the main looper
            final byte[] frame = source.nextFrame();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.obtainMessage(what, resolution.x, resolution.y, frame).sendToTarget();
                }
            });
        } else if (camera != null) {
            // A one-shot callback fires at most once, so the caller must request again for each
            // further frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                }
            });
        } else {
            log.warn("requestPreviewFrame without camera");
        }
    }

    /**
     * Not synchronized; returns null before the first openDriver.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Frames taken from an image file, the same picture each time.
     */
    public static class ImageFileSource implements FrameSource {
        private final Point resolution;
        private final byte[] frame;

        public ImageFileSource(String path) throws IOException {
            Bitmap bitmap;
            try (FileInputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("can not decode " + path);
            }
            // Clearing bit 0 rounds down to even dimensions (641x481 becomes 640x480), because
            // NV21 halves chroma in both directions.
            int width = bitmap.getWidth() & ~1;
            int height = bitmap.getHeight() & ~1;
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            resolution = new Point(width, height);
            frame = toNv21(argb, width, height);
        }

        @Override
        public Point getResolution() {
            return resolution;
        }

        @Override
        public byte[] nextFrame() {
            // A copy is returned so that a consumer changing the bytes does not alter later
            // frames.
            return frame.clone();
        }

        /**
         * ARGB pixels to NV21: a full Y plane, then interleaved V,U at half resolution.
         */
        public static byte[] toNv21(int[] argb, int width, int height) {
            // One byte of Y per pixel plus a half-size interleaved chroma plane; 640x480 gives
            // 460800 bytes.
            byte[] yuv = new byte[width * height * 3 / 2];
            int uvIndex = width * height;
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int c = argb[j * width + i];
                    int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                    // Fixed-point conversion with +128 rounding and >>8 scaling. White
                    // (255,255,255) gives Y = (56228>>8)+16 = 235, and U and V both 128.
                    int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                    yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                    // Chroma comes from the top-left pixel of each 2x2 block without averaging,
                    // and is written V before U as NV21 requires.
                    if (j % 2 == 0 && i % 2 == 0) {
                        int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                        int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                        yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                        yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                    }
                }
            }
            return yuv;
        }
    }
}
