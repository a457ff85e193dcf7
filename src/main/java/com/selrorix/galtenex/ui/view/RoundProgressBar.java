/*
 * Draws a circular progress ring: a full track circle with an arc drawn over it, whose sweep in
 * degrees equals the progress.
 */
package com.selrorix.galtenex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top; progress runs from 0 to 360.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 360;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..360, so 400 becomes 360 and -5 becomes 0. postInvalidate lets callers off
        // the UI thread update it.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a twentieth of the shorter side plus one, e.g. 11 px for 200 px. The oval is
        // inset by that amount so the ring stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 20f + 1;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#DDE6EE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#12A8E4"));
        // Starts at -90 degrees, the top, and sweeps progress degrees clockwise, so 90 fills a
        // quarter.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
