package com.selrorix.galtenex.lib.camera.camera;

/**
 * A simple set of constants for the camera states.
 *
 */
public enum CameraState {
    /**
     * PREVIEW means a frame request is pending; SUCCESS lets a new one go out.
     */
    PREVIEW,
    SUCCESS,
    DONE
}
