/*
 * Worker thread that owns a looper and a ColorDecodeHandler created on it, and the UI side posts
 * decode and quit messages to that handler. A latch with a count of one makes getHandler wait
 * until run has created the handler.
 */
package com.selrorix.galtenex.lib.camera.color;

import android.os.Handler;
import android.os.Looper;

import com.selrorix.galtenex.lib.camera.base.DecodeThread;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.ui.activity.camera.BaseCameraActivity;

import java.util.concurrent.CountDownLatch;

public class ColorDecodeThread extends DecodeThread {
    private ILogger log = LoggerFactory.getLogger(getClass());
//色彩识别线程

    private BaseCameraActivity activity;
    private Handler handler;
    private CountDownLatch handlerInitLatch;
    private ColorModel colorModel;
    private ColorDecodeManager colorManager;

    public ColorDecodeThread(BaseCameraActivity activity, ColorModel colorModel, ColorDecodeManager colorManager) {
        this.activity = activity;
        this.colorModel = colorModel;
        this.colorManager = colorManager;
        handlerInitLatch = new CountDownLatch(1);
    }

    @Override
    public Handler getHandler() {
        try {
            // Blocks the caller until run counts down the latch; if interrupted, it returns
            // whatever handler is set, which can be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            log.error(ie);
        }
        return handler;
    }

    @Override
    public void run() {
        log.debug("[Color]  run start");
        // The handler is created after Looper.prepare so it binds to this thread's looper.
        Looper.prepare();
        handler = new ColorDecodeHandler(activity, colorModel, colorManager);
        handlerInitLatch.countDown();
        // Blocks until the handler's quit message calls Looper.quit.
        Looper.loop();
    }

}
