/*
 * Interpolates linearly between two Degree values for property animation, returning a new Degree
 * at start + fraction × (end − start). For example, fraction 0.25 between 0 and 180 gives 45;
 * values that are not Degree fail the cast.
 */
package com.selrorix.galtenex.ui.view.animation.evaluator;

import android.animation.TypeEvaluator;

import com.selrorix.galtenex.ui.view.animation.model.Degree;

/**
 *
 * 角度对象估值器
 *
 */

public class DegreeEvaluator implements TypeEvaluator {

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		Degree start = (Degree) startValue;
		Degree end = (Degree) endValue;
		double degree = start.getDegree() + fraction*(end.getDegree() - start.getDegree());
		return new Degree(degree);
	}
}
