/*
 * Inflates a row with an icon, a name label and a content text, and exposes setters that forward
 * to those three views. getText reads the content back from the same text view that setText and
 * setHint write.
 */
package com.selrorix.galtenex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;

public class MemberEditLayout extends LinearLayout {

	private ImageView logoImg;
	private TextView contentShow;
	private TextView nameShow;

	public MemberEditLayout(Context context) {
		super(context);
		initView(context);
	}

	public MemberEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MemberEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		View root = View.inflate(context, R.layout.view_member_edit, this);
		logoImg = (ImageView) root.findViewById(R.id.member_edit_setup_img);

		nameShow = (TextView) root.findViewById(R.id.setup_name);
		contentShow = (TextView) root.findViewById(R.id.member_edit_setup_content_show);
	}

	public void setImageResource(int resId) {
		logoImg.setImageResource(resId);
	}

	public void setText(int paramInt) {
		contentShow.setText(paramInt);
	}

	public void setText(String paramStr) {
		contentShow.setText(paramStr);
	}

	/**
	 * Only sets the hint; any current text stays and keeps the hint from showing.
	 */
	public void setHint(int resId){
		contentShow.setHint(resId);
	}

	/**
	 * Clears the text first so the hint is visible, and paints the hint light grey; the
	 * resource-id overload does neither.
	 */
	public void setHint(String paramStr){
		contentShow.setText(null);
		contentShow.setHintTextColor(Color.parseColor("#B5B5B5"));
		contentShow.setHint(paramStr);
	}

	/**
	 * Makes the name visible on every call, whatever visibility the layout gave it.
	 */
	public void setName(CharSequence text){
		nameShow.setVisibility(View.VISIBLE);
		nameShow.setText(text);
	}

	public void setName(int resId) {
		String str = getContext().getString(resId);
		setName(str);
	}

	public CharSequence getText(){
		return contentShow.getText();
	}
}
