// Stand-in for the Tencent IM presentation library (not available here).
package com.tencent.qcloud.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class NotifyDialog extends DialogFragment {
    private String tag = "NotifyDialog";
    private String title;
    private DialogInterface.OnClickListener okListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(title)
                .setPositiveButton(android.R.string.ok, okListener)
                .create();
    }

    public void show(String title, FragmentManager manager, DialogInterface.OnClickListener listener) {
        this.title = title;
        this.okListener = listener;
        show(manager, tag);
    }
}
