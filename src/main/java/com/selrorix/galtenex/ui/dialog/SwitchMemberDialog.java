/*
 * Presents a full-screen grid of members from the supplied adapter so the user can pick one, with
 * an optional add-member button. The caller provides the item-click listener for picks and the
 * click listener for adding; a tap on the dialog's root view closes it. Only the two-listener
 * showDialog does anything, while the varargs variant returns without building or showing.
 */
package com.selrorix.galtenex.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.adapter.MemberAdapter;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;

public class SwitchMemberDialog extends Dialog {

    private CommonAlertDialog dialog;
    private Activity context;
    private MemberAdapter memberAdapter;

    public SwitchMemberDialog(Activity context, MemberAdapter memberAdapter) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The alert is sized to the display's full width and height in pixels, read once when this
        // object is constructed.
        this.dialog = new CommonAlertDialog(context, new FrameLayout.LayoutParams(display.getWidth(), display.getHeight()));
        this.memberAdapter = memberAdapter;
    }

    @Override
    public SwitchMemberDialog showDialog(View.OnClickListener... listener) {
        return this;
    }

    @SuppressLint("InflateParams")
    @Override
    public SwitchMemberDialog showDialog(AdapterView.OnItemClickListener itemListener, View.OnClickListener listener) {
        dialog.builder();
        View view = LayoutInflater.from(context).inflate(R.layout
                .dialog_change_user, null);
        GridView memberGrid = (GridView) view.findViewById(R.id.gv_member_list);
        ImageView addMember = (ImageView) view.findViewById(R.id.iv_add_member);

        dialog.setView(view);
        dialog.setCancelable(true);
        dialog.setDefaultBackground(true);
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(itemListener);
        // A null add listener hides the button entirely instead of leaving a button that does
        // nothing.
        if (listener != null) {
            addMember.setOnClickListener(listener);
        } else {
            addMember.setVisibility(View.GONE);
        }

        // Taps that reach the root view, rather than a grid item or the add button, close the
        // dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
