/*
 * Runs its own Looper and decodes preview frames that arrive as R.id.decode messages carrying
 * data, width and height. getHandler blocks until run() has created the handler, so the thread
 * must be started before anyone asks for it. Each decoded frame is rotated when the activity is
 * portrait, cropped to the activity's crop rect, passed to MultiFormatReader, and answered with
 * one decode_succeeded or decode_failed message. R.id.quit stops further handling and quits the
 * looper.
 */
package com.selrorix.galtenex.lib.camera.decode;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.base.DecodeHandler;
import com.selrorix.galtenex.lib.camera.base.DecodeThread;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.activity.camera.BaseCameraActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decode thread of the QR screen: decodes each preview frame inside the crop rect with zxing.
 */
public class QrDecodeThread extends DecodeThread {

    /**
     * Bit flags meant to be ORed; 0x300 enables all nine formats. A mode with neither bit leaves
     * the format list empty.
     */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;

    private ILogger log = LoggerFactory.getLogger(getClass());
    private final BaseCameraActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Released once, after the handler exists, and never reset.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public QrDecodeThread(BaseCameraActivity activity, int decodeMode) {
        this.activity = activity;
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
                    BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    @Override
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // If the wait is interrupted, getHandler may return null.
            log.error(ie);
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare on this thread, so the handler binds to this thread's
        // queue.
        handler = new QrDecodeHandler();
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private class QrDecodeHandler extends DecodeHandler {
        private final MultiFormatReader reader = new MultiFormatReader();
        private boolean running = true;

        QrDecodeHandler() {
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once quit is handled, any messages still delivered are ignored.
            if (!running) {
                return;
            }
            if (msg.what == R.id.decode) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            } else if (msg.what == R.id.quit) {
                running = false;
                Looper.myLooper().quit();
            }
        }

        @Override
        protected void decode(byte[] data, int width, int height) {
            Handler activityHandler = activity.getHandler();
            // Returns without replying, so the activity gets neither success nor failure for this
            // frame.
            if (activityHandler == null || data == null) {
                return;
            }
            if (activity.isPortrait()) {
                // Only width*height bytes are kept, so the chroma part is dropped; the luminance
                // source reads only Y. Pixel (x,y) moves to row x, column height-1-y, so in a
                // 640x480 frame (0,0) lands at index 479 and the dimensions swap to 480x640.
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                data = rotated;
                int tmp = width;
                width = height;
                height = tmp;
            }
            Rect rect = new Rect(0, 0, width, height);
            Rect crop = activity.getCropRect();
            // Rect.intersect narrows rect to the overlap; when crop is null or misses the frame,
            // the whole frame is decoded.
            if (crop != null && !rect.intersect(crop)) {
                rect.set(0, 0, width, height);
            }
            Result rawResult = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                // no code in this frame
            } finally {
                // Resets the reader after every attempt, whether it succeeded or failed, before
                // the next frame.
                reader.reset();
            }
            if (rawResult != null) {
                Message message = Message.obtain(activityHandler, R.id.decode_succeeded, rawResult);
                message.setData(new Bundle());
                message.sendToTarget();
            } else {
                Message.obtain(activityHandler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
