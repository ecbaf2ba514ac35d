package com.quanolin.masterkegel.utils;

import android.content.Context;

import com.quanolin.magickegel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on the device clock and default time zone. Months are 1-based (1 = January) and
 * weekdays follow Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday).
 */
public class DateUtils2 {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final int[] WEEKDAY_TEXTS = {R.string.weekday_1, R.string.weekday_2, R.string.weekday_3,
            R.string.weekday_4, R.string.weekday_5, R.string.weekday_6, R.string.weekday_7};

    private DateUtils2() {
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentYear() {
        return getYear();
    }

    public static int getCurrentMonth() {
        return getMonth();
    }

    public static int getCurrentDay() {
        return getDay();
    }

    /** Days in a month, e.g. (2024, 2) gives 29. */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int daysInMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    /** The locale's first day of the week, as a Calendar.DAY_OF_WEEK value. */
    public static int firstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /** Calendar days from one date to another, ignoring the time of day; negative if to is earlier. */
    public static long daysBetween(Date from, Date to) {
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY_MILLIS);
    }

    public static int getDaysBetween(Date from, Date to) {
        return (int) daysBetween(from, to);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The weekday name of the date, from the app's weekday strings. */
    public static String getWeekDayText(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return context.getString(WEEKDAY_TEXTS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    public static String formatDate(Context context, Date date) {
        return getWeekDayText(context, date);
    }

    /** The star sign of a "yyyy-MM-dd" birth date, e.g. "1990-03-21" gives the first day of Aries. */
    public static String getZodiac(Context context, String birth) {
        String[] parts = birth.split("-");
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2].trim());
        // First day of the sign that starts in each month, January to December.
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int index = day < firstDays[month - 1] ? month - 1 : month;
        // The array starts with Capricorn, the sign that runs over the new year.
        return context.getResources().getStringArray(R.array.zodiac_signs)[index % 12];
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form records and rewards store. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
