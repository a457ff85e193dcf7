/*
 * Draws a vertical column of adapter labels centred on currentItem, with fading neighbours, and
 * lets drags and flings change the selection. Touch goes through a GestureDetector: onScroll
 * passes pixel deltas to doScroll, while onFling starts a Scroller whose positions computeScroll
 * replays into doScroll frame by frame. doScroll adds up a partial scrollOffset and, each time it
 * passes half an item height, moves currentItem by whole items through setCurrentItem, which
 * notifies change listeners. Scroll listeners hear the start on the first drag, and the finish
 * either when the finger lifts with no fling running or when the fling ends.
 */
package com.selrorix.galtenex.ui.view.datapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items; drag or fling to change the centre (current) item.
 */
public class WheelView extends View {

    /**
     * Rows that the measured height allows for. onDraw paints one extra row on each side, so rows
     * sliding in during a scroll are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Text size in pixels. Item height is twice this value, so changing it resizes rows too; set
     * it before layout, because onMeasure reads it.
     */
    public int TEXT_SIZE = 24;

    private WheelAdapter adapter;
    private boolean cyclic;
    private String label;
    private int currentItem;
    private int chooseTextColor = 0xff000000;
    private int itemTextColor = 0xff999999;
    /**
     * Pixels dragged past the centred item, kept within half an item height either way by
     * doScroll; onDraw shifts every row up by this amount.
     */
    private float scrollOffset;
    /**
     * Scroller Y at the previous frame. A fling always starts from 0, so the difference from this
     * value is the movement for that frame.
     */
    private int lastFlingY;
    private boolean scrolling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling, so a new touch catches the wheel where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                doScroll(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastFlingY = 0;
                // The velocity is negated so the fling's Y moves the same way as onScroll's dy,
                // which is positive when the finger moves up; the huge bounds leave it unbounded,
                // and doScroll handles the ends.
                scroller.fling(0, 0, 0, (int) -vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Pulls currentItem back inside a smaller adapter: item 9 with 5 items becomes 4, and an
        // empty adapter gives 0.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        // Layout is needed again because onMeasure sizes the width from the adapter's longest
        // label.
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setChooseTextColor(int color) {
        chooseTextColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps the index for cyclic wheels; adding count before the second modulo handles
            // negatives, so with count 10, -1 becomes 9 and 12 becomes 2.
            index = (index % count + count) % count;
        }
        // Listeners hear only real changes. Iterating over a copy lets a listener add or remove
        // listeners during its callback.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int getItemHeight() {
        return TEXT_SIZE * 2;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Dropping the partial offset snaps the wheel to rest exactly on the current item.
        scrollOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    private void doScroll(float delta) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollOffset += delta;
        // Rounding means half an item height switches item: with h = 48, an offset of 30 gives one
        // step and leaves -18.
        int steps = Math.round(scrollOffset / h);
        if (steps != 0) {
            int target = currentItem + steps;
            // At a non-cyclic end, the target is clamped, the offset is discarded and any fling is
            // stopped, so the wheel stops on the first or last item.
            if (!cyclic && (target < 0 || target >= count)) {
                target = Math.max(0, Math.min(count - 1, target));
                scrollOffset = 0;
                scroller.forceFinished(true);
            } else {
                scrollOffset -= steps * h;
            }
            setCurrentItem(target);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Stops parent views such as scroll containers from taking over the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = detector.onTouchEvent(event);
        // Finishes on lift only when no fling is running; otherwise computeScroll finishes the
        // scroll when the fling stops.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            finishScrolling();
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // Passes only the change since the last frame, because doScroll adds up deltas
                // itself.
                doScroll(y - lastFlingY);
                lastFlingY = y;
            }
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                // Schedules another frame so computeScroll keeps running for as long as the fling
                // lasts.
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(TEXT_SIZE);
        // Width allows the longest label (at least 2 characters) plus 4 more digit widths, and the
        // label text; a 4-character maximum reserves 8 digit widths.
        int max = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
        int w = (int) (paint.measureText("0") * (max + 4) + (label == null ? 0 : paint.measureText(label)));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setTextSize(TEXT_SIZE);
        // Offset from a row's centre to the text baseline that centres the label vertically;
        // ascent is negative, so the result is positive.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = (index % count + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i item heights from the centre, and every row is moved up by the drag
            // offset.
            float y = cy + i * h - scrollOffset;
            paint.setColor(i == 0 ? chooseTextColor : itemTextColor);
            // Neighbours fade with distance: alpha 195, 135 and 75 for rows one, two and three
            // away.
            paint.setAlpha(i == 0 ? 255 : Math.max(60, 255 - 60 * Math.abs(i)));
            canvas.drawText(text, cx, y + baseline, paint);
        }
        paint.setColor(chooseTextColor);
        paint.setStrokeWidth(2);
        // The two lines frame the centre row, one item height apart.
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, paint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, paint);
        if (label != null) {
            String current = adapter.getItem(currentItem);
            // Puts the label just right of the current text: half the text's width past the
            // centre, plus half the label's width (text is centre-aligned), plus a 4px gap.
            float x = cx + (current == null ? 0 : paint.measureText(current) / 2) + paint.measureText(label) / 2 + 4;
            canvas.drawText(label, x, cy + baseline, paint);
        }
    }
}
