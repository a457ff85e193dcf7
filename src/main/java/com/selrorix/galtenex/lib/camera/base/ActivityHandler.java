/*
 * Base for UI-side camera handlers that support synchronous shutdown and a request for final data.
 */
package com.selrorix.galtenex.lib.camera.base;

import android.os.Handler;

public abstract class ActivityHandler extends Handler {

    public abstract void quitSynchronously();

    public abstract void handleFinalData();
}
