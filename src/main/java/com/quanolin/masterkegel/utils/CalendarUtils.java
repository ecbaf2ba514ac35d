/*
 * Keeps the app's reminder events in the system calendar through the CalendarContract content
 * provider. addDailyEvent first resolves the app's own local calendar, creating it once through a
 * sync-adapter insert if the lookup finds none. It then turns an "HH:mm" or "yyyy-MM-dd" string
 * into a start time with toStartMillis, writes the event row and adds one alert row per entry in
 * ALERT_MINUTES. updateEventTime uses the same parsing to move an existing event. The remaining
 * methods read and write event ids and times through SharedPrefUtils under fixed keys, with
 * defaults when nothing is saved.
 */
package com.quanolin.masterkegel.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.quanolin.magickegel.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reminder events in the system calendar, kept in a local calendar of the app's own account, and
 * the event ids and times saved for the three daily reminders and the menstruation reminder
 * (-1 = no event). Needs READ_CALENDAR and WRITE_CALENDAR.
 */
public class CalendarUtils {

    private static final String ACCOUNT = "SmartKegel";
    /**
     * Minutes before the start at which an alert fires; addDailyEvent inserts one Reminders row
     * per entry, so each new event gets three alerts.
     */
    private static final int[] ALERT_MINUTES = {0, 5, 10};
    /**
     * Columns read by the calendar lookup; findCalendarId uses only _ID from them.
     */
    public static final String[] CALENDAR_PROJECTION = {Calendars._ID, Calendars.ACCOUNT_NAME,
            Calendars.CALENDAR_DISPLAY_NAME, Calendars.OWNER_ACCOUNT};

    private CalendarUtils() {
    }

    /** Id of the app's local calendar, created on first use; -1 if it cannot be made. */
    private static long getOrCreateCalendarId(Context context) {
        // Lookup comes first so a calendar made on an earlier run is reused rather than created
        // again.
        long id = findCalendarId(context);
        if (id < 0) {
            ContentValues values = new ContentValues();
            values.put(Calendars.NAME, ACCOUNT);
            values.put(Calendars.ACCOUNT_NAME, ACCOUNT);
            values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT);
            values.put(Calendars.VISIBLE, 1);
            values.put(Calendars.CALENDAR_COLOR, context.getResources().getColor(R.color.calendar_color));
            // Owner access lets the app write events into this calendar.
            values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
            values.put(Calendars.SYNC_EVENTS, 1);
            values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            values.put(Calendars.OWNER_ACCOUNT, ACCOUNT);
            values.put(Calendars.CAN_ORGANIZER_RESPOND, 0);
            // Only a sync adapter may insert calendars, for its own account.
            Uri uri = Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT)
                    .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            // A null insert result leaves id at -1; otherwise the id is read back with the same
            // account query that the lookup uses.
            if (context.getContentResolver().insert(uri, values) != null) {
                id = findCalendarId(context);
            }
        }
        return id;
    }

    /**
     * Matches on account name, LOCAL account type and owner account, all three set when the
     * calendar is created.
     */
    private static long findCalendarId(Context context) {
        String selection = "((" + Calendars.ACCOUNT_NAME + " = ?) AND (" + Calendars.ACCOUNT_TYPE + " = ?) AND ("
                + Calendars.OWNER_ACCOUNT + " = ?))";
        String[] args = {ACCOUNT, CalendarContract.ACCOUNT_TYPE_LOCAL, ACCOUNT};
        try (Cursor cursor = context.getContentResolver().query(Calendars.CONTENT_URI, CALENDAR_PROJECTION, selection, args, null)) {
            // ContentResolver.query may return null; both null and no rows give -1, and
            // try-with-resources closes the cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getLong(cursor.getColumnIndexOrThrow(Calendars._ID));
        }
    }

    /**
     * Adds a one-hour reminder event with alerts at 0, 5 and 10 minutes before and returns its id,
     * or -1. A time "HH:mm" repeats daily from today; a date "yyyy-MM-dd" is a single event at
     * 09:00 that day.
     */
    public static long addDailyEvent(Context context, String time) {
        // -1 here means no event row was written.
        long calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            return -1;
        }
        // For example, "07:30" gives today at 07:30:00.000, even if that time of day has already
        // passed.
        long start = toStartMillis(time);
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, context.getString(R.string.reminder_title));
        values.put(Events.DESCRIPTION, context.getString(R.string.reminder_title));
        values.put(Events.CALENDAR_ID, calendarId);
        values.put(Events.DTSTART, start);
        // isDate only looks for a hyphen, so any string containing "-" is parsed as a date.
        if (isDate(time)) {
            // 60 * 60 * 1000 = 3,600,000 ms, one hour after the start.
            values.put(Events.DTEND, start + 60 * 60 * 1000L);
        } else {
            // A repeating event takes a DURATION instead of DTEND.
            values.put(Events.DURATION, "PT1H");
            // A daily rule with no end, repeating from DTSTART.
            values.put(Events.RRULE, "FREQ=DAILY");
        }
        // Marks the event as having alarms, so the alert rows added below take effect.
        values.put(Events.HAS_ALARM, 1);
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(Events.CONTENT_URI, values);
        if (eventUri == null) {
            return -1;
        }
        // parseId reads the numeric id at the end of the returned content URI.
        long eventId = ContentUris.parseId(eventUri);
        for (int minutes : ALERT_MINUTES) {
            ContentValues reminder = new ContentValues();
            reminder.put(Reminders.EVENT_ID, eventId);
            reminder.put(Reminders.MINUTES, minutes);
            reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            // The results of these inserts are not read; the event id is returned whatever they
            // give.
            context.getContentResolver().insert(Reminders.CONTENT_URI, reminder);
        }
        return eventId;
    }

    /**
     * A null cursor or zero rows both count as no event.
     */
    public static boolean eventExists(Context context, long eventId) {
        try (Cursor cursor = context.getContentResolver().query(Events.CONTENT_URI, new String[]{Events._ID},
                Events._ID + " = ?", new String[]{String.valueOf(eventId)}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    public static void deleteEvent(Context context, long eventId) {
        context.getContentResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null);
    }

    /** Moves the event's start; its rule, length and alerts stay. */
    public static void updateEventTime(Context context, long eventId, String time) {
        // For a time string only DTSTART changes, so the DURATION and RRULE set at insert remain;
        // for a date string DTEND moves with it to keep the one-hour length.
        long start = toStartMillis(time);
        ContentValues values = new ContentValues();
        values.put(Events.DTSTART, start);
        if (isDate(time)) {
            values.put(Events.DTEND, start + 60 * 60 * 1000L);
        }
        context.getContentResolver().update(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), values, null, null);
    }

    /**
     * Dates in "yyyy-MM-dd" contain a hyphen and times in "HH:mm" do not.
     */
    private static boolean isDate(String time) {
        return time.contains("-");
    }

    private static long toStartMillis(String time) {
        // Starts from the current moment, so a time string keeps today's date.
        Calendar calendar = Calendar.getInstance();
        if (isDate(time)) {
            String[] parts = time.split("-");
            // Calendar months are 0-based, hence the -1; date events start at 09:00.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]), 9, 0);
        } else {
            // For example, "19:00" sets hour 19 and minute 0.
            String[] parts = time.split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        }
        // Clears the seconds and milliseconds left over from getInstance, so the same input always
        // gives the same start.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Saved event ids and times.

    private static long getId(String key) {
        // The -1L default is a Long, matching the cast.
        return (Long) SharedPrefUtils.getPref(key, -1L);
    }

    private static String getTime(String key, String defaultTime) {
        return (String) SharedPrefUtils.getPref(key, defaultTime);
    }

    public static long getMorningId() {
        return getId("calendar_morning_id");
    }

    public static void setMorningId(long id) {
        SharedPrefUtils.putPref("calendar_morning_id", id);
    }

    public static String getMorningTime() {
        // These defaults apply only when no time has been saved under the key.
        return getTime("calendar_morning_time", "09:00");
    }

    public static void setMorningTime(String time) {
        SharedPrefUtils.putPref("calendar_morning_time", time);
    }

    public static long getNoonId() {
        return getId("calendar_noon_id");
    }

    public static void setNoonId(long id) {
        SharedPrefUtils.putPref("calendar_noon_id", id);
    }

    public static String getNoonTime() {
        return getTime("calendar_noon_time", "13:00");
    }

    public static void setNoonTime(String time) {
        SharedPrefUtils.putPref("calendar_noon_time", time);
    }

    public static long getNightId() {
        return getId("calendar_night_id");
    }

    public static void setNightId(long id) {
        SharedPrefUtils.putPref("calendar_night_id", id);
    }

    public static String getNightTime() {
        return getTime("calendar_night_time", "19:00");
    }

    public static void setNightTime(String time) {
        SharedPrefUtils.putPref("calendar_night_time", time);
    }

    public static long getMenstruationId() {
        return getId("calendar_menstruation_id");
    }

    public static void setMenstruationId(long id) {
        SharedPrefUtils.putPref("calendar_menstruation_id", id);
    }

    public static void setMenstruationTime(String time) {
        SharedPrefUtils.putPref("calendar_menstruation_time", time);
    }
}
