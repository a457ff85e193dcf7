package com.selrorix.galtenex.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting for the app's lists, reminders and member birthdays ("yyyy-M-d").
 */
public class TimeUtils {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Splits a birthday "yyyy-M-d" into year, month (1-12) and day.
     */
    public static int[] getBirthday(String birthday) {
        String[] parts = birthday.trim().split("-");
        int[] result = new int[]{1980, 1, 1};
        for (int i = 0; i < 3 && i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * Age in calendar years, as the birthday wheel counts it.
     */
    public static int getAge(String birthday) {
        return Calendar.getInstance().get(Calendar.YEAR) - getBirthday(birthday)[0];
    }

    /**
     * Clock time of a reminder, "HH:mm".
     */
    public static String getMissionTime(long time) {
        return format("HH:mm", time);
    }

    /**
     * Clock time of a check, "HH:mm".
     */
    public static String dataCheckTime(long time) {
        return format("HH:mm", time);
    }

    /**
     * Date of a day, e.g. "3月7日".
     */
    public static String missionDate(long time) {
        return format("M月d日", time);
    }

    /**
     * Date and time of a home list item, "yyyy-MM-dd HH:mm".
     */
    public static String getCurrentTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static long getDayStartTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        return getDayStartTime(time1) == getDayStartTime(time2);
    }
}
