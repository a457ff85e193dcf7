/*
 * Shows Toast messages through the application-wide context, so callers need no Activity. Each
 * message is given as text or as a string resource id, with a short or long duration.
 */
package com.selrorix.galtenex.lib.util;

import android.widget.Toast;

import com.selrorix.galtenex.ui.application.GaltenexApplication;

public class ToastUtils {
    public static void doToast(String msg) {
        Toast.makeText(GaltenexApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int is read as a string resource id, not as a number to display.
     */
    public static void doToast(int msgId) {
        Toast.makeText(GaltenexApplication.getContext(), msgId, Toast.LENGTH_SHORT).show();
    }
    public static void doToastLong(int msgId) {
        Toast.makeText(GaltenexApplication.getContext(), msgId, Toast.LENGTH_LONG).show();
    }
    public static void doToastLong(String msg) {
        Toast.makeText(GaltenexApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
