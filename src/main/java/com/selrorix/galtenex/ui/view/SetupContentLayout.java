/*
 * Inflates a row of one image and one text, and gives callers setters for both plus direct access
 * to the image view.
 */
package com.selrorix.galtenex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;

@SuppressLint("NewApi")
public class SetupContentLayout extends LinearLayout {

	private ImageView mImageViewColor;
	private TextView mTextViewText;

	private void initSetupContent(Context context) {
		LayoutInflater layoutInflation = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflater returns this layout, so the lookups find the
		// children just added.
		View view = layoutInflation.inflate(R.layout.view_setup_choose, this,
				true);
		mImageViewColor = (ImageView) view.findViewById(R.id.iv_setup_color);
		mTextViewText = (TextView) view.findViewById(R.id.tv_setup_text);
	}

	public SetupContentLayout(Context context) {
		super(context);
		initSetupContent(context);
	}

	public SetupContentLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initSetupContent(context);
	}

	public SetupContentLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSetupContent(context);
	}

	/**
	 * Returned so callers can change the image directly, beyond what setImageSrc does.
	 */
	public ImageView getImageView() {
		return mImageViewColor;
	}

	public void setText(int resId) {
		mTextViewText.setText(resId);
	}

	public void setText(String paramStr) {
		mTextViewText.setText(paramStr);
	}

	/**
	 * Takes a colour resource id, not a colour value; the id is resolved through
	 * getResources().getColor.
	 */
	public void setTextColor(int resId) {
		mTextViewText.setTextColor(getContext().getResources().getColor(resId));
	}

	public void setImageSrc(int resId) {
		mImageViewColor.setImageResource(resId);
	}

}
