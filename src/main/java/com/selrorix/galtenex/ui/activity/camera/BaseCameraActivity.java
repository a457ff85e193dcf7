/*
 * Drives the camera lifecycle for scan screens. onResume builds a new CameraManager and opens the
 * camera at once if the preview surface already exists, or registers for surfaceCreated and opens
 * it there; if setScanPreview has not been called by then, no camera is opened. initCamera opens
 * the driver, then calls the subclass's initCrop and initHandler hooks. onPause stops the handler,
 * closes the driver and drops a pending surface callback, so each resume starts from scratch.
 */
package com.selrorix.galtenex.ui.activity.camera;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.base.ActivityHandler;
import com.selrorix.galtenex.lib.camera.camera.BeepManager;
import com.selrorix.galtenex.lib.camera.camera.CameraManager;
import com.selrorix.galtenex.lib.camera.camera.InactivityTimer;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;

import java.io.IOException;

/**
 * Camera screen base: opens the camera once the preview surface exists, sets the crop rect and
 * starts the subclass's scan handler; everything is released on pause.
 */
public abstract class BaseCameraActivity extends BaseActivity implements CameraCallback {

    private ILogger log = LoggerFactory.getLogger(getClass());
    private CameraManager cameraManager;
    private ActivityHandler handler;
    private Rect cropRect;
    private SurfaceView scanPreview;
    /**
     * True while the preview surface exists; it decides between opening the camera at once and
     * waiting for the surface callback.
     */
    private boolean isHasSurface;
    private boolean isPortrait = true;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        // Cleared so that initCamera builds a fresh handler through initHandler after the old one
        // was stopped in onPause.
        handler = null;
        if (scanPreview != null) {
            if (isHasSurface) {
                initCamera(scanPreview.getHolder());
            } else {
                scanPreview.getHolder().addCallback(this);
            }
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is stopped and dropped before the driver closes, and the next resume builds
        // a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // If the surface was never created the callback is still registered, and removing it keeps
        // surfaceCreated from opening the camera while paused.
        if (!isHasSurface && scanPreview != null) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder holder) {
        // Guards against opening twice when both onResume and surfaceCreated reach this point.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder, isPortrait);
            // The crop rect gates decoding, so it is set before the first frame is requested.
            initCrop();
            if (handler == null) {
                initHandler();
            }
        } catch (IOException | RuntimeException e) {
            log.error("initCamera", e);
            ToastUtils.doToast(R.string.open_camera_failed);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes this run once per surface lifetime.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    @Override
    public void handleResult(Object... objs) {
    }

    public abstract void handleDecode(Object result, Bundle bundle);

    protected abstract void initCrop();

    protected abstract void initHandler();

    /**
     * Posts R.id.restart_preview after delayMS milliseconds, and does nothing while there is no
     * handler, for example after onPause.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
        // Only isPortrait and the requested orientation change here; openDriver reads isPortrait
        // at the next initCamera, so call this before the camera opens.
        setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setScanPreview(SurfaceView scanPreview) {
        this.scanPreview = scanPreview;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ActivityHandler getHandler() {
        return handler;
    }

    public void setHandler(ActivityHandler handler) {
        this.handler = handler;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public int getStatusBarHeight() {
        // Looks up the framework's status_bar_height dimen by name and returns 0 when the platform
        // has none.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public InactivityTimer getInactivityTimer() {
        return inactivityTimer;
    }

    public BeepManager getBeepManager() {
        return beepManager;
    }
}
