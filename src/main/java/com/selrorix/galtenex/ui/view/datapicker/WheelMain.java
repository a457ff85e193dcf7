/*
 * Drives a three-wheel year, month and day date picker found in a given view, keeping each
 * selectable date between 1890 and today. initDateTimePicker fills the wheels for a starting date,
 * narrowing the month and day ranges for the current year and month and for month length and leap
 * years. It then attaches listeners that rebuild those ranges when the year or month changes,
 * clamp the day, and post a DatePickerEvent with the new date and age on the default EventBus. The
 * getters turn wheel indices back into calendar numbers by adding the start offsets.
 */
package com.selrorix.galtenex.ui.view.datapicker;

import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.volley.eventbus.manager.DatePickerEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WheelMain {

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	public static final int START_YEAR = 1890;
	public static final int MIDDLE_YEAR = 1980;
	/**
	 * Read once at class load. END_MONTH comes from Calendar.MONTH and is zero-based, so it is one
	 * less than the calendar month; hence the + 1 wherever it is compared with a month number.
	 */
	public static final int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);
	public static final int END_MONTH = Calendar.getInstance().get(Calendar.MONTH);
	public static final int END_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public WheelMain(View view) {
		super();
		this.view = view;
	}
	private int yearTemp;
	/**
	 * Must be set before initDateTimePicker, which derives the text size from it; left at 0, the
	 * text size becomes 0.
	 */
	public int screenheight;

	public void initDateTimePicker(int year, int month, int day) {
		// Months with 31 and 30 days, stored as strings and matched against String.valueOf of a
		// month number; February falls through to the leap-year branch.
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置年集合
		wv_year.setCyclic(true);// 是否可循环滑动
		//TODO 年字应该放在string文件
		wv_year.setLabel("年");// 添加文字
		// The index is an offset from START_YEAR, so 1980 is item 90.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		yearTemp = year;

		// 月
		wv_month = (WheelView) view.findViewById(R.id.month);
		// In the current year the wheel stops at the current month; in any other year it shows all
		// 12.
		wv_month.setAdapter(new NumericWheelAdapter(1, year == END_YEAR ? END_MONTH + 1 : 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month - 1);

		// 日
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		// Overrides the range above when the start date falls in the current month, so days after
		// today cannot be chosen.
		if (year == END_YEAR && month == END_MONTH + 1)
			wv_day.setAdapter(new NumericWheelAdapter(1, END_DAY));
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// yearTemp holds the selected year for the month listener.
				yearTemp = year_num;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (year_num != END_YEAR) {
					wv_month.setAdapter(new NumericWheelAdapter(1, 12));
					String month = String.valueOf(wv_month.getCurrentItem() + 1);
					if (list_big.contains(month)) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					} else if (list_little.contains(month)) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					} else {
						if (((year_num % 4 == 0) && (year_num % 100 != 0))
								|| (year_num % 400 == 0))
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						else
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}else{
					wv_month.setAdapter(new NumericWheelAdapter(1, (END_MONTH+1)));
					// On returning to the current year, a month past the current one snaps to the
					// last allowed index, END_MONTH.
					if(END_MONTH<getMonth()){
						wv_month.setCurrentItem((END_MONTH));
					}
					int maxDay;
					String month = String.valueOf(getMonth());
					// In the current month the day range ends at today; in other months the usual
					// month length applies.
					if (getMonth() == END_MONTH + 1) {
						maxDay = END_DAY;
					} else if (list_big.contains(month)) {
						maxDay = 31;
					} else if (list_little.contains(month)) {
						maxDay = 30;
					} else if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400 == 0)) {
						maxDay = 29;
					} else {
						maxDay = 28;
					}
					wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
					// Clamps the day when the old one now lies past the range; for example, day 31
					// in a 30-day month moves to index 29.
					if(maxDay < getDay()){
						wv_day.setCurrentItem(maxDay-1);
					}
				}
				// Posted after every year change, carrying the state as clamped above.
				EventBus.getDefault().post(new DatePickerEvent(0,getYear(),getMonth(),getDay(),getMemberAge()));
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				if(yearTemp != END_YEAR){
					dateConstruct(list_big, list_little, month_num);
				}else{
					// In the current year, the current month limits the days to today; this check
					// reads a fresh Calendar rather than END_MONTH.
					if(month_num != Calendar.getInstance().get(Calendar.MONTH)+1){
						dateConstruct(list_big, list_little, month_num);
					}else{
						wv_day.setAdapter(new NumericWheelAdapter(1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
					}
				}
				if(month_num == END_MONTH+1&&getDay()>END_DAY){
					wv_day.setCurrentItem(END_DAY-1);
				}
				EventBus.getDefault().post(new DatePickerEvent(0,getYear(),getMonth(),getDay(),getMemberAge()));
			}

			private void dateConstruct(final List<String> list_big, final List<String> list_little, int month_num) {
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					// The leap test uses the year shown on the year wheel, converted from its
					// index.
					if ((((wv_year.getCurrentItem() + START_YEAR) % 4 == 0) && ((wv_year.getCurrentItem() + START_YEAR) % 100 != 0))
							|| (((wv_year.getCurrentItem() + START_YEAR) % 400 == 0)))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加“日”监听
		OnWheelChangedListener wheelChangedListener_day = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				EventBus.getDefault().post(new DatePickerEvent(0,getYear(),getMonth(),getDay(),getMemberAge()));
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(wheelChangedListener_day);

		int textSize;
		// The integer division happens first, so a screenheight of 1920 gives 12 * 4 = 48.
		textSize = screenheight / 150;
		textSize = textSize * 4;
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

	}

	/**
	 * The wheels are looked up in initDateTimePicker, so both color setters must run after it.
	 */
	public void setChooseTextColor(int chooseTextColor){
		wv_day.setChooseTextColor(chooseTextColor);
		wv_month.setChooseTextColor(chooseTextColor);
		wv_year.setChooseTextColor(chooseTextColor);
	}

	public void setItemTextColor(int itemTextColor){
		wv_day.setItemTextColor(itemTextColor);
		wv_month.setItemTextColor(itemTextColor);
		wv_year.setItemTextColor(itemTextColor);
	}

	public int getMemberAge(){
		// Counts calendar years only: selecting 1980 yields END_YEAR minus 1980, regardless of
		// month and day.
		return END_YEAR - wv_year.getCurrentItem() - START_YEAR;
	}

	public String getTime() {
		StringBuffer sb = new StringBuffer();
		// The numbers are not zero-padded, for example "1980-3-7".
		sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-").append((wv_month.getCurrentItem() + 1)).append("-").append((wv_day.getCurrentItem() + 1));
		return sb.toString();
	}

	public int  getYear(){
		return wv_year.getCurrentItem() +START_YEAR;
	}

	public int getMonth(){
		return wv_month.getCurrentItem() + 1;
	}
	public int getDay(){
		return wv_day.getCurrentItem() + 1;
	}

}
