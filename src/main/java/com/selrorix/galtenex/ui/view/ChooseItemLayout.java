/*
 * A settings-style row that shows an icon, a label and a nickname for one of four account kinds.
 * Every constructor runs initSetup, which inflates the row layout into this LinearLayout, keeps
 * references to its child views and clears the nickname. After that, setType picks the icon and
 * label, and setNickName and setNickNameColor change the nickname text. The bind flag is only
 * stored and returned, and nothing here shows it on screen.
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
public class ChooseItemLayout extends LinearLayout {

	/**
	 * Codes accepted by setType; any other value falls to the default branch and leaves every view
	 * unchanged.
	 */
	public static final int PHONE = 0;
	public static final int WX = 1;
	public static final int QQ = 2;
	public static final int WB = 3;

	private ImageView imageType;
	private TextView textType;
	private TextView textName;
	/**
	 * Read only by isBind(); setting it changes nothing on screen.
	 */
	private boolean isBind;
	private ImageView arrowImv;

	private void initSetup(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot true, the inflated views become children of this layout, and the
		// returned view is this layout itself.
		View view = inflater.inflate(R.layout.choose_item, this, true);
		imageType = (ImageView) view.findViewById(R.id.view_iv_type);
		textType = (TextView) view.findViewById(R.id.view_tv_type);
		textName = (TextView) view.findViewById(R.id.view_tv_nickname);
		arrowImv =(ImageView) view.findViewById(R.id.imv_choose_item_arrow);
		// The nickname stays empty until setNickName is called.
		textName.setText(null);
	}

	public ChooseItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initSetup(context);
	}

	public ChooseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSetup(context);
	}

	public ChooseItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSetup(context);
	}

	public ChooseItemLayout(Context context) {
		super(context);
		initSetup(context);
	}

	public void setType(int type) {
		switch (type) {
		case PHONE:
			imageType.setImageResource(R.drawable.phone_bg);
			// Only PHONE touches the arrow. A row switched from PHONE to another type keeps its
			// arrow hidden.
			arrowImv.setVisibility(View.GONE);
			textType.setText(R.string.login_phone_hint);
			break;
		case WX:
			imageType.setImageResource(R.drawable.wechat_1);
			textType.setText(R.string.wx_item);
			break;
		case QQ:
			imageType.setImageResource(R.drawable.qq);
			textType.setText(R.string.qq_item);
			break;
		case WB:
			imageType.setImageResource(R.drawable.weibo);
			textType.setText(R.string.wb_item);
			break;
		default:
			break;

		}
	}

	public void setNickName(String name) {
		textName.setText(name);

	}
	@SuppressWarnings("deprecation")
	public void setNickNameColor(int colorId) {
		// colorId is a color resource id, not an ARGB value. It is resolved through this view's
		// resources.
		textName.setTextColor(getResources().getColor(colorId));

	}

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

}
