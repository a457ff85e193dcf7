/*
 * Minimal contract for showing a dialog with click listeners and dismissing it.
 */
package com.selrorix.galtenex.ui.dialog;

import android.view.View;

public interface IDialog {

    public IDialog showDialog(View.OnClickListener... listener);

    public void dismiss();
}
