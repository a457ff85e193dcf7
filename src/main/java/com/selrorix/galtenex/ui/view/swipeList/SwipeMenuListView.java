/*
 * Wraps the caller's adapter so that each row view sits inside a SwipeRow, which holds the row
 * content plus a strip of menu icons placed just past its right edge. dispatchTouchEvent tracks
 * the row under the finger: once a horizontal drag passes the touch slop and outweighs vertical
 * motion, it cancels the list's own handling and slides the row, and on release snaps it open or
 * shut at half the menu width. At most one row is recorded as open, in openRow; touching another
 * row, or a menu click the listener does not consume, closes it. The list recycles rows, so
 * getView rebinds the content, resets the offset and records the new position.
 */
package com.selrorix.galtenex.ui.view.swipeList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose adapter rows slide left to show the menu its SwipeMenuCreator builds.
 * Menu item clicks report the adapter position (headers excluded).
 */
public class SwipeMenuListView extends ListView {

    /**
     * Return true to keep the menu open; returning false, or having no listener, closes it after
     * the click.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Minimum horizontal travel in pixels before a drag counts as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The row's offset when the finger went down, so a drag on an open row continues from its open
     * position.
     */
    private int startOffset;
    private boolean swiping;
    /**
     * touchRow is the swipeable row under the current gesture, or null; openRow is the row left
     * open by the last swipe, or null.
     */
    private SwipeRow touchRow, openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothCloseMenu() {
        if (openRow != null) {
            // Closes at once, since setOffset moves the views without animation.
            openRow.setOffset(0);
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // A touch below the last row gives an invalid position and a null child; a row
                // with no menu items (menuWidth 0) cannot be swiped.
                View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = v instanceof SwipeRow && ((SwipeRow) v).menuWidth > 0 ? (SwipeRow) v : null;
                // Touching any other row first closes the open one.
                if (openRow != null && openRow != touchRow) {
                    smoothCloseMenu();
                }
                startOffset = touchRow == null ? 0 : touchRow.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only when horizontal travel passes the slop and is larger than
                // vertical travel, so vertical list scrolling still works.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Sends the list a cancel so it drops any pending press or scroll for this
                    // gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging left (negative dx) raises the offset: startOffset 0 and dx -80
                    // gives 80, which setOffset clamps to the range 0 to menuWidth.
                    touchRow.setOffset((int) (startOffset - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps open when more than half the menu is showing: with menuWidth 200,
                    // offset 101 opens and 100 closes.
                    boolean open = touchRow.offset > touchRow.menuWidth / 2;
                    touchRow.setOffset(open ? touchRow.menuWidth : 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
        }
        // Events not taken by a swipe reach the list as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Lays out the content at the row's width and the menu strip starting at x = width, so
     * shifting both left by offset reveals exactly offset pixels of menu.
     */
    private class SwipeRow extends ViewGroup {
        View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        final int menuWidth;
        int offset;
        int position;

        /**
         * Builds one ImageView per menu item, in order and at the item's width, and adds the
         * widths up into menuWidth.
         */
        SwipeRow(Context context, final SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            int width = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setImageDrawable(item.getIcon());
                iv.setBackground(item.getBackground());
                final int index = i;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read at click time, so it reflects the row's latest binding.
                        if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            smoothCloseMenu();
                        }
                    }
                });
                menuView.addView(iv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            addView(menuView);
        }

        void setContent(View view) {
            // Re-adds the view only when the adapter returns a different one; the content stays at
            // child index 0, before the menu.
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        void setOffset(int value) {
            // Clamped to the range 0 to menuWidth, so the content never slides right or past the
            // end of the menu.
            offset = Math.max(0, Math.min(menuWidth, value));
            content.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Content with a fixed layout height gets exactly that height; otherwise it measures
            // at its natural height, which then sets the menu's height.
            int hSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            content.layout(0, 0, w, content.getMeasuredHeight());
            // The menu starts just off the right edge, at x = w.
            menuView.layout(w, 0, w + menuWidth, b - t);
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() { return adapter; }
        @Override
        public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override
        public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override
        public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override
        public int getCount() { return adapter.getCount(); }
        @Override
        public Object getItem(int position) { return adapter.getItem(position); }
        @Override
        public long getItemId(int position) { return adapter.getItemId(position); }
        @Override
        public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override
        public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override
        public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override
        public boolean isEmpty() { return adapter.isEmpty(); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A reused row keeps the menu built for it; ListView recycles only views of the same
            // type, and the menu was built for that type.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                row.setContent(adapter.getView(position, row.content, parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), menu);
                row.setContent(adapter.getView(position, null, parent));
            }
            // A recycled row now shows another item, so it no longer counts as open.
            if (row == openRow) {
                openRow = null;
            }
            row.position = position;
            // Every bound row starts closed.
            row.setOffset(0);
            return row;
        }
    }
}
