/*
 * Draws a tick ruler whose selected index stays centred while the marks slide past it, and turns
 * horizontal drags into index changes. Index i stands for minValue + i * intervalValue. Every
 * setter invalidates, so the next onDraw uses the new values.
 */
package com.selrorix.galtenex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler from min to max in steps of the interval; the selected mark sits in the middle
 * and is highlighted. Dragging moves the selection.
 */
public class SimpleRulerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance between neighbouring marks, 8 dp. Drawing and dragging both convert between
     * pixels and indexes with it.
     */
    private final float spacing;
    private int highlightColor = 0xffff0000;
    private int markTextColor = 0xffffffff;
    private int markColor = 0xffffffff;
    private int mode;
    private float minValue = 0;
    private float maxValue = 100;
    private float intervalValue = 1;
    private int selectedIndex;
    private float downX;
    private int downIndex;

    public SimpleRulerView(Context context) {
        this(context, null);
    }

    public SimpleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setHighlightColor(int color) { highlightColor = color; invalidate(); }
    public void setMarkTextColor(int color) { markTextColor = color; invalidate(); }
    public void setMarkColor(int color) { markColor = color; invalidate(); }
    public void setMode(int mode) { this.mode = mode; invalidate(); }
    public int getMode() { return mode; }
    public void setMinValue(float v) { minValue = v; invalidate(); }
    public void setMaxValue(float v) { maxValue = v; invalidate(); }
    public void setIntervalValue(float v) { intervalValue = v; invalidate(); }
    public int getSelectedIndex() { return selectedIndex; }
    /**
     * For example, min 0, interval 0.5 and index 7 give 3.5.
     */
    public float getSelectedValue() { return minValue + selectedIndex * intervalValue; }

    public void setSelectedIndex(int index) {
        // Clamped to 0..getMaxIndex, which dragging relies on to stop at the ends.
        selectedIndex = Math.max(0, Math.min(getMaxIndex(), index));
        invalidate();
    }

    /** Number of marks visible on each side of the selected one. */
    public int getmViewScopeSize() {
        // Half the width in whole spacings, e.g. 400 px wide with 16 px spacing gives 12.
        return (int) (getWidth() / 2 / spacing);
    }

    private int getMaxIndex() {
        // Index of the last mark: 0 to 100 in steps of 1 gives 100. A zero or negative interval
        // gives 0 and avoids dividing by it.
        return intervalValue <= 0 ? 0 : (int) ((maxValue - minValue) / intervalValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent; height defaults to eight spacings unless the spec decides
        // otherwise.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (spacing * 8), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The start point and index are kept so each move is measured from the touch-down,
                // not from the previous move.
                downIndex = selectedIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the index: a 48 px move left at 16 px spacing adds 3.
                setSelectedIndex(downIndex + Math.round((downX - event.getX()) / spacing));
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        // One mark beyond the visible scope is drawn on each side, so marks cut by the edges still
        // appear.
        int scope = getmViewScopeSize() + 1;
        paint.setStrokeWidth(2);
        for (int i = Math.max(0, selectedIndex - scope); i <= Math.min(getMaxIndex(), selectedIndex + scope); i++) {
            float x = cx + (i - selectedIndex) * spacing;
            // Every tenth index is major, with a longer tick and a label. Whole values print
            // without a decimal part, so 20.0 shows as 20.
            boolean major = i % 10 == 0;
            paint.setColor(markColor);
            canvas.drawLine(x, 0, x, major ? h / 2 : h / 4, paint);
            if (major) {
                paint.setColor(markTextColor);
                float value = minValue + i * intervalValue;
                canvas.drawText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value), x, h * 0.8f, paint);
            }
        }
        paint.setColor(highlightColor);
        paint.setStrokeWidth(4);
        // The highlight line is drawn last, over the marks at the centre.
        canvas.drawLine(cx, 0, cx, h * 0.6f, paint);
    }
}
