/*
 * Pulses an ImageView by scaling both axes through 1.0, 0.6, 1.0, 0.6, 1.0 over three seconds at a
 * constant rate, so it shrinks and regrows twice and ends at full size.
 */
package com.selrorix.galtenex.ui.view.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 *  动画扩展
 */

public class LeaderAnimation {

	public static final int LOADING_ADD_DEVICE_ANIMATION = 1;


	public void startAnimation(ImageView view){
		float[] values = new float[5];
		values[0] = 1.0F;
		values[1] = 0.6F;
		values[2] = 1.0F;
		values[3] = 0.6F;
		values[4] = 1.0F;
		PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", values);
		PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", values);
		// Both holders use the same keyframe array, so width and height scale together. Each call
		// builds and starts a new animator and keeps no reference to it.
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[] { holder1, holder2 });
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setDuration(3000L);
		objectAnimator.start();
	}
}
