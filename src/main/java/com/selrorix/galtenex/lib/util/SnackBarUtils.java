/*
 * Shows short Snackbar messages anchored to a given view, from either text or a string resource
 * id.
 */
package com.selrorix.galtenex.lib.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackBarUtils {

    public static void showSnackBar(View view, CharSequence content){
        Snackbar.make(view, content, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, int resId){
        Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
    }

}
