/*
 * Base dialog type that adds a show variant taking an item-click listener and a click listener.
 */
package com.selrorix.galtenex.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

public abstract class Dialog implements IDialog{

    public abstract <T extends Dialog> T showDialog(AdapterView.OnItemClickListener itemListener, View.OnClickListener listener);
}
