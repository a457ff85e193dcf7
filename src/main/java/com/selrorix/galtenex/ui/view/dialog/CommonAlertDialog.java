/*
 * Wraps an Android Dialog built from an inflated layout and configured through chained setters,
 * each of which returns the same instance. builder() must run first: it looks up every child view
 * and creates the dialog, and all setters and show() use the fields it fills. Message views and
 * buttons are made visible only when a setter supplies them, so anything left unset stays as the
 * layout defines it; only the title hides itself when its text is empty. The button divider shows
 * only once both buttons have been set.
 */
package com.selrorix.galtenex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;

/**
 * The app's alert: title, up to two message lines or an update text, or a custom view, and up to
 * two buttons. Button listeners dismiss the dialog themselves.
 */
public class CommonAlertDialog {

    private final Context context;
    /**
     * Optional layout params for the root view; null means 85% of the screen width and
     * wrap-content height.
     */
    private final FrameLayout.LayoutParams params;
    private Dialog dialog;
    private LinearLayout background;
    private TextView title;
    private TextView msg;
    private TextView msg1;
    private TextView msgUpdate;
    private FrameLayout content;
    private Button negButton;
    private Button posButton;
    private View buttonDivider;

    public CommonAlertDialog(Context context) {
        this(context, null);
    }

    public CommonAlertDialog(Context context, FrameLayout.LayoutParams params) {
        this.context = context;
        this.params = params;
    }

    public CommonAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_alert, null);
        background = (LinearLayout) view.findViewById(R.id.common_dialog_bg);
        title = (TextView) view.findViewById(R.id.common_dialog_title);
        msg = (TextView) view.findViewById(R.id.common_dialog_msg);
        msg1 = (TextView) view.findViewById(R.id.common_dialog_msg1);
        msgUpdate = (TextView) view.findViewById(R.id.common_dialog_msg_update);
        content = (FrameLayout) view.findViewById(R.id.common_dialog_content);
        negButton = (Button) view.findViewById(R.id.common_dialog_neg);
        posButton = (Button) view.findViewById(R.id.common_dialog_pos);
        buttonDivider = view.findViewById(R.id.common_dialog_button_divider);
        dialog = new Dialog(context, R.style.GaltenexCommonDialog);
        ViewGroup.LayoutParams lp = params;
        if (lp == null) {
            // Default width: a 1080px-wide screen gives 918px.
            lp = new ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(view, lp);
        return this;
    }

    public CommonAlertDialog setTitle(String text) {
        title.setText(text);
        // A null or empty title is hidden instead of leaving a blank gap.
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    public CommonAlertDialog setMsg(String text) {
        return setText(msg, text);
    }

    public CommonAlertDialog setMsg1(String text) {
        return setText(msg1, text);
    }

    public CommonAlertDialog setMsgUpdate(String text) {
        return setText(msgUpdate, text);
    }

    private CommonAlertDialog setText(TextView view, String text) {
        view.setText(text);
        // A message view becomes visible whenever it is set, even with empty text.
        view.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces the text body with the given view.
     */
    public CommonAlertDialog setView(View view) {
        content.removeAllViews();
        // The custom view fills the content frame in both directions.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * true: the custom view draws its own background and the dialog frame is transparent.
     */
    public CommonAlertDialog setDefaultBackground(boolean custom) {
        if (custom) {
            background.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // false restores the layout's drawable frame.
            background.setBackgroundResource(R.drawable.bg_common_dialog);
        }
        return this;
    }

    public CommonAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(posButton, text, listener);
    }

    public CommonAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negButton, text, listener);
    }

    private CommonAlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // With a listener, the dialog stays open unless the listener calls dismiss(); with null, a
        // click just dismisses it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Recomputed on every button setter, so the divider appears when the second button is set,
        // in either order.
        buttonDivider.setVisibility(posButton.getVisibility() == View.VISIBLE
                && negButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonAlertDialog setOutSideCancelable(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when builder() has not run or the dialog is not showing, so repeated calls
        // have no effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
