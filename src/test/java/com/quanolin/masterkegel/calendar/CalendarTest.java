// Holds a stand-in for the phone's calendar provider (CalendarProvider, in memory), which Robolectric lacks.
package com.quanolin.masterkegel.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.*;
import android.widget.*;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.calendarManager.*;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.settings.ConfigStore.ConfigKey;
import com.quanolin.masterkegel.ui.*;
import com.quanolin.masterkegel.utils.CycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.Calendar;
import java.util.regex.*;

/** J12 menstrual calendar and cycle alarm, J13 daily reminders. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /** The phone's calendar provider, kept in memory (selections of the form "col = ?"). */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Rows are grouped by the first path segment of the URI, such as "events" or "calendars".
         * Each table is a LinkedHashMap from row id to values, so rows iterate in insertion order,
         * and tests read these maps directly to check what the app wrote.
         */
        final Map<String, Map<Long, ContentValues>> tables = new HashMap<>();
        /**
         * One id counter serves every table and starts at 1, so ids are unique across tables. The
         * first row inserted anywhere gets id 1, which the notice test relies on when it reads the
         * calendar row with get(1L).
         */
        long next = 1;
        @Override public boolean onCreate() { return true; }
        /**
         * A table is created empty the first time any URI touches it, so a query or delete against
         * an unseen table matches no rows instead of failing.
         */
        private Map<Long, ContentValues> table(Uri u) { return tables.computeIfAbsent(u.getPathSegments().get(0), k -> new LinkedHashMap<>()); }
        /**
         * Stores a copy of the values with an added "_id" column. The returned URI drops any query
         * parameters before the id is appended, so it has the same form as the id URIs that rows()
         * recognises.
         */
        @Override public Uri insert(Uri u, ContentValues v) {
            table(u).put(next, new ContentValues(v));
            table(u).get(next).put("_id", next);
            return ContentUris.withAppendedId(u.buildUpon().clearQuery().build(), next++);
        }
        private List<ContentValues> rows(Uri u, String sel, String[] args) {
            List<String> cols = new ArrayList<>();
            // Only fragments of the form "col = ?" are picked out, in order, and the i-th column
            // is paired with the i-th argument. Anything else in the selection, such as AND, is
            // ignored, so every listed column must match. For example, "account_name = ? AND
            // account_type = ?" with args {"A", "B"} yields the columns [account_name,
            // account_type].
            for (Matcher m = Pattern.compile("(\\w+) = \\?").matcher(sel == null ? "" : sel); m.find(); ) cols.add(m.group(1));
            List<ContentValues> out = new ArrayList<>();
            for (ContentValues row : table(u).values()) {
                // A URI with a second path segment is an id URI, so ".../events/7" keeps only the
                // row whose _id is 7. A plain table URI keeps every row before the column checks.
                boolean ok = u.getPathSegments().size() < 2 || row.getAsLong("_id") == ContentUris.parseId(u);
                // Values are compared as strings, so a stored Long 5 matches the argument "5".
                // With no "col = ?" fragment this loop does not run, and args may then be null.
                for (int i = 0; i < cols.size(); i++) ok &= args[i].equals(row.getAsString(cols.get(i)));
                if (ok) out.add(row);
            }
            return out;
        }
        /**
         * Sort order is ignored, so rows come back in insertion order.
         */
        @Override public Cursor query(Uri u, String[] proj, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(proj);
            // Each cursor row holds exactly the projection's columns, and a column missing from a
            // stored row comes back as null. The projection must be non-null.
            for (ContentValues row : rows(u, sel, args)) c.addRow(Arrays.stream(proj).map(row::get).toArray());
            return c;
        }
        /**
         * A null values argument is the signal for removal in update(), so delete returns the
         * number of rows removed.
         */
        @Override public int delete(Uri u, String sel, String[] args) { return update(u, null, sel, args); }
        @Override public int update(Uri u, ContentValues v, String sel, String[] args) {
            List<ContentValues> rs = rows(u, sel, args);
            // Matched rows are the stored objects themselves, so merging v changes the table in
            // place, and tests that hold the map see the change. Removal walks the separate list
            // rs, not the map being changed.
            for (ContentValues r : rs) if (v == null) table(u).remove(r.getAsLong("_id")); else r.putAll(v);
            return rs.size();
        }
        /**
         * No MIME types are reported for any URI.
         */
        @Override public String getType(Uri u) { return null; }
    }

    /**
     * Goes from the Menu tab to the cycle info screen, enters a period 20 days back, 6 days long
     * and a 30-day cycle, then checks the saved config, the manager screen, its single alarm, the
     * on/off switch and the one calendar event.
     */
    @Test
    public void menuTabToCycleScreens() throws Exception {
        CalendarProvider cal = start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.getSupportFragmentManager().findFragmentByTag("f2").getView().findViewById(R.id.menuList);
        menu.performItemClick(null, 1, 1);
        Activity info = next(main, CalendarInfoActivity.class);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, -20);
        // Rows are worked out from the date: year minus 2000, the 0-based Calendar month, and day
        // of month minus 1. So day 15 is row 14, and the rows start at day 1.
        pick(info, R.id.I8, R.id.Zk, last.get(Calendar.YEAR) - 2000, R.id.ka, last.get(Calendar.MONTH), R.id.C4, last.get(Calendar.DAY_OF_MONTH) - 1);
        // Row 5 saves "6", so this wheel's first row is 1.
        pick(info, R.id.C8, R.id.ma, 6 - 1);
        // Row 15 saves "30", so this wheel's first row is 15.
        pick(info, R.id.r4, R.id.Vh, 30 - 15);
        info.findViewById(R.id.s2).performClick();
        // %tF formats the date as yyyy-MM-dd.
        assertEquals(String.format(Locale.US, "%tF", last), config(ConfigKey.KEGELCONFIG_MENSTRUAL_DATE));
        assertEquals("6", config(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA));
        assertEquals("30", config(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA));
        Activity mgr = next(info, CalendarManagerActivity.class);
        // A 30-day cycle that started 20 days ago leaves 30 - 20 = 10 days.
        assertEquals("10", text(mgr, R.id.days_text));
        assertEquals(mgr.getString(R.string.phase_button_other), text(mgr, R.id.cycle_button));
        // The cycle alarm carries alarm_id 3, the same value cycleAlarmFiresTwiceKeepingItsId
        // expects as the notification channel.
        assertEquals(3, shadowOf(onlyAlarm(mgr)).getSavedIntent().getIntExtra("alarm_id", -1));
        mgr.findViewById(R.id.menstrual_switch).performClick();
        assertEquals("false", config(ConfigKey.KEGELCONFIG_MENSTRUAL_ISOPEN));
        mgr.findViewById(R.id.menstrual_switch).performClick();
        assertEquals("true", config(ConfigKey.KEGELCONFIG_MENSTRUAL_ISOPEN));
        // After switching off and on again there is still exactly one alarm with the same id, so
        // re-enabling does not stack a second one.
        assertEquals(3, shadowOf(onlyAlarm(mgr)).getSavedIntent().getIntExtra("alarm_id", -1));
        assertEquals(1, cal.table(CalendarContract.Events.CONTENT_URI).size());
        mgr.findViewById(R.id.cycle_button).performClick();
        next(mgr, MenstrualCycleActivity.class);
        // Once the cycle data is saved, the same menu row skips the info screen and opens the
        // manager directly.
        menu.performItemClick(null, 1, 1);
        next(main, CalendarManagerActivity.class);
    }

    /**
     * Each case moves the last period start back by the given number of days, then checks the
     * computed status, that the next alarm falls at 9 o'clock inside the allowed day window, and
     * what the manager screen shows. For example, 38 days back is 10 days into the next 28-day
     * cycle, which leaves "18".
     */
    @Test
    public void cycleRule() throws Exception {
        start();
        // days since the last period start (5-day period, 28-day cycle), status, next alarm in days, days left, phase
        Object[][] cases = {{2, CycleManager.STATUS_ON_PERIOD, 0, 1, "26", R.string.phase_button_period},
                {14, CycleManager.STATUS_NONE, 12, 12, "14", R.string.phase_button_ovulation},
                {26, CycleManager.STATUS_BEFORE_PERIOD, 0, 1, "2", R.string.phase_button_other},
                {27, CycleManager.STATUS_AFTER_PERIOD, 0, 1, "1", R.string.phase_button_other},
                {38, CycleManager.STATUS_NONE, 16, 16, "18", R.string.phase_button_other}};
        for (Object[] c : cases) {
            Calendar last = Calendar.getInstance();
            last.add(Calendar.DATE, -(int) c[0]);
            new ConfigStore().saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_DATE, String.format(Locale.US, "%tF", last));
            CycleManager cm = CycleManager.getInstance();
            // Called after each save so the status reflects the date just stored.
            cm.updateCycleStatus();
            assertEquals("status " + c[0], c[1], cm.getStatus());
            Calendar alarm = cm.advanceAlarmTime(cm.computeAlarmTime(), cm.getAdjustDays());
            assertEquals(9, alarm.get(Calendar.HOUR_OF_DAY));
            // Both dates are taken in the system zone, so the whole-day gap matches what the
            // device's calendar shows.
            long days = ChronoUnit.DAYS.between(LocalDate.now(), alarm.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
            assertTrue("alarm in " + days + " days for " + c[0], days >= (int) c[2] && days <= (int) c[3]);
            // A fresh activity is built for each case so it reads the config saved for that case.
            Activity mgr = Robolectric.buildActivity(CalendarManagerActivity.class).setup().get();
            assertEquals(c[4], text(mgr, R.id.days_text));
            assertEquals(mgr.getString((int) c[5]), text(mgr, R.id.cycle_button));
        }
    }

    @Test
    public void cycleAlarmFiresTwiceKeepingItsId() throws Exception {
        start();
        // The commit flag is set before MainActivity starts, so the activity schedules the cycle
        // alarm that fireTwice expects.
        new ConfigStore().saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_ISCOMMIT, "true");
        fireTwice(Robolectric.buildActivity(MainActivity.class).setup().get(), "3");
    }

    @Test
    public void remindActivityAlarmsFireAndCancel() throws Exception {
        start();
        RemindActivity r = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView list = r.findViewById(R.id.remind_listview);
        // Row 0 with "sure" stores "03:00_true", which holds the time and the on flag in one
        // value.
        list.performItemClick(null, 0, 0);
        r.findViewById(R.id.sure).performClick();
        assertEquals("03:00_true", config(ConfigKey.KEGELCONFIG_ALARM_MORNING));
        fireTwice(r, "0");
        // List children are laid out here so that getChildAt(0) returns a view.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.remind_switch).performClick();
        // Turning the switch off keeps the time, clears the flag and cancels the scheduled alarm.
        assertEquals("03:00_false", config(ConfigKey.KEGELCONFIG_ALARM_MORNING));
        assertTrue(shadowOf((AlarmManager) r.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    /**
     * Turns the morning reminder on through a dialog and the calendar permission, checks the
     * calendar and daily event written to the provider, moves the time to 07:30, checks that
     * reopening keeps it, then turns the reminder off and checks the event is deleted.
     */
    @Test
    public void noticeReminderWrittenAndRemoved() throws Exception {
        CalendarProvider cal = start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView mine = main.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(R.id.sa);
        mine.performItemClick(null, 1, 1);
        NoticeActivity n = next(main, NoticeActivity.class);
        Switch morning = n.findViewById(R.id.remind1_switch);
        // Pressed state is set around the click, as a real finger press would set it.
        tap(morning);
        AppHost.idle(50);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(50);
        ShadowActivity.PermissionsRequest asked = shadowOf(n).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.WRITE_CALENDAR));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED for every permission
        // asked.
        n.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppHost.idle(50);
        assertTrue(morning.isChecked());
        // The calendar row is the first insert of the test, so the shared id counter gave it id 1.
        assertEquals("SmartKegel", cal.table(CalendarContract.Calendars.CONTENT_URI).get(1L).getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
        Map<Long, ContentValues> events = cal.table(CalendarContract.Events.CONTENT_URI);
        ContentValues event = events.values().iterator().next();
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE));
        n.findViewById(R.id.morning_view).performClick();
        ((com.contrarywind.view.WheelView) n.findViewById(R.id.options1)).setCurrentItem(7);
        ((com.contrarywind.view.WheelView) n.findViewById(R.id.options2)).setCurrentItem(30);
        n.findViewById(R.id.picker_confirm).performClick();
        assertEquals("07:30", text(n, R.id.remind1_time));
        // Changing the time updates the existing event instead of adding a second one.
        assertEquals(1, events.size());
        // Seconds and nanoseconds are dropped because the picker only sets hour and minute.
        assertEquals(LocalTime.of(7, 30), Instant.ofEpochMilli(event.getAsLong(CalendarContract.Events.DTSTART)).atZone(ZoneId.systemDefault()).toLocalTime().withSecond(0).withNano(0));
        NoticeActivity reopened = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        reopened.findViewById(R.id.morning_view).performClick();
        reopened.findViewById(R.id.picker_confirm).performClick();
        assertEquals("the picker starts at the stored time", "07:30", text(reopened, R.id.remind1_time));
        // The first activity is still attached, so its switch can turn the reminder off.
        tap(morning);
        assertFalse(morning.isChecked());
        // The events table is empty after the reminder is turned off.
        assertTrue(events.isEmpty());
        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.remind1_switch)).isChecked());
        assertEquals("07:30", text(again, R.id.remind1_time));
    }

    private static CalendarProvider start() throws Exception {
        AppHost.reset();
        AppHost.server();
        AppHost.phone(false);
        // Registering the provider under CalendarContract.AUTHORITY sends the app's calendar
        // ContentResolver calls to it. The returned instance lets tests read its tables.
        return Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    /** Fires the only pending alarm twice, the app's process gone in between; each posts the reminder opening MainActivity. */
    private static void fireTwice(Context c, String alarmId) {
        ShadowAlarmManager am = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int k = 0; k < 2; k++) {
            // Exactly one alarm must be pending before each firing, so the second pass also checks
            // that the first firing scheduled the next one.
            onlyAlarm(c);
            // Clears Robolectric's record of created PendingIntents, so each firing starts without
            // those made before it.
            ShadowPendingIntent.reset();
            am.fireAlarm(am.getScheduledAlarms().get(0));
            AppHost.idle(50);
            // The reminder is posted with notification id 1, and its channel id equals the alarm
            // id.
            Notification n = shadowOf(nm).getNotification(1);
            assertEquals("firing " + k, alarmId, n.getChannelId());
            assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
            // Cancelling all notifications means the next pass reads only the new one.
            nm.cancelAll();
        }
    }

    /**
     * Fails unless exactly one alarm is scheduled, then returns that alarm's PendingIntent.
     */
    private static PendingIntent onlyAlarm(Context c) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        return alarms.get(0).operation;
    }

    /** Opens the field's picker, scrolls each wheel to its row and lets go, then confirms. */
    private static void pick(Activity a, int field, int... wheelRows) {
        a.findViewById(field).performClick();
        AppHost.idle(20);
        View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // wheelRows holds pairs of wheel id and row, so it must have even length.
        for (int i = 0; i < wheelRows.length; i += 2) {
            com.quanolin.masterkegel.widget.WheelBase w = p.findViewById(wheelRows[i]);
            w.setSelection(wheelRows[i + 1]);
            // A press and a release around setSelection, then 600 ms of main-looper time, give the
            // wheel time to settle on the row before the next wheel or the confirm.
            w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        // Confirms the popup.
        p.findViewById(R.id.w2).performClick();
    }

    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private static String config(ConfigKey key) { return new ConfigStore().getConfig(key); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Takes the intent last started from the given activity, checks its target class and builds
     * that activity from the same intent, so any extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
