/*
 * Hosts a SimpleRulerView along the bottom, plus optional overlays that callers attach and detach:
 * a weight readout with a "kg" unit above the ruler, and a thin height line beside it. The
 * constructor adds the ruler, then installs a layout transition so that later additions animate
 * in. The ruler and the height line take their sizes from windowWidth, so setWindowMetrics must
 * come before the add calls that use it. Each add method builds a fresh view only when the
 * previous one is absent or detached, so repeated calls do not stack duplicates.
 */
package com.selrorix.galtenex.ui.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;

public class MemberRulerView extends RelativeLayout {

	private SimpleRulerView simpleRulerView;
	private TextView weightShow;
	private TextView unitShow;
	private View heightLine;
	private int windowWidth;

	public MemberRulerView(Context context) {
		super(context);
		initView();
	}

	public MemberRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MemberRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}


	/**
	 * Only stores the width; views already added keep their size.
	 */
	public void setWindowMetrics(int width){
		windowWidth = width;
	}

	/**
	 * The ruler width is windowWidth / 1.2, so 1080 gives 900 px. When this runs from the
	 * constructor, windowWidth is still 0, which gives a width of 0.
	 */
	public void addRulerView(){
		if(simpleRulerView == null || simpleRulerView.getParent() == null) {
			LayoutParams params = new LayoutParams((int)(windowWidth / 1.2),
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			simpleRulerView = new SimpleRulerView(getContext());
			simpleRulerView.setId(R.id.create_member_ruler_id);
			simpleRulerView.setHighlightColor(ContextCompat.getColor(getContext(),R.color.red));
			simpleRulerView.setMarkTextColor(ContextCompat.getColor(getContext(),R.color.white));
			simpleRulerView.setMarkColor(ContextCompat.getColor(getContext(),R.color.white));
			addView(simpleRulerView, params);
		}
	}

	public void removeRulerView(){
		if(simpleRulerView != null && simpleRulerView.getParent() != null){
			removeView(simpleRulerView);
		}
	}

	public void setRulerMode(int rulerMode) {
		if (simpleRulerView != null) {
			simpleRulerView.setMode(rulerMode);
		}
	}

	public SimpleRulerView getSimpleRulerView() {
		return simpleRulerView;
	}

	public int getmViewHalfIndexSize() {
		return simpleRulerView.getmViewScopeSize();
	}

	/**
	 * These setters go to the current ruler field without a null check. The constructor sets that
	 * field, and after removeRulerView they still reach the detached ruler.
	 */
	public void setMinValue(float f){
		simpleRulerView.setMinValue(f);
	}

	public void setMaxValue(float f){
		simpleRulerView.setMaxValue(f);
	}

	public void setSelectedIndex(int i){
		simpleRulerView.setSelectedIndex(i);
	}

	public void setIntervalValue(float f){
		simpleRulerView.setIntervalValue(f);
	}

	public void addWeightShow() {
		// Only weightShow is checked. The unit label is rebuilt along with it and placed to its
		// right on the same baseline.
		if (weightShow == null || weightShow.getParent() == null) {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The ruler's id places the readout above it; without a ruler, the readout goes to the
			// top.
			if (simpleRulerView != null) {
				layoutParams.addRule(RelativeLayout.ABOVE, simpleRulerView.getId());
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			weightShow = new TextView(getContext());
			weightShow.setId(R.id.text_unit_id);
			weightShow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
			weightShow.setTextSize(31);
			addView(weightShow, layoutParams);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 10;
			params.addRule(RelativeLayout.RIGHT_OF, weightShow.getId());
			params.addRule(RelativeLayout.ALIGN_BASELINE, weightShow.getId());
			unitShow = new TextView(getContext());
			unitShow.setText("kg");
			unitShow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
			unitShow.setTextSize(12);
			addView(unitShow, params);

		}
	}


	public void removeWeightShow() {
		if (weightShow != null && weightShow.getParent() != null) {
			removeView(weightShow);
		}
		if (unitShow != null && unitShow.getParent() != null) {
			removeView(unitShow);
		}
	}

	public void addHeightLine() {
		if (heightLine == null || heightLine.getParent() == null) {
			// The line is 2 px wide and windowWidth / 1.44 tall, so 1080 gives 750 px.
			LayoutParams layoutParams = new LayoutParams(2, (int)(windowWidth / 1.44));
			if (simpleRulerView != null) {
				layoutParams.addRule(RIGHT_OF, simpleRulerView.getId());
			} else {
				layoutParams.addRule(ALIGN_PARENT_RIGHT);
			}
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			heightLine = new View(getContext());
			heightLine.setBackgroundResource(R.drawable.user_height_divide);
			addView(heightLine, layoutParams);
		}
	}

	public void removeHeightLine() {
		if (heightLine != null && heightLine.getParent() != null) {
			removeView(heightLine);
		}

	}


	public TextView getWeightShow() {
		return weightShow;
	}

	private void initView() {
		addRulerView();
		// The ruler is added before the transition is set, so only later additions use the 1000 ms
		// appearing animation.
		LayoutTransition mTransition = new LayoutTransition();
		Animator doDown = mTransition.getAnimator(LayoutTransition.APPEARING);
		mTransition.setAnimator(LayoutTransition.APPEARING, doDown);
		mTransition.setDuration(LayoutTransition.APPEARING,  1000);

		setLayoutTransition(mTransition);
	}
}
