/*
 * A marker interface that adds nothing to SurfaceHolder.Callback.
 */
package com.selrorix.galtenex.ui.activity.camera;

import android.view.SurfaceHolder;

public interface CameraCallback extends SurfaceHolder.Callback {

}
