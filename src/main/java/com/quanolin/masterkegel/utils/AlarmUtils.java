package com.quanolin.masterkegel.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.Calendar;

/**
 * Schedules the reminder broadcasts with AlarmManager. An alarm for a PendingIntent replaces any
 * earlier one for an equal PendingIntent.
 */
public class AlarmUtils {

    private AlarmUtils() {
    }

    public static void setAlarm(Context context, Calendar time, PendingIntent pendingIntent) {
        setAlarm(context, time.getTimeInMillis(), pendingIntent);
    }

    /** Exact and allowed while idle where the app may set exact alarms, inexact otherwise. */
    public static void setAlarm(Context context, long triggerAtMillis, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    public static int dp2px(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
