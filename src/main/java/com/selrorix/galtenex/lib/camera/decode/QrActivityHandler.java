/*
 * Runs the camera scan loop by passing messages between the camera preview and a separate decode
 * thread. The constructor starts the decode thread and the preview, then asks for the first
 * preview frame to be sent to the decode thread's handler. A failed decode asks for another frame,
 * and a success hands the result and its bundle to the activity. The shared state field decides
 * whether a restart may request a frame. quitSynchronously must be called to stop the preview and
 * the decode thread.
 */
package com.selrorix.galtenex.lib.camera.decode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.zxing.Result;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.base.ActivityHandler;
import com.selrorix.galtenex.lib.camera.camera.CameraManager;
import com.selrorix.galtenex.lib.camera.camera.CameraState;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.activity.camera.BaseCameraActivity;

public class QrActivityHandler extends ActivityHandler {

    private final BaseCameraActivity activity;
    private final QrDecodeThread decodeThread;
    private CameraState state;
    private final CameraManager cameraManager;
    private ILogger log = LoggerFactory.getLogger(getClass());

    public QrActivityHandler(BaseCameraActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        decodeThread = new QrDecodeThread(activity, decodeMode);
        decodeThread.start();
        // Set to SUCCESS before restartPreviewAndDecode so its guard passes and the first frame is
        // requested.
        state = CameraState.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode_succeeded:
                state = CameraState.SUCCESS;
                Bundle bundle = message.getData();
                activity.handleDecode((Result) message.obj, bundle);
                break;
            case R.id.decode_failed:
                state = CameraState.PREVIEW;
                // Each failure asks for exactly one more frame, so decoding repeats until a
                // success or quit.
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            case R.id.return_scan_result:
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
        }
    }

    @Override
    public void quitSynchronously() {
        state = CameraState.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms, so the decode thread may still be running when this returns.
            decodeThread.join(500L);
        } catch (InterruptedException localInterruptedException) {
            log.error(localInterruptedException);
        }
        // Drops decode results already queued, so none reach the activity after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    @Override
    public void handleFinalData() {

    }

    private void restartPreviewAndDecode() {
        // Only requests a frame after a success; in PREVIEW a frame is already in flight, and in
        // DONE the loop has stopped.
        if (state == CameraState.SUCCESS) {
            state = CameraState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }
}
