/*
 * Builds three child wheels in the constructor and keeps them consistent only through the
 * fling-end callbacks of the year and month wheels. Positions map straight to values: the year is
 * FIRST_YEAR plus its position, the month position is Calendar's zero-based month, and the day is
 * its position plus one. getTime reads the three positions at call time.
 */
package com.quanolin.masterkegel.widget.DatePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanolin.masterkegel.widget.WheelBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels side by side, starting at today. The day wheel follows the length of
 * the chosen month; getTime gives the date as "yyyy-MM-dd".
 */
public class DatePicker extends LinearLayout {

    private static final int FIRST_YEAR = 1900;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        int lastYear = today.get(Calendar.YEAR);
        // The last year position is the current year, so no future year can be picked.
        yearWheel = addWheel(context, numbers(FIRST_YEAR, lastYear, "%04d"));
        monthWheel = addWheel(context, numbers(1, 12, "%02d"));
        dayWheel = addWheel(context, numbers(1, 31, "%02d"));
        // Order matters: the month is selected before updateDays so the day list has that month's
        // length before today's day is selected.
        yearWheel.setSelection(lastYear - FIRST_YEAR);
        monthWheel.setSelection(today.get(Calendar.MONTH));
        updateDays();
        dayWheel.setSelection(today.get(Calendar.DAY_OF_MONTH) - 1);
        // Only year and month changes reshape the day list; the year matters for February, which
        // has 29 days in 2024 and 28 in 2023.
        WheelBase.OnEndFlingListener monthChanged = wheel -> updateDays();
        yearWheel.setOnEndFlingListener(monthChanged);
        monthWheel.setOnEndFlingListener(monthChanged);
    }

    private WheelView addWheel(Context context, List<String> items) {
        WheelView wheel = new WheelView(context);
        wheel.setItems(items);
        // Width 0 with weight 1 gives each wheel an equal share of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() and day 1 keep today's fields out of the calculation, so a current day of 31
        // cannot roll the date into the next month before getActualMaximum is read.
        c.set(FIRST_YEAR + yearWheel.getSelectedItemPosition(), monthWheel.getSelectedItemPosition(), 1);
        // setItems keeps the day position where it still fits and clamps it otherwise: day 31
        // becomes 30 when April is picked.
        dayWheel.setItems(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
    }

    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", FIRST_YEAR + yearWheel.getSelectedItemPosition(),
                monthWheel.getSelectedItemPosition() + 1, dayWheel.getSelectedItemPosition() + 1);
    }
}
