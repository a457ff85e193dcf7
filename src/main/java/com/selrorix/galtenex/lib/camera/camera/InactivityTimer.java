/*
 * Keeps at most one delayed finish() of the activity posted on a main-thread handler. The
 * constructor arms it, onActivity and onResume restart the full delay, and onPause and shutdown
 * cancel it.
 */
package com.selrorix.galtenex.lib.camera.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scan screen after five minutes without a scan result.
 */
public class InactivityTimer {

    /**
     * 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing first ensures that only one finisher is ever pending, so each call restarts the
        // countdown.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
