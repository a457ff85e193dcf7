/*
 * Base handler that decodes one camera frame from its raw bytes and size.
 */
package com.selrorix.galtenex.lib.camera.base;

import android.os.Handler;

public abstract class DecodeHandler extends Handler {
    protected abstract void decode(byte[] data, int width, int height);
}
