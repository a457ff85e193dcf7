/*
 * Base worker thread that exposes the handler that decode work is posted to.
 */
package com.selrorix.galtenex.lib.camera.base;

import android.os.Handler;

public abstract class DecodeThread  extends Thread {
    public abstract Handler getHandler();
}
