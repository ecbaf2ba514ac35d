/*
 * Lets the user set three daily reminders, morning, noon and night, each with a time and an on/off
 * switch. Each enabled reminder is kept as a daily repeating event in a local calendar through the
 * Android calendar provider. Saved times and event ids live in CalendarUtils, where an id of -1
 * means no event. On start the screen reads them into fields and switches, then builds the pickers
 * from those fields. A switch tap and a confirmed picker time both go through setReminderEnabled,
 * updateReminder for the calendar permission, saveReminder and syncReminderEvent, which inserts,
 * moves or deletes the event and stores the resulting id.
 */
package com.quanolin.masterkegel.ui;

import databinding.ActivityNoticeBinding;

import dialog.PermissionDialogBuilder;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.permission.VTPermission;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.CalendarUtils;
import com.quanolin.masterkegel.utils.ViewClickUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * description:<br>
 *     提醒设置<br>
 *     <ul>
 *         <li>添加日历<ul><li>{@link #createLocalCalendar()}</li></ul></li>
 *         <li>查询日历<ul><li>{@link #findLocalCalendarId()}</li></ul></li>
 *         <li>查询日历事件<ul><li>{@link #calendarEventExists(long)}</li></ul></li>
 *         <li>添加日历事件<ul><li>{@link #insertReminderEvent(String)}</li></ul></li>
 *         <li>修改日历事件<ul><li>{@link #updateEventTime(long, String)}</li></ul></li>
 *         <li>删除日历事件<ul><li>{@link #deleteEvent(long)}</li></ul></li>
 *     </ul>
 */
public class NoticeActivity extends BaseActivity {

    public static final String SLOT_MORNING = "morning";
    public static final String SLOT_NOON = "noon";
    public static final String SLOT_NIGHT = "night";
    public static final String SLOT_COMMUNITY = "community";

    private ActivityNoticeBinding binding;
    /**
     * Used here only to check whether both calendar permissions are already granted; asking for
     * them goes through the permission dialog.
     */
    private RxPermissions permissions;

    /**
     * One picker per slot, assigned in createTimePicker; they stay null until initPickerData has
     * run, and the show handlers dereference them.
     */
    private OptionsPickerView morningPicker;
    private OptionsPickerView noonPicker;
    private OptionsPickerView nightPicker;

    // 时间选择器数据
    private List<String> minuteOptions;
    /**
     * Each hour list holds the 24 strings 00 to 23 and minuteOptions holds 00 to 59, so a string's
     * position equals its number; timePart and the picker's selected indexes rely on that.
     */
    private List<String> morningHourOptions;
    private List<String> noonHourOptions;
    private List<String> nightHourOptions;

    /**
     * Current time per slot as HH:mm; these defaults are replaced by the stored values in
     * bindSavedSettings before the pickers read them.
     */
    private String morningTime = "09:00";
    private String noonTime = "13:00";
    private String nightTime = "19:00";

    /**
     * Fills the option lists, builds the three pickers and then moves each picker to its slot's
     * current time.
     */
    private void initPickerData() {
        minuteOptions = new ArrayList<>();
        morningHourOptions = new ArrayList<>();
        noonHourOptions = new ArrayList<>();
        nightHourOptions = new ArrayList<>();

        // Locale.US keeps the digits ASCII, so the strings match the stored HH:mm format and parse
        // back with Integer.parseInt.
        for (int i = 0; i < 60; i++) {
            minuteOptions.add(String.format(Locale.US, "%02d", i));
        }

        for (int i = 0; i <= 23; i++) {
            morningHourOptions.add(String.format(Locale.US, "%02d", i));
        }
        for (int i = 0; i <= 23; i++) {
            noonHourOptions.add(String.format(Locale.US, "%02d", i));
        }
        for (int i = 0; i <= 23; i++) {
            nightHourOptions.add(String.format(Locale.US, "%02d", i));
        }
        // The hours passed here are only builder defaults with minute 0; the three calls below
        // replace them with the current slot times.
        createTimePicker(SLOT_MORNING, morningHourOptions, 9);
        createTimePicker(SLOT_NOON, noonHourOptions, 13);
        createTimePicker(SLOT_NIGHT, nightHourOptions, 19);
        // For example a stored noon time of 12:45 selects hour index 12 and minute index 45.
        morningPicker.setSelectOptions(timePart(morningTime, 0), timePart(morningTime, 1));
        noonPicker.setSelectOptions(timePart(noonTime, 0), timePart(noonTime, 1));
        nightPicker.setSelectOptions(timePart(nightTime, 0), timePart(nightTime, 1));
    }

    /**
     * Returns the hour (index 0) or minute (index 1) of an HH:mm string, e.g. "07:30" with index 1
     * gives 30; a string without a colon or with non-digits throws.
     */
    private int timePart(String time, int index) {
        return Integer.parseInt(time.split(":")[index]);
    }

    /**
     * Reloads the slot times and switch states from CalendarUtils; a switch is on exactly when its
     * slot has a stored event id other than -1. It also runs after a permission answer so that
     * switches show only what was saved. These setChecked calls do not save anything, because the
     * toggle listeners ignore changes that are not a press.
     */
    private void bindSavedSettings() {
        binding.reminderTitleText.setText(getResources().getString(R.string.reminder_title));
        morningTime = CalendarUtils.getMorningTime();
        binding.morningTimeText.setText(morningTime);
        binding.morningSwitch.setChecked(CalendarUtils.getMorningId() != -1);

        noonTime = CalendarUtils.getNoonTime();
        binding.noonTimeText.setText(noonTime);
        binding.noonSwitch.setChecked(CalendarUtils.getNoonId() != -1);

        nightTime = CalendarUtils.getNightTime();
        binding.nightTimeText.setText(nightTime);
        binding.nightSwitch.setChecked(CalendarUtils.getNightId() != -1);
    }

    private void bindListeners() {
        ViewClickUtils.setClick(binding.backButton, this::onBackClicked);
        ViewClickUtils.setClick(binding.morningTimeLayout, this::showMorningPicker);
        ViewClickUtils.setClick(binding.noonTimeLayout, this::showNoonPicker);
        ViewClickUtils.setClick(binding.nightTimeLayout, this::showNightPicker);

        binding.morningSwitch.setOnCheckedChangeListener(this::onMorningToggled);
        binding.noonSwitch.setOnCheckedChangeListener(this::onNoonToggled);
        binding.nightSwitch.setOnCheckedChangeListener(this::onNightToggled);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void showMorningPicker(View v) {
        morningPicker.show();
    }

    private void showNoonPicker(View v) {
        noonPicker.show();
    }

    private void showNightPicker(View v) {
        nightPicker.show();
    }

    /**
     * Builds one picker whose hour and minute wheels wrap around, while the unused third wheel
     * does not, and whose layout supplies its own cancel and confirm buttons. The select callback
     * hands the chosen indexes and this slot's hour list to onTimeSelected. The finished picker
     * goes into the field for pickerType; any other type leaves all three fields untouched.
     */
    private void createTimePicker(String pickerType, List<String> hourOptions, int selectedHour) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> onTimeSelected(pickerType, hourOptions, options1, option2, options3, v))
                .setLayoutRes(R.layout.layout_time_picker, view -> bindPickerButtons(pickerType, view))
                .setLabels("", "", null).setContentTextSize(22);

        OptionsPickerView picker = builder
                .isCenterLabel(true)
                .setCyclic(true, true, false)
                .setSelectOptions(selectedHour, 0)
                .setOutSideCancelable(true)
                .isDialog(false).build();
        // Hour and minute are independent columns; the null third list leaves only two wheels.
        picker.setNPicker(hourOptions, minuteOptions, null);

        switch (pickerType) {
            case SLOT_MORNING:
                morningPicker = picker;
                break;
            case SLOT_NOON:
                noonPicker = picker;
                break;
            case SLOT_NIGHT:
                nightPicker = picker;
                break;
        }
    }

    /**
     * Wires the custom layout's cancel and confirm buttons to the handlers for this slot.
     */
    private void bindPickerButtons(String pickerType, View view) {
        TextView cancelBtn = view.findViewById(R.id.picker_cancel);
        TextView confirmBtn = view.findViewById(R.id.picker_confirm);
        TextView titleText = view.findViewById(R.id.title_text);

        ViewClickUtils.setClick(cancelBtn, v -> onPickerCancel(pickerType, v));
        ViewClickUtils.setClick(confirmBtn, v -> onPickerConfirm(pickerType, v));
    }

    /**
     * Runs when a picker returns its data. Builds HH:mm from the chosen indexes, e.g. hour index 7
     * and minute index 5 give "07:05", shows it, then re-applies the slot's current switch state.
     * With the switch on this moves or creates the event at the new time; with it off the new time
     * is still saved, with no event.
     */
    private void onTimeSelected(String pickerType, List<String> hourOptions, int options1, int option2, int options3, View v) {
        switch (pickerType) {
            case SLOT_MORNING:
                morningTime = String.format("%s:%s", hourOptions.get(options1), minuteOptions.get(option2));
                binding.morningTimeText.setText(morningTime);
                setReminderEnabled(binding.morningSwitch, SLOT_MORNING, morningTime, binding.morningSwitch.isChecked());
                break;
            case SLOT_NOON:
                noonTime = String.format("%s:%s", hourOptions.get(options1), minuteOptions.get(option2));
                binding.noonTimeText.setText(noonTime);
                setReminderEnabled(binding.noonSwitch, SLOT_NOON, noonTime, binding.noonSwitch.isChecked());
                break;
            case SLOT_NIGHT:
                nightTime = String.format("%s:%s", hourOptions.get(options1), minuteOptions.get(option2));
                binding.nightTimeText.setText(nightTime);
                setReminderEnabled(binding.nightSwitch, SLOT_NIGHT, nightTime, binding.nightSwitch.isChecked());
                break;
        }
    }

    /**
     * Closes without returning data, so the slot's time stays as it was.
     */
    private void onPickerCancel(String pickerType, View v) {
        switch (pickerType) {
            case SLOT_MORNING:
                morningPicker.dismiss();
                break;
            case SLOT_NOON:
                noonPicker.dismiss();
                break;
            case SLOT_NIGHT:
                nightPicker.dismiss();
                break;
        }
    }

    /**
     * returnData passes the selected indexes to the builder callback, which is onTimeSelected,
     * before the picker closes.
     */
    private void onPickerConfirm(String pickerType, View v) {
        switch (pickerType) {
            case SLOT_MORNING:
                morningPicker.returnData();
                morningPicker.dismiss();
                break;
            case SLOT_NOON:
                noonPicker.returnData();
                noonPicker.dismiss();
                break;
            case SLOT_NIGHT:
                nightPicker.returnData();
                nightPicker.dismiss();
                break;
        }
    }

    /**
     * isPressed filters out changes made by setChecked in code, such as in bindSavedSettings or
     * setReminderEnabled, so only a user tap saves; without it those calls would start another
     * save and possibly another permission dialog.
     */
    private void onMorningToggled(CompoundButton buttonView, boolean on) {
        if (buttonView.isPressed()) {
            setReminderEnabled(binding.morningSwitch, SLOT_MORNING, morningTime, on);
        }
    }

    private void onNoonToggled(CompoundButton buttonView, boolean on) {
        if (buttonView.isPressed()) {
            setReminderEnabled(binding.noonSwitch, SLOT_NOON, noonTime, on);
        }
    }

    private void onNightToggled(CompoundButton buttonView, boolean on) {
        if (buttonView.isPressed()) {
            setReminderEnabled(binding.nightSwitch, SLOT_NIGHT, nightTime, on);
        }
    }

    /**
     * The switch shows the value updateReminder returns. While the permission answer is pending
     * that is the asked state; the answer then shows the saved events again.
     */
    private void setReminderEnabled(Switch reminderSwitch, String slot, String time, boolean enabled) {
        boolean enabledResult = updateReminder(slot, time, enabled);
        reminderSwitch.setChecked(enabledResult);
    }

    /**
     * 日历事件权限处理
     */
    private boolean updateReminder(String slot, String time, boolean enabled) {
        // An AtomicBoolean lets the dialog's callback lambda change a value captured from this
        // method, which a plain local variable cannot.
        AtomicBoolean result = new AtomicBoolean(enabled);
        String[] permissionsArray = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };
        // With both permissions granted the result is whether an event id is now stored, so a
        // disable or a failed insert reports off.
        if (permissions.isGranted(Manifest.permission.READ_CALENDAR)
        && permissions.isGranted(Manifest.permission.WRITE_CALENDAR)) {
            saveReminder(slot, time, enabled);
            result.set(getStoredEventId(slot) != -1L);
        } else {
            // The callback saves only when both permissions are granted; a denial shows a toast
            // and leaves the stored data unchanged.
            new PermissionDialogBuilder()
                    .setPermission(new VTPermission(
                            String.format(getString(R.string.permission_request_title), getString(R.string.calendar_permission)),
                            getString(R.string.calendar_permission_message),
                            getString(R.string.calendar_permission_reason),
                            permissionsArray))
                    .setOnResultListener(permission -> {
                        if (permission.granted) {
                            result.set(enabled);
                            saveReminder(slot, time, enabled);
                        } else {
                            result.set(!enabled);
                            ToastUtils.showShort(R.string.calendar_permission_denied);
                        }
                        bindSavedSettings();
                    }).show(getSupportFragmentManager(), "NoticeActivity");
        }
        return result.get();
    }

    ///////////////////////////// 事件关联 //////////////////////////////

    /**
     * 保存事件
     * @param slot                  提醒类型
     * @param time                  提醒时间
     * @param enabled               是否开启
     */
    public void saveReminder(String slot, String time, boolean enabled) {
        // The time is stored even when the reminder is off, so the picker keeps the chosen time;
        // the id stored is whatever syncReminderEvent returns, -1 when there is no event.
        long id = syncReminderEvent(getStoredEventId(slot), time, enabled);
        switch (slot) {
            case SLOT_MORNING:
                CalendarUtils.setMorningTime(time);
                CalendarUtils.setMorningId(id);
                break;
            case SLOT_NOON:
                CalendarUtils.setNoonTime(time);
                CalendarUtils.setNoonId(id);
                break;
            case SLOT_NIGHT:
                CalendarUtils.setNightTime(time);
                CalendarUtils.setNightId(id);
                break;
        }
    }

    /**
     * Reconciles the stored id with the wanted state. No stored id and on inserts a new event. Off
     * deletes the event if the calendar still has it and returns -1. On with an existing event
     * moves it to the new time and keeps its id. On with a stored id whose event is gone from the
     * calendar inserts a new one. Every insert path returns -1 on failure.
     */
    private long syncReminderEvent(long storedId, String time, boolean enabled) {
        if (storedId == -1L) {
            return enabled ? insertReminderEvent(time) : -1L;
        }
        if (!enabled) {
            if (calendarEventExists(storedId)) {
                deleteEvent(storedId);
            }
            return -1L;
        }
        if (calendarEventExists(storedId)) {
            updateEventTime(storedId, time);
            return storedId;
        }
        return insertReminderEvent(time);
    }

    /**
     * -1 is the no-event value throughout; any slot other than the three reminder slots maps to
     * it.
     */
    private long getStoredEventId(String slot) {
        switch (slot) {
            case SLOT_MORNING:
                return CalendarUtils.getMorningId();
            case SLOT_NOON:
                return CalendarUtils.getNoonId();
            case SLOT_NIGHT:
                return CalendarUtils.getNightId();
            default:
                return -1L;
        }
    }

    /**
     * 检查事件是否存在
     * @param eventId   eventId
     * @return true-事件存在，false-事件不存在
     */
    private boolean calendarEventExists(long eventId) {
        // Looks the event up by _ID; a null cursor counts as missing, and try-with-resources
        // closes the cursor on every path.
        String[] projection = new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE};
        String selection = "((" + CalendarContract.Events._ID + " = ?))";
        String[] selectionArgs = new String[]{String.valueOf(eventId)};
        try (Cursor cursor = getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection, selection, selectionArgs, null)) {
            if (cursor == null) {
                return false;
            }
            return cursor.getCount() > 0;
        }
    }

    /**
     * 获取日历id
     * @return id
     */
    public int getOrCreateCalendarId() {
        // Looks up the app's local calendar first and creates it only when absent. After a
        // successful create it queries again instead of using the returned id, so any found id
        // comes from findLocalCalendarId; a failed create gives -1.
        int calendarId = findLocalCalendarId();
        if (calendarId >= 0) {
            return calendarId;
        }
        long createId = createLocalCalendar();
        if (createId >= 0) {
            return findLocalCalendarId();
        }
        return -1;
    }

    /**
     * 创建一个新的本地日历账户
     * @return id
     */
    private long createLocalCalendar() {
        // Creates a visible, owner-level local calendar in the device's default time zone, with
        // the account name, type and owner that findLocalCalendarId searches for.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues calendarValues = new ContentValues();
        calendarValues.put(CalendarContract.Calendars.NAME, "SmartKegel");
        calendarValues.put(CalendarContract.Calendars.ACCOUNT_NAME,  "SmartKegel");
        calendarValues.put(CalendarContract.Calendars.ACCOUNT_TYPE,  CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendarValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "SmartKegel");
        calendarValues.put(CalendarContract.Calendars.VISIBLE, 1);
        calendarValues.put(CalendarContract.Calendars.CALENDAR_COLOR, getResources().getColor(R.color.calendar_color));
        calendarValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendarValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendarValues.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        calendarValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, "SmartKegel");
        calendarValues.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
        // The calendar provider accepts inserts into the calendars table only from a sync adapter,
        // so the URI marks the caller as one and names the account the calendar belongs to.
        calendarsUri = calendarsUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "SmartKegel")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri calendarInsertUri = getContentResolver().insert(calendarsUri, calendarValues);
        // -1 on a failed insert, otherwise the new row id parsed from the returned URI.
        return calendarInsertUri == null ? -1 : ContentUris.parseId(calendarInsertUri);
    }

    /**
     * 查询本地日历id
     * @return id
     */
    private int findLocalCalendarId() {
        // All three conditions must match the values written in createLocalCalendar, or a calendar
        // just created is not found again and getOrCreateCalendarId returns -1.
        String selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND ("
                + CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))";
        String[] selectionArgs = new String[]{
                "SmartKegel",
                CalendarContract.ACCOUNT_TYPE_LOCAL,
                "SmartKegel"
        };
        try (Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CalendarUtils.CALENDAR_PROJECTION, selection, selectionArgs, null)) {
            if (cursor == null || cursor.getCount() <= 0) {
                return -1;
            }
            // With several matches the first row wins; CalendarUtils.CALENDAR_PROJECTION has to
            // include _ID for this column lookup.
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        }
    }

    /**
     * 添加提醒事件
     * @param time      事件时间
     * @return          事件ID
     */
    private long insertReminderEvent(String time) {
        // Without a usable calendar no event is inserted, and -1 is reported.
        int calendarId = getOrCreateCalendarId();
        if (calendarId < 0) return -1;

        String[] timeArr = time.split(":");
        int hour = Integer.parseInt(timeArr[0]);
        int minute = Integer.parseInt(timeArr[1]);
        // Starts from the current moment and sets only hour and minute, so DTSTART falls on
        // today's date, e.g. "19:00" gives today at 19:00 in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        Date date = calendar.getTime();

        long startTime = date.getTime();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, getEventTitle());
        values.put(CalendarContract.Events.DESCRIPTION, getString(R.string.reminder_title));
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, startTime);
        // The repeating event gets a one-hour DURATION instead of an end time, and RRULE makes it
        // recur every day from DTSTART.
        values.put(CalendarContract.Events.DURATION, "PT1H");
        values.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        Uri eventUri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (eventUri == null) {
            return -1;
        }

        long eventId = ContentUris.parseId(eventUri);
        Timber.d("添加事件 %s", eventId);

        // Three alert reminders follow, at 0, 5 and 10 minutes before the start. Their insert
        // results are only logged, so the event id is returned even if they fail.
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminderValues.put(CalendarContract.Reminders.MINUTES, 0);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        boolean isSuccess0 = getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues) != null;
        Timber.d("添加提醒 %s", isSuccess0);

        reminderValues.clear();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        boolean isSuccess1 = getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues) != null;
        Timber.d("添加提醒 %s", isSuccess1);

        reminderValues.clear();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminderValues.put(CalendarContract.Reminders.MINUTES, 10);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        boolean isSuccess2 = getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues) != null;
        Timber.d("添加提醒 %s", isSuccess2);

        return eventId;
    }

    /**
     * Title given to every inserted event.
     */
    private String getEventTitle() { return Utils.getApp().getString(R.string.reminder_title);}

    /**
     * 删除事件
     * @param eventId   事件id
     */
    private void deleteEvent(long eventId) {
        // Deleting through the event's own URI removes only that event; the row count is only
        // logged, so zero rows does not count as an error.
        int deleted = getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        Timber.d("Rows deleted: %d", deleted);
    }

    /**
     * 更新事件
     * @param eventId   事件id
     * @param time      事件时间
     */
    private void updateEventTime(long eventId, String time) {
        // Only DTSTART changes, computed as in insertReminderEvent for today's date; recurrence,
        // duration and the reminders stay as they were.
        ContentValues values = new ContentValues();
        String[] timeArr = time.split(":");
        int hour = Integer.parseInt(timeArr[0]);
        int minute = Integer.parseInt(timeArr[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        Date date = calendar.getTime();

        long startTime = date.getTime();
        values.put(CalendarContract.Events.DTSTART, startTime);

        int updated = getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null);
        Timber.d("Rows updated: %d", updated);
    }

    /**
     * Opens this screen with no extras.
     */
    public static void start(Context source) {
        source.startActivity(new Intent(source, NoticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoticeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must exist before any toggle or picker confirm, since updateReminder checks permissions
        // through it.
        permissions = new RxPermissions(this);
        // 初始化
        bindSavedSettings();
        // bindSavedSettings has to run first so the pickers open at the stored times, and
        // bindListeners needs the pickers that initPickerData creates.
        initPickerData();
        bindListeners();
    }
}
