/*
 * Inflates a settings row with a main text, a name text, a leading image and a red dot, and
 * exposes setters for each. The name starts visible and the dot starts hidden.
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

public class SetupLayout extends LinearLayout {
	private TextView mTextView;
	private TextView mTextViewName;
	private ImageView mImageView;
	private ImageView red;

	private void initSetup(Context context) {
		LayoutInflater layoutInflation = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflation.inflate(R.layout.view_setup, this, true);
		mTextView = (TextView) view.findViewById(R.id.tv_setup_text);
		mTextViewName = (TextView) view.findViewById(R.id.tv_setup_name);
		mTextViewName.setVisibility(View.VISIBLE);
		mImageView = (ImageView) view.findViewById(R.id.iv_setup_front);
		red = (ImageView) view.findViewById(R.id.iv_setup_red);
		// GONE at the start takes no space, while setRed(false) uses INVISIBLE, which keeps the
		// space. A row can therefore differ in width before and after a setRed call.
		red.setVisibility(View.GONE);
	}

	public SetupLayout(Context context) {
		super(context);
		initSetup(context);
	}

	public SetupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSetup(context);
	}

	@SuppressLint("NewApi")
	public SetupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSetup(context);
	}

	/**
	 * Changes only the name text view's visibility; the image is left alone.
	 */
	public void setPicVisibility(int visible) {
		mTextViewName.setVisibility(visible);
	}

	public void setRed(boolean flag){
		if(flag){
			red.setVisibility(View.VISIBLE);
		}else{
			red.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Both overloads make the name visible again, undoing an earlier setPicVisibility.
	 */
	public void setContextText(String paramInt) {
		mTextViewName.setVisibility(View.VISIBLE);
		mTextViewName.setText(paramInt);
	}

	public void setContextText(int resId) {
		mTextViewName.setVisibility(View.VISIBLE);
		mTextViewName.setText(resId);
	}


	/**
	 * Writes the main text, which is separate from the name text that setContextText sets.
	 */
	public void setText(String paramStr) {
		mTextView.setText(paramStr);
	}

	public void setText(int paramInt) {
		mTextView.setText(paramInt);
	}

	public void setPic(int resId) {
		mImageView.setImageResource(resId);
	}
}
