/*
 * Holds the ordered menu items for one row view type, filled in by a creator through addMenuItem.
 * getMenuItems returns the live list, so changes made by callers affect the menu.
 */
package com.selrorix.galtenex.ui.view.swipeList;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }
    public void addMenuItem(SwipeMenuItem item) { menuItems.add(item); }
    public List<SwipeMenuItem> getMenuItems() { return menuItems; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
}
