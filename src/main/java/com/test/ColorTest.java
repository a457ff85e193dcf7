/*
 * Loads the native_sample library when the class initializes, then exposes three native bitmap and
 * YUV routines from that library.
 */
package com.test;

import android.graphics.Bitmap;

public class ColorTest {
    static {
        System.loadLibrary("native_sample");
    }

    public native static boolean test(Bitmap bitmap,int[] nColor,int top,int[] color,Bitmap bk);

    public native static boolean testBoard(Bitmap bitmap,float[] matrix,int[] size,int top,Bitmap bk);

    public static native void YUV2BGR(int height,int width,byte[] yuv12, int[] outBgr);
}
