/*
 * A LinearLayout that acts as one checkable item. setChecked stores the state, refreshes the
 * drawable state, swaps the background between a highlight and white, and pushes the state to the
 * direct children. toggle flips the stored state through the same path.
 */
package com.selrorix.galtenex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

@SuppressLint("NewApi")
public class RadioButtonLayout extends LinearLayout implements Checkable {

	private ILogger log = LoggerFactory.getLogger(getClass());

	/**
	 * Starts false, so a first setChecked(false) changes nothing and leaves the background as the
	 * layout set it.
	 */
	private boolean mChecked = false;

	public RadioButtonLayout(Context context) {
		super(context);
		initView();
	}

	public RadioButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RadioButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

	}

	@Override
	public void setChecked(boolean checked) {
		// Repeated calls with the same value return early without touching the children.
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
			if (checked) {
				super.setBackgroundColor(Color.parseColor("#e2f6fe"));
			} else {
				super.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				// Checkable is tested first, so a child that is both Checkable and a TextView gets
				// setChecked and no colour change. Nested descendants are not visited.
				if (view instanceof Checkable) {
					((Checkable) view).setChecked(checked);
				} else if (view instanceof TextView) {
					if (checked) {
						((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.galtenex_blue_color));
					} else {
						((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
					}

				}
			}
		}
	}

	// 找到第一个ImageView就可以弄红点。
	public void addOrRemoveRedRemind(boolean flag) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ImageView) {
				// INVISIBLE keeps the dot's space, so the row does not shift when the dot is
				// hidden.
				view.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
				break;
			}
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

}
