/*
 * Builds a ripple effect of four circular views stacked at the same spot, centered horizontally in
 * a given FrameLayout. The first three views repeatedly fade out while growing to double size,
 * each starting at a staggered delay so the rings follow one another. The constructor reads the
 * sizes and creates the shared property holders and an empty AnimatorSet. initAnimation must then
 * add the views and fill the set before start, pause, resume or cancel have anything to act on.
 * setSpeedTime rescales the duration and delay of every child animator.
 */
package com.selrorix.galtenex.ui.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.selrorix.galtenex.R;

import java.util.ArrayList;
import java.util.List;

public class RippleFadeAnimator {

	public static final long DEFAULT_SPEED = 1;

	/**
	 * At speed 1 each ring takes this long; setSpeedTime divides it by the speed.
	 */
	private static final long MIN_DURATION_TIME = 3000;
	/**
	 * Speed is a long, so the test speed >= 0.5 passes only for 1 and above; 0 and negative speeds
	 * get the slow fallback.
	 */
	private static final float MIN_SPEED = 0.5f;

	private final Context context;
	private final int topMarginForAnimator;
	private final int buttonWidth;

	/**
	 * The three holders are built once and shared by every child animator, so all rings go from
	 * opaque to clear while growing to twice their size.
	 */
	private final PropertyValuesHolder alpha;
	private final PropertyValuesHolder scaleX;
	private final PropertyValuesHolder scaleY;

	private FrameLayout layout;

	private AnimatorSet animatorSet;

	public RippleFadeAnimator(Context context) {
		this.context = context;
		Resources res = context.getResources();
		// The ring is 4 px wider than the button dimension and sits 4 px higher than the button's
		// top margin.
		buttonWidth = res.getDimensionPixelOffset(R.dimen.home_head_button_width_size) + 4;
		topMarginForAnimator = res.getDimensionPixelSize(R.dimen.home_head_button_top_margin_size) - 4;
		alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 2);
		scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 2);
		animatorSet = new AnimatorSet();
	}

	public void initAnimation(final FrameLayout layout) {
		this.layout = layout;
		// One LayoutParams object is reused for all four views, so they share the same size,
		// margin and centering and overlap exactly.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
		List<View> viewList = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			View view = new View(context);
			params.topMargin = topMarginForAnimator;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			layout.addView(view, params);
			view.setBackgroundResource(R.drawable.bg_circle_ripple_fade);
			viewList.add(view);
		}
		List<Animator> animatorList = new ArrayList<>();
		// the last view is left without an animator
		for (int i = 0, size = viewList.size() - 1; i < size; i++) {
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewList.get(i), alpha, scaleX, scaleY);
			animator.setRepeatMode(ObjectAnimator.RESTART);
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animatorList.add(animator);
		}
		// The children must be in the set before setSpeedTime runs, because it reads them back
		// from the set to assign durations and delays.
		animatorSet.playTogether(animatorList);
		setSpeedTime(DEFAULT_SPEED);
	}

	public void setSpeedTime(long speed){
		// Speed 1 gives 3000 ms, speed 2 gives 1500 ms and speed 0 gives 6000 ms. Integer division
		// truncates, so speed 7 gives 428 ms.
		long duration = speed >= MIN_SPEED ? MIN_DURATION_TIME/speed : MIN_DURATION_TIME * 2;
		ArrayList<Animator> animatorList = animatorSet.getChildAnimations();
		// Delays are thirds of the duration. At 3000 ms the three rings start at 0, 1000 and 2000
		// ms, evenly spread through one cycle.
		long paddingTime = duration / 3;
		for (int i = 0, size = animatorList.size(); i < size; i++) {
			Animator animator = animatorList.get(i);
			if (!(animator instanceof ObjectAnimator)) {
				// initAnimation adds only ObjectAnimators, so this throws only if some other kind
				// of child ends up in the set.
				throw new ClassCastException("the RippleFadeAnimator has at least one non ObjectAnimator child");

			}
			ObjectAnimator objectAnimator = (ObjectAnimator) animator;
			objectAnimator.setDuration(duration);
			objectAnimator.setStartDelay(i * paddingTime);
		}
	}

	public void start() {
		animatorSet.start();
	}

	public void cancel() {
		animatorSet.cancel();
	}

	public void pause() {
		// AnimatorSet pause and resume exist from API 19. On older devices these calls do nothing
		// and isPause reports false.
		if (Build.VERSION.SDK_INT >= 19) {
			animatorSet.pause();
		}
	}

	public void resume () {
		if (Build.VERSION.SDK_INT >= 19) {
			animatorSet.resume();
		}
	}

	public boolean isRunning() {
		return animatorSet.isRunning();
	}

	public boolean isStarted() {
		return animatorSet.isStarted();
	}

	public boolean isPause() {
		return Build.VERSION.SDK_INT >= 19 ? animatorSet.isPaused() : false;
	}
}
