/*
 * Builds a circular home header from an inflated layout plus a ColorBallView added on top of it.
 * After layout, a posted task measures the background and gives the ball view a centre and an
 * orbit radius taken from that width. Callers then drive two separate animations. setTextAnimation
 * counts the score text up from 0 and writes the level label when the count ends.
 * setBallCircleAnimation turns a value into an angle for the ball view.
 */
package com.selrorix.galtenex.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.LevelUtils;

import java.util.Locale;

public class HomeCircleProgressBar extends FrameLayout {

	private static final long ANIMATION_DURATION_TIME = 1000;

	private ILogger log = LoggerFactory.getLogger(getClass());

    private ColorBallView colorBallView;
    private TextView scoreShow;

    private TextView lookDetail;
    private TextView levelShow;
    private View circleBarBg;

    public HomeCircleProgressBar(Context context) {
        super(context);
        initView();
    }

    public HomeCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


	/**
	 * Counts scoreShow up from 0 to integerValue over one second, easing in and out. The level
	 * label is written only in onAnimationEnd, so it keeps its old text while the number runs.
	 */
	public void setTextAnimation(int integerValue, final int healthState) {
		final TextView scoreShow = this.scoreShow;
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, integerValue);
		valueAnimator.setDuration(1000);
		/** 属性动画作用目标对象 **/
		valueAnimator.setTarget(integerValue);
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
				// Single digits get a leading zero, so 7 shows as "07" while 42 shows as "42".
				if (currentValue < 10) {
					scoreShow.setText(String.format(Locale.getDefault(), "0%d",currentValue));
				} else {
					scoreShow.setText(String.valueOf(currentValue));
				}
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				String level = LevelUtils.getLevel(healthState);
				levelShow.setText(level);
			}
		});
		valueAnimator.start();
	}

    private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_circle_head_view, this);
		scoreShow = (TextView) view.findViewById(R.id.home_head_score_show);
		levelShow = (TextView) view.findViewById(R.id.health_state_show);
		lookDetail = (TextView) view.findViewById(R.id.bottom_look_detail);
		circleBarBg = view.findViewById(R.id.home_circle_progress_bar_bg);
		// The ball view is created in code and added after the inflated children, so it draws
		// above them.
		colorBallView = new ColorBallView(getContext());
		super.addView(colorBallView);

		if (!isInEditMode()) {
			// Posted so that width and left are read after the background has been laid out;
			// during construction they are still 0.
			circleBarBg.post(new Runnable() {
				@Override
				public void run() {
					int circleBgWidth = circleBarBg.getWidth();

					// 按背景宽度的比例计算圆心位置和小球轨道半径
					float ballRadius = circleBgWidth * 0.077893f;
					// This is integer division: a background 401 px wide at left 20 gives x = 200
					// + 20 = 220. With a width of 400, y = 194.49, the ball radius is 31.16 and
					// the orbit radius passed is 194.49 - 31.16 = 163.33.
					float centrePointX = circleBgWidth / 2 +circleBarBg.getLeft();
					float centrePointY = circleBgWidth * 0.48623f;

					HomeCircleProgressBar.this.colorBallView.initBallView(centrePointX, centrePointY,centrePointY - ballRadius);

				}
			});
		}
	}


	public void setBallCircleAnimation(int integerValue) {
		// A value of 100 becomes 270.0, and 50 becomes 135.0.
		double mCurrentAngle = integerValue * 2.7;// 已经走过的角度
		colorBallView.startColorBallAnimation(mCurrentAngle);
	}

	public TextView getLookDetail() {
		return lookDetail;
	}

}
