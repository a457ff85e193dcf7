/*
 * Builds a Dialog from an inflated layout that spans the screen width and sits at the bottom of
 * the window, with a frame for the caller's view and one text button. builder() must be called
 * before the other setters and show(), which use the fields it fills. The button runs the caller's
 * listener and then always dismisses the dialog.
 */
package com.selrorix.galtenex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;

/**
 * A bottom sheet holding a custom view (a wheel picker) and one text button that confirms and
 * closes it.
 */
public class CustomAlertDialog {

    private final Context context;
    private Dialog dialog;
    private FrameLayout content;
    private TextView button;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public CustomAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        content = (FrameLayout) view.findViewById(R.id.custom_dialog_content);
        button = (TextView) view.findViewById(R.id.custom_dialog_button);
        dialog = new Dialog(context, R.style.GaltenexCommonDialog);
        // Width is the full screen width in pixels; height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity anchors the sheet to the screen's lower edge; this step is skipped
            // when the dialog has no window.
            window.setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CustomAlertDialog setView(View view) {
        content.removeAllViews();
        // Any previous view is removed first, so the frame holds only one custom view.
        content.addView(view);
        return this;
    }

    public CustomAlertDialog setSingleTextButton(String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses after the listener runs, and also when no listener was given.
                dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
