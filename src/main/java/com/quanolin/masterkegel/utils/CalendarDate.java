package com.quanolin.masterkegel.utils;

import java.util.Calendar;
import java.util.Locale;

/** A mutable calendar day with a 1-based month. The no-argument form is today. */
public class CalendarDate {
    public int year;
    public int month;
    public int day;

    public CalendarDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** "yyyy-MM-dd", the form the records' dateTime starts with. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
