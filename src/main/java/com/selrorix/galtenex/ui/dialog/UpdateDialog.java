/*
 * Offers an optional update: a cancellable new-version dialog that shows the given description,
 * with a later button and an update button. The later button records a statistics event and closes
 * the dialog itself, while the update button runs the caller's first listener. The item-listener
 * show variant returns without showing anything.
 */
package com.selrorix.galtenex.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;

public class UpdateDialog extends Dialog {

    private CommonAlertDialog dialog;
    private Activity context;
    private String description;

    public UpdateDialog(Activity context, String description) {
        this.context = context;
        this.dialog = new CommonAlertDialog(context);
        this.description = description;
    }

    @Override
    public UpdateDialog showDialog(View.OnClickListener... listener) {
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setTitle(R.string.find_new_version);
        dialog.setMsgUpdate(description);
        dialog.setNegativeButton(
                context.getResources().getString(
                        R.string.next_update),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the later button is tracked here; any tracking for the update
                        // button belongs to the caller's listener.
                        StatisticsHelper.getInstance().onEvent(context, "update_app_hint_cancel_click");
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(
                context.getResources().getString(
                        R.string.to_update),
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
    public UpdateDialog showDialog(AdapterView.OnItemClickListener itemListener, View.OnClickListener listener) {
        return this;
    }
}
