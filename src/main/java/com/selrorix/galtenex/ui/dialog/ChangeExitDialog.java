/*
 * Wraps a CommonAlertDialog in a yes/no prompt that warns unsaved input will be lost and asks
 * whether to give it up. Yes dismisses the prompt and finishes the owning activity, going through
 * logout when no main member is set. No, or cancelling, only closes the prompt. Only the varargs
 * showDialog builds anything; the item-listener variant returns without showing.
 */
package com.selrorix.galtenex.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;

public class ChangeExitDialog extends Dialog {

    private CommonAlertDialog dialog;
    /**
     * Held as an Activity rather than a Context because the yes button must finish it.
     */
    private Activity context;

    public ChangeExitDialog(Activity context) {
        this.context = context;
        this.dialog = new CommonAlertDialog(context);
    }

    @Override
    public ChangeExitDialog showDialog(View.OnClickListener... listener) {
        dialog.builder()
                .setMsg(context.getResources()
                        .getString(R.string.info_not_save));
        dialog.setMsg1(context.getResources()
                .getString(R.string.doyou_giveup));
        dialog.setPositiveButton(context.getResources().getString(R.string.question_yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        context.finish();
                        // A main member id of 0 sends the app through CommonUtils.logoutApp, and
                        // the activity is finished again only from its onSuccess callback.
                        if (MemberManager.getInstance()
                                .getMainMemberId() != 0) {
                            context.finish();
                        } else {
                            CommonUtils.logoutApp(context,
                                    new CommonUtils.CommonLogout() {

                                        @Override
                                        public void onSuccess() {
                                            context.finish();
                                        }
                                    });
                        }
                    }
                });
        dialog.setNegativeButton(context.getResources().getString(R.string.question_no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public ChangeExitDialog showDialog(AdapterView.OnItemClickListener itemListener, View.OnClickListener listener) {
        return this;
    }
}
