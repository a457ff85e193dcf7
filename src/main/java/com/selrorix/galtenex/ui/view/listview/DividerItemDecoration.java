/*
 * Passes the context and orientation straight to the support library divider decoration, adding no
 * behaviour of its own.
 */
package com.selrorix.galtenex.ui.view.listview;

import android.content.Context;

/**
 * RecyclerView 分割线，orientation 1 为竖直列表
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
