/*
 * Draws an on/off switch whose knob position comes from a spring value between 0 and 1. A click
 * flips toggleOn, moves the spring's end value so the knob animates there, and only then calls the
 * listener. Each view owns a spring system driven by an inner looper, which posts itself on every
 * animation frame and feeds the elapsed milliseconds to the system. Every spring update
 * invalidates the view, so onDraw reads the new value on the next frame.
 */
package com.selrorix.galtenex.ui.view.togglebutton.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SpringConfig;
import com.selrorix.galtenex.ui.view.togglebutton.BaseSpringSystem;
import com.selrorix.galtenex.ui.view.togglebutton.Spring;
import com.selrorix.galtenex.ui.view.togglebutton.SpringListener;
import com.selrorix.galtenex.ui.view.togglebutton.SpringLooper;

/**
 * On/off switch; the knob slides on a spring. setToggleOn/Off change the state without notifying.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = 0xff4ebb7f;
    private static final int OFF_COLOR = 0xffdadbda;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Spring spring;
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance gets its own system and its own FrameLooper, and the looper, being an
        // inner class, posts to and removes callbacks from this view.
        spring = new BaseSpringSystem(new FrameLooper()).createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        spring.addListener(new SpringListener() {
            // Only updates matter here: onDraw reads getCurrentValue, so invalidating on each
            // update is what makes the knob move.
            public void onSpringUpdate(Spring s) { invalidate(); }
            public void onSpringAtRest(Spring s) { }
            public void onSpringActivate(Spring s) { }
            public void onSpringEndStateChange(Spring s) { }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener receives the new
                // value.
                toggle(!toggleOn, true);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setToggleOn() {
        toggle(true, false);
    }

    public void setToggleOff() {
        toggle(false, false);
    }

    /**
     * toggleOn changes at once in both paths. With animate, the spring only gets a new end value
     * and the redraws follow its updates; without it, the value jumps to the end and invalidate
     * requests a redraw at the new position.
     */
    private void toggle(boolean on, boolean animate) {
        toggleOn = on;
        if (animate) {
            spring.setEndValue(on ? 1 : 0);
        } else {
            spring.setCurrentValue(on ? 1 : 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50×30 dp, and resolveSize lets an exact spec, or a smaller at-most
        // one, override it; at density 2 the request is 100×60 px.
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        // The spring can overshoot its end value while it settles, and clamping keeps the knob
        // inside the track.
        float v = (float) Math.max(0, Math.min(1, spring.getCurrentValue()));
        // The track colour switches when the knob passes the halfway point, not when toggleOn
        // changes.
        paint.setColor(v > 0.5f ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xffffffff);
        // The knob centre runs from r to w - r as v goes from 0 to 1. For w = 100 and h = 60, r =
        // 30, and v = 0.5 gives x = 30 + 40 × 0.5 = 50. The radius r - 2 leaves a 2 px band of
        // track around the knob.
        canvas.drawCircle(r + (w - h) * v, r, r - 2, paint);
    }

    /**
     * The running flag keeps start from posting a second chain of frames while one is already
     * going.
     */
    private class FrameLooper extends SpringLooper implements Runnable {
        private boolean running;
        private long last;

        @Override
        public void start() {
            if (!running) {
                running = true;
                // last is reset on each start, so the first frame's delta covers only the time
                // since start and not the idle time before it.
                last = SystemClock.uptimeMillis();
                postOnAnimation(this);
            }
        }

        @Override
        public void stop() {
            running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // A run still queued after stop, or one before any system is attached, does nothing
            // and posts no further frame.
            if (!running || mSpringSystem == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // This is the wall time since the previous frame, about 16 ms at 60 frames a second.
            mSpringSystem.loop(now - last);
            last = now;
            // running is read again after loop, so a stop made during it ends the chain of posts.
            if (running) {
                postOnAnimation(this);
            }
        }
    }
}
