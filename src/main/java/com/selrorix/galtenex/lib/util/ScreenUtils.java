/*
 * Converts density-independent pixels to pixels using the application context's current display
 * metrics.
 */
package com.selrorix.galtenex.lib.util;

import android.util.TypedValue;

import com.selrorix.galtenex.ui.application.GaltenexApplication;

public class ScreenUtils {

    public static int dp2px(int dp){
        // The int cast truncates toward zero: 3 dp at density 1.5 gives 4.5 and returns 4. Use
        // dp2pxFloat to keep the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, GaltenexApplication.getContext().getResources().getDisplayMetrics());
    }

    public static float dp2pxFloat(int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, GaltenexApplication.getContext().getResources().getDisplayMetrics());
    }
}
