/*
 * Turns a timestamp given in seconds into a short display label, in the device's default time zone
 * and locale. Each method builds a Calendar for the input, then moves one cutoff calendar back
 * step by step: end of today or now, today's midnight, yesterday's midnight, then January 1 of
 * this year. The first cutoff the input falls after decides the format. The year, month, day and
 * yesterday text comes from the application's resources on every call, so GaltenexApplication's
 * context must be available.
 */
package com.selrorix.galtenex.lib.im.utils;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private TimeUtil() {

    }

    /**
     * 获取时间字符串（time 为秒）：
     * time=0          空字符串
     * 今天23:59以后    年-月-日
     * 今天            HH:mm
     * 昨天            昨天
     * 今年一月一日以后  月-日
     * 更早            年-月-日
     */
    public static String getTimeStr(long time) {
        // Zero is treated as "no timestamp" and gives an empty string instead of the epoch.
        if (time == 0) {
            return "";
        }
        String timeStr;
        Calendar currentTimeZone = Calendar.getInstance();
        // Seconds become milliseconds, e.g. time=90 gives 90000 ms; the product is computed in
        // long because time is long.
        currentTimeZone.setTimeInMillis(time * 1000);
        Date inputTimeZone = currentTimeZone.getTime();
        Calendar calendar = Calendar.getInstance();
        // The first cutoff is 23:59 today; only the hour and minute are moved, so its seconds and
        // milliseconds follow the current clock.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        // An input later than the end of today is shown as a full zero-padded year-month-day date.
        if (calendar.before(currentTimeZone)) {//以后
            // The resource strings are concatenated into the pattern unquoted, so any Latin
            // letters in them would be read by SimpleDateFormat as pattern fields.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy" +
                    GaltenexApplication.getContext().getResources().getString(R.string.time_year) +
                    "MM" +
                    GaltenexApplication.getContext().getResources().getString(R.string.time_month) +
                    "dd" +
                    GaltenexApplication.getContext().getResources().getString(R.string.time_day),
                    Locale.getDefault());
            timeStr = sdf.format(inputTimeZone);
        } else {
            // Every test uses the strict before(), so an input exactly at today's midnight fails
            // here and falls through to the yesterday bucket.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.before(currentTimeZone)) {//以后
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                timeStr = sdf.format(inputTimeZone);
            } else {
                // Stepping back one day gives yesterday's midnight; inputs between it and today's
                // midnight show only the yesterday word, with no time.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                if (calendar.before(currentTimeZone)) {//以后
                    timeStr = GaltenexApplication.getContext().getResources().getString(R.string.time_yesterday);
                } else {
                    // On January 1 the previous step moved the cutoff into last year, so the year
                    // is reset before pinning January 1. Inputs later this year show month and day
                    // without leading zeros.
                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, 0);
                    if (calendar.before(currentTimeZone)) {//以后
                        SimpleDateFormat sdf = new SimpleDateFormat("M" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_month) +
                                "d" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_day),
                                Locale.getDefault());
                        timeStr = sdf.format(inputTimeZone);
                    } else {
                        // Inputs from earlier years get the zero-padded full date.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_year) +
                                "MM" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_month) +
                                "dd" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_day),
                                Locale.getDefault());
                        timeStr = sdf.format(inputTimeZone);
                    }
                }
            }
        }
        return timeStr;
    }

    /**
     * 获取聊天界面上的时间显示
     */
    public static String getChatTimeStr(long time) {
        if (time == 0) {
            return "";
        }
        String dayStr;
        Calendar currentTimeZone = Calendar.getInstance();
        currentTimeZone.setTimeInMillis(time * 1000);
        Date inputTimeZone = currentTimeZone.getTime();
        // Unlike getTimeStr, the first cutoff is the current instant, so any input later than now,
        // even later today, gets the full date.
        Calendar calendar = Calendar.getInstance();
        if (calendar.before(currentTimeZone)) {//以后
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy" +
                    GaltenexApplication.getContext().getResources().getString(R.string.time_year) +
                    "MM" +
                    GaltenexApplication.getContext().getResources().getString(R.string.time_month) +
                    "dd" +
                    GaltenexApplication.getContext().getResources().getString(R.string.time_day),
                    Locale.getDefault());
            dayStr = sdf.format(inputTimeZone);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.before(currentTimeZone)) {//以后
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                dayStr = sdf.format(inputTimeZone);
            } else {
                // Yesterday keeps the time: the yesterday word, a space, then HH:mm, such as
                // 21:05.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                if (calendar.before(currentTimeZone)) {//以后
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    dayStr = GaltenexApplication.getContext().getResources().getString(R.string.time_yesterday) + " " + sdf.format(inputTimeZone);
                } else {
                    // This is the same January 1 reset as in getTimeStr; both the month-day and
                    // the full-date labels here end with HH:mm.
                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, 0);
                    if (calendar.before(currentTimeZone)) {//以后
                        SimpleDateFormat sdf = new SimpleDateFormat("M" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_month) +
                                "d" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_day) +
                                " HH:mm",
                                Locale.getDefault());
                        dayStr = sdf.format(inputTimeZone);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_year) +
                                "MM" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_month) +
                                "dd" +
                                GaltenexApplication.getContext().getResources().getString(R.string.time_day) +
                                " HH:mm",
                                Locale.getDefault());
                        dayStr = sdf.format(inputTimeZone);
                    }
                }
            }
        }
        return dayStr;
    }


}
