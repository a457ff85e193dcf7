/*
 * Builds the picker dialogs for medicine settings: a unit list, a time of day and a weight, each
 * on the shared timepicker layout inside a CustomAlertDialog. Every init method first calls
 * getCustomAlertDialog, which inflates a fresh layout into the view field. It then finds its
 * wheels in that layout, hides the unused ones and attaches listeners that copy the selection into
 * fields. The dialog is returned unshown. After the user picks, the caller reads getUnit, getTime
 * or getWeight, which return what the most recently built wheel of that kind last set.
 */
package com.selrorix.galtenex.ui.view.datapicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.view.dialog.CustomAlertDialog;

import java.util.ArrayList;

/**
 * 滚轮控件,关于药箱的相关操作
 * 服药单位，服药时间，重量
 *
 */

public class MedicineWheelTools {

	private ILogger log = LoggerFactory.getLogger(getClass());

	/** 公共控件以及设置*/
	private View view;
	/**
	 * This is only a default; the constructor replaces it with a size derived from the screen
	 * height.
	 */
	private int textSize = 30;
	/**
	 * Set by setTime and used only when initMedicineTimeWheel builds its wheels and initial text.
	 */
	private int hourCurrent;
	private int minuteCurrent;
	public  int weightValue;// 重
	private int unitValue;// 服药单位
	/**
	 * Created for each time dialog and rewritten by the wheel listeners, so getTime reflects the
	 * latest scroll.
	 */
	private StringBuilder hour;// 将选中的项目保存起来,服药时间
	private StringBuilder minute;
	private BaseActivity activity;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public MedicineWheelTools(BaseActivity activity) {
		this.activity = activity;
		ScreenInfo screenInfo = new ScreenInfo(activity);
		// The integer division happens first, so a 1920 px screen gives 19 * 3 = 57, and a 1999 px
		// screen gives the same.
		textSize = ((screenInfo.getHeight() / 100) * 3);
	}

	/**
	 * 显示服药单位菜单
	 * @param unitsList 外部传入单位集合
	 * @return
	 */
	public CustomAlertDialog initMedicineUnitWheel(Context context, final ArrayList<String> unitsList) {
		// This must run before findViewById, because it replaces the view field with the new
		// dialog's layout and so makes the lookups hit this dialog's wheels.
		final CustomAlertDialog addUnitDialog = getCustomAlertDialog();
		WheelView wv_unit = (WheelView) view.findViewById(R.id.year);
		// Only the wheel with the year id is used for units; the other two wheels are hidden.
		setExtraViewGone();
		wv_unit.setCyclic(false);
		wv_unit.TEXT_SIZE = textSize;
		wv_unit.setChooseTextColor(ContextCompat.getColor(context, R.color.black));
		wv_unit.setItemTextColor(ContextCompat.getColor(context, R.color.single_data_color));
		wv_unit.setAdapter(new ArrayWheelAdapter<>(unitsList));
		unitValue = 0;

		OnWheelChangedListener wheelListener_unit = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// unitValue is an index into unitsList. It is reset to 0 when the wheel is built
				// and changes only when the wheel moves.
				unitValue = newValue;
				log.debug("initMedicineUnitWheel(.)---- oldValue : {}, newValue : {}",oldValue,newValue);
			}
		};
		wv_unit.addChangingListener(wheelListener_unit);

		// The dialog is returned without being shown; the caller shows it and later reads getUnit.
		return addUnitDialog;
	}

	/**
	 * 获取AlertDailog基础设置
	 * @return
	 */
	private CustomAlertDialog getCustomAlertDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(activity)
				.builder();
		dialog.setCancelable(true);
		view = (View) View.inflate(activity,
				R.layout.timepicker, null);
		dialog.setView(view);
		return dialog;
	}

	/**
	 *  显示服药时间菜单
	 * @return
	 */
	public CustomAlertDialog initMedicineTimeWheel(Context context) {
		// 自定义AlertDialog
		CustomAlertDialog timeDialog = getCustomAlertDialog();
		// The layout's year and month wheels serve as hour and minute, and its day wheel is hidden
		// just below.
		WheelView wv_hour = (WheelView) view.findViewById(R.id.year);
		WheelView wv_minute = (WheelView) view.findViewById(R.id.month);
		WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setVisibility(View.GONE);

		// 设置选中项颜色
		wv_hour.setChooseTextColor(ContextCompat.getColor(context, R.color.black));
		wv_hour.setItemTextColor(ContextCompat.getColor(context, R.color.single_data_color));
		wv_minute.setChooseTextColor(ContextCompat.getColor(context, R.color.black));
		wv_minute.setItemTextColor(ContextCompat.getColor(context, R.color.single_data_color));
		wv_hour.TEXT_SIZE = textSize;
		wv_minute.TEXT_SIZE = textSize;

		final ArrayList<String> hourItems = new ArrayList<String>();
		// Produces "00" to "23"; values under 10 get a leading zero so every label has two digits.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hourItems.add(String.format("0%d", i));
			} else {
				hourItems.add(String.valueOf(i));
			}
		}
		final ArrayList<String> minuteItems = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			if (i >= 10) {
				minuteItems.add(String.valueOf(i));
			} else {
				minuteItems.add(String.format("0%d", i));
			}
		}

		//为WheelView设置数据适配器，必须先设置数据适配器。
		wv_hour.setAdapter(new ArrayWheelAdapter<>(hourItems));
		wv_minute.setAdapter(new ArrayWheelAdapter<>(minuteItems));
		wv_hour.setLabel(activity.getString(R.string.hour));// 添加文字
		wv_hour.setCyclic(true);// 是否可循环滑动
		wv_minute.setLabel(activity.getString(R.string.minute));
		wv_minute.setCyclic(true);

		//设置初始值
		wv_hour.setCurrentItem(hourCurrent);
		wv_minute.setCurrentItem(minuteCurrent);
		//显示服药时间(setText)
		hour = new StringBuilder();
		minute = new StringBuilder();
		// Both branches pad the minute the same way; only the hour padding differs. With
		// setTime(7, 5) the builders start as "07" and "05", giving "07:05".
		if (hourCurrent < 10) {
			hour.append(String.format("0%d", hourCurrent));
			minute.append(minuteCurrent < 10 ? String.format("0%d", minuteCurrent) : String.valueOf(minuteCurrent));
		} else {
			hour.append(String.valueOf(hourCurrent));
			minute.append(minuteCurrent < 10 ? String.format("0%d", minuteCurrent) : String.valueOf(minuteCurrent));
		}

		OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, final int newValue) {
				// Clearing first keeps one value in each builder. The new text comes from the item
				// list by index, so it matches the label shown on the wheel.
				hour.setLength(0);
				hour.append(hourItems.get(newValue));
			}
		};
		OnWheelChangedListener wheelListener_minute = new OnWheelChangedListener() {

			public void onChanged(final WheelView wheel, int oldValue, int newValue) {
				minute.setLength(0);
				minute.append(minuteItems.get(newValue));
			}
		};
		wv_hour.addChangingListener(wheelListener_hour);
		wv_minute.addChangingListener(wheelListener_minute);

		return timeDialog;
	}

	/**
	 *  显示体重菜单
	 * @param minWeight
	 * @param maxWeight
	 * @return
	 */
	public CustomAlertDialog initMedicineWeightWheel(int minWeight,int maxWeight, Context context) {
		// 自定义AlertDialog
		final CustomAlertDialog weightDialog = getCustomAlertDialog();
		WheelView wv_weight = (WheelView) view.findViewById(R.id.year);
		wv_weight.setChooseTextColor(ContextCompat.getColor(context, R.color.black));
		wv_weight.setItemTextColor(ContextCompat.getColor(context, R.color.single_data_color));
		setExtraViewGone();

		wv_weight.setCyclic(false);
		// The adapter spans minWeight to maxWeight, so index 0 is minWeight.
		wv_weight.setAdapter(new NumericWheelAdapter(minWeight,maxWeight));
		wv_weight.setCurrentItem(0);
		// weightValue is the wheel index plus minWeight, the number the wheel shows.
		weightValue = minWeight;

		OnWheelChangedListener wheelListener_weight = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// With minWeight 30, index 12 gives 42.
				weightValue = newValue + minWeight;
				log.debug("initMedicineWeightWheel(..)---- oldValue : {}, newValue : {}",oldValue,newValue);
			}
		};
		wv_weight.addChangingListener(wheelListener_weight);
		wv_weight.TEXT_SIZE = textSize;
		return weightDialog;
	}

	/**
	 * 多余的滑动轮直接隐藏
	 */
	private void setExtraViewGone() {
		// Acts on whatever layout the view field holds at the time, so it must run after
		// getCustomAlertDialog in the same init method.
		WheelView wheelView01 = (WheelView) view.findViewById(R.id.month);
		WheelView wheelView02 = (WheelView) view.findViewById(R.id.day);
		wheelView01.setVisibility(View.GONE);
		wheelView02.setVisibility(View.GONE);
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getWeight() {
		return this.weightValue;
	}

	/** 获取当前选中的服药单位 **/
	public String getUnit(ArrayList<String> unitsList) {
		// unitValue indexes the list given to initMedicineUnitWheel, so the caller must pass that
		// same list; a shorter list can throw IndexOutOfBoundsException.
		return unitsList.get(unitValue);
	}

	public String getTime() {
		// hour and minute exist only after initMedicineTimeWheel has run; before that, this throws
		// NullPointerException.
		return hour.toString() + ":" + minute;
	}

	public void setTime(int hourCurrent,int minuteCurrent) {
		// Takes effect only on the next initMedicineTimeWheel call; a dialog that is already open
		// is not updated.
		this.hourCurrent = hourCurrent;
		this.minuteCurrent = minuteCurrent;
	}

}
