/*
 * Describes one swipe menu button: its background, icon and width in pixels, which
 * SwipeMenuListView uses to size each button and to add up the menu width. The context serves only
 * to load icons from resource ids.
 */
package com.selrorix.galtenex.ui.view.swipeList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() { return background; }
    public void setBackground(Drawable background) { this.background = background; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public void setIcon(int resId) { this.icon = ContextCompat.getDrawable(context, resId); }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
}
