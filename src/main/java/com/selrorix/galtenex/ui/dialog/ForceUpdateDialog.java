/*
 * Shows a new-version prompt that the user cannot dismiss with back or an outside touch, offering
 * only a button that runs the caller's listener. The caller closes it through dismiss; the
 * item-listener show variant does nothing.
 */
package com.selrorix.galtenex.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;

public class ForceUpdateDialog extends Dialog {

    private CommonAlertDialog dialog;
    private Context context;
    private String description;

    public ForceUpdateDialog(Activity context, String description) {
        this.context = context;
        this.dialog = new CommonAlertDialog(context);
        this.description = description;
    }

    @Override
    public ForceUpdateDialog showDialog(View.OnClickListener... listener) {
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setOutSideCancelable(false);
        dialog.setTitle(R.string.find_new_version);
        dialog.setMsgUpdate(description);
        // The single action sits in the negative button slot and carries the force-to-update
        // label.
        dialog.setNegativeButton(
                context.getResources().getString(
                        R.string.force_to_update),
                listener[0]);
        dialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public ForceUpdateDialog showDialog(AdapterView.OnItemClickListener itemListener, View.OnClickListener listener) {
        return this;
    }
}
