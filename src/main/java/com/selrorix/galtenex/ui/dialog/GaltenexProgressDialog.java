package com.selrorix.galtenex.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.selrorix.galtenex.R;

/**
 * The app's busy indicator: a spinner with a "please wait" line. Not cancelable by default.
 */
public class GaltenexProgressDialog extends android.app.Dialog {

    public GaltenexProgressDialog(Context context) {
        super(context, R.style.GaltenexCommonDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_galtenex_progress);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
