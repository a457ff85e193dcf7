/*
 * Draws one dot on a circular track and animates it along an arc while its color shifts through a
 * fixed series of hex colors. initBallView sets the track centre and radius, and onDraw places the
 * dot at the angle in currentDegree. startColorBallAnimation clamps the sweep, runs a Degree
 * ValueAnimator that moves currentDegree and redraws, and runs one or two chained color animators
 * that repaint mPaint. The isStart flag, set and cleared by the position animator, drops new start
 * calls while that animator runs.
 */
package com.selrorix.galtenex.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.selrorix.galtenex.ui.view.animation.evaluator.ColorEvaluator;
import com.selrorix.galtenex.ui.view.animation.evaluator.DegreeEvaluator;
import com.selrorix.galtenex.ui.view.animation.model.Degree;

public class ColorBallView extends View {
    private Paint mPaint;

    private Degree currentDegree;
    /**
     * Starts at 20, which is what initView uses as stroke width. It is then replaced by a
     * screen-relative dot radius.
     */
    private float RADIUS = 20;
    private float centrePointX, centrePointY;
    private float circleRadius;
    private final String INIT_COLOR = "#F73659";

    /**
     * 动画执行时间
     */
    private static final long DURATION = 1000;
    private static final int START_DEGREE = 135;
    /**
     * Percent-of-sweep threshold above which a second color animator is added.
     */
    private static final long SEPARATE = 80;

    private boolean isStart = false;


    public ColorBallView(Context context) {
        super(context);
        initView();

    }

    public ColorBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public ColorBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //抗锯齿
        mPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        // 画笔宽度
        mPaint.setStrokeWidth(RADIUS);
        // 画笔颜色
        mPaint.setColor(Color.parseColor(INIT_COLOR));

        WindowManager manager =(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics =new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        // Dot radius scales with screen width. For example, 1080 px / 54 = 20 px.
        RADIUS = outMetrics.widthPixels / 54f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before any animation, the dot is drawn at the start angle of 135°.
        if (currentDegree == null) {
            currentDegree = new Degree(Math.toRadians(START_DEGREE));
            drawCircle(canvas);
        } else {
            drawCircle(canvas);

        }
    }

    /**
     * At 135°, sin ≈ 0.707 and cos ≈ -0.707, so the dot sits at (cx - 0.707r, cy + 0.707r), lower
     * left of the centre. At 0° it is at (cx, cy - r), the top. At -135° it is lower right.
     * Decreasing the angle therefore moves the dot clockwise.
     */
    private void drawCircle(Canvas canvas) {

        // 圓點（目前）
        double tempDegree = currentDegree.getDegree();

        //x=centrePointX-r*sin(degree)
        float x = (float) (centrePointX - (circleRadius) * Math.sin(tempDegree));

        //y=centrePointY-r*cos(degree)
        float y = (float) (centrePointY - (circleRadius) * Math.cos(tempDegree));
        canvas.drawCircle(x, y, RADIUS, mPaint);

    }

    public void startColorBallAnimation(double angle) {
        if (!isStart) {
            // Clamps the sweep to 0..270 degrees, so the end angle lies between 135° and -135°.
            if (angle > 270) {
                angle = 270;
            } else if (angle<0) {
                angle = 0;
            }

            Degree startDegree = new Degree(Math.toRadians(START_DEGREE));
            Degree endDegree = new Degree(Math.toRadians(START_DEGREE - angle));

            ValueAnimator circle1Animator = ValueAnimator.ofObject(new DegreeEvaluator(), startDegree, endDegree);
            circle1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentDegree = (Degree) animation.getAnimatedValue();
                    ColorBallView.this.invalidate();
                }
            });
            // The paint is changed by the update listener below, which casts each animated value
            // to String and parses it as a color.
            ObjectAnimator colorAnimator1 = ObjectAnimator.ofObject(this, "color", new ColorEvaluator(), INIT_COLOR, INIT_COLOR);
            ObjectAnimator colorAnimator3 = null;
            // The sweep as an integer percent of 270. For example, 135° gives 50, 180° gives 66
            // and 270° gives 100. Because fraction is an int, the 52.67 test acts as fraction <=
            // 52.
            int fraction = (int) (angle / 2.7);

            // Up to 52 percent, the color goes only to the first target. Up to 80 percent, it
            // passes through a second color. Above 80 percent, a further animator goes on to a
            // third color.
            if (fraction <= 52.67) {
                colorAnimator1.setObjectValues(INIT_COLOR, "#F35E55");
            } else if (fraction <= SEPARATE) {
                colorAnimator1.setObjectValues(INIT_COLOR, "#F35E55", "#FAC649");
            } else {
                colorAnimator1.setObjectValues(INIT_COLOR, "#F35E55", "#FAC649");
                colorAnimator3 = ObjectAnimator.ofObject(this, "color", new ColorEvaluator(), "#FAC649", "#12E4AD");
            }

            colorAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPaint.setColor(Color.parseColor((String) animation.getAnimatedValue()));
                }
            });

            // Worked example for 270°: fraction is 100, the first animator runs 650 ms, and the
            // second runs |100 - 65| = 35 percent, or 350 ms. Together they match the 1000 ms
            // position animation.
            if (colorAnimator3 != null) {
                long anim3Separate = 65;
                colorAnimator1.setDuration(DURATION * anim3Separate / 100);

                long anim3Duration = (fraction - anim3Separate);
                if (anim3Duration < 0) {
                    anim3Duration = -anim3Duration;
                }
                anim3Duration = DURATION * anim3Duration /100;
                Log.d("TestAnimation", "startColorBallAnimation: anim3Duration:" + anim3Duration);
                colorAnimator3.setDuration(anim3Duration);
                final ObjectAnimator finalAnim = colorAnimator3;
                // The second color animator starts only when the first one ends.
                colorAnimator1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Log.d("TestAnimation", "startColorBallAnimation: end:");
                        finalAnim.start();
                    }
                });
                colorAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mPaint.setColor(Color.parseColor((String) animation.getAnimatedValue()));
                    }
                });
            } else {
                // For example, 135° gives fraction 50 and a 500 ms color change, the same length
                // as the position animation.
                colorAnimator1.setDuration(DURATION * fraction / 100);
            }


            // isStart guards only against restarting the position animation. The color animators
            // do not touch it.
            circle1Animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 正在执行
                    isStart = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                        isStart = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isStart = false;

                }
            });

            // At full sweep (fraction 100) the run lasts DURATION. A sweep of 0 gives a
            // zero-length run.
            circle1Animator.setDuration(DURATION * fraction / 100);

            circle1Animator.start();
            colorAnimator1.start();
        }
    }

    /**
     * Must be called before the dot is drawn, otherwise the centre and track radius are 0. The
     * track radius adds RADIUS, so the dot's centre runs one dot radius outside the given circle.
     * RADIUS is already set by the constructor.
     */
    public void initBallView(float centrePointX, float centrePointY, float circleRadius) {
        this.circleRadius = RADIUS + circleRadius;
        this.centrePointX = centrePointX;
        this.centrePointY = centrePointY;
    }
}
