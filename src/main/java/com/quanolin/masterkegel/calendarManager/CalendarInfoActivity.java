/*
 * Screen for editing the stored menstrual date and two day counts, then arming the cycle alarm.
 * onCreate loads the values from ConfigStore into fields and labels. Tapping a row opens
 * DatePickerPopup2, and its result updates the matching field. The commit button writes all values
 * back, lets CycleManager recompute, schedules alarm id 3 on AlarmBroadcastReceiver and moves on
 * to CalendarManagerActivity with the chosen date.
 */
package com.quanolin.masterkegel.calendarManager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.broadcastreciver.AlarmBroadcastReceiver;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AlarmUtils;
import com.quanolin.masterkegel.utils.CycleManager;
import com.quanolin.masterkegel.widget.DatePickerPopup2;

import java.util.Calendar;

public class CalendarInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CalendarInfoActivity";
    /**
     * Used both as the PendingIntent request code and as the alarm_id extra.
     * AlarmBroadcastReceiver treats id 3 as the cycle alarm and reschedules it in the same slot.
     */
    private static int alarmRequestCode = 3;
    /**
     * Working copies changed by the pickers. Nothing reaches ConfigStore until the commit button
     * is pressed.
     */
    private int year, month, day, keepData, keepTotalData;
    private ImageView backButton;
    private TextView dateText, keepDataText, keepTotalDataText;
    private Button commitButton;
    private LinearLayout keepDataLayout, keepTotalLayout;

    // 存储的 年-月-日 转为 日-月-年 显示
    private String getStoredDateDisplay() {
        String date_day = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_DATE);
        // Splits on the first and last '-', so a stored year-MM-dd becomes dd-MM-year. The value
        // needs at least one '-' or substring throws.
        String year = date_day.substring(0, date_day.indexOf("-"));
        String month = date_day.substring(date_day.indexOf("-") + 1, date_day.lastIndexOf("-"));
        String day = date_day.substring(date_day.lastIndexOf("-") + 1);
        return day + "-" + month + "-" + year;
    }

    private String formatYearMonthDay() {
        // Pads month and day below 10 with a leading zero, so month 3 and day 7 give year-03-07.
        return year + "-" +
                (month < 10 ? "0" + month : month) + "-" +
                (day < 10 ? "0" + day : day);
    }

    private String formatDayMonthYear() {
        // Same padding in day-first order, matching the form getStoredDateDisplay produces.
        return
                (day < 10 ? "0" + day : day) + "-"
                        + (month < 10 ? "0" + month : month) + "-" + year;
    }

    private void loadSettings() {
        String date_day = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_DATE);
        // Each part must parse as an integer, or parseInt throws and onCreate fails.
        year = Integer.parseInt(date_day.substring(0, date_day.indexOf("-")));
        month = Integer.parseInt(date_day.substring(date_day.indexOf("-") + 1, date_day.lastIndexOf("-")));
        day = Integer.parseInt(date_day.substring(date_day.lastIndexOf("-") + 1));
        keepData = Integer.parseInt(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA));
        keepTotalData = Integer.parseInt(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA));

    }

    private void showDatePicker(final int type) {
        // type decides how the returned string is handled below: 1 for the date, 2 for KEEP_DATA,
        // 3 for KEEP_TOTAL_DATA.
        new DatePickerPopup2(
                CalendarInfoActivity.this,
                type,
                new DatePickerPopup2.DateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        Log.d(TAG, "onOkClick,data: " + data);
                        // Parse errors are swallowed, so a malformed result leaves the int fields
                        // as they were.
                        try {
                            if (type == 1) {
                                // Type 1 expects year, month and day separated by '-'.
                                String[] arr = data.split("-");
                                year = Integer.parseInt(arr[0]);
                                month = Integer.parseInt(arr[1]);
                                day = Integer.parseInt(arr[2]);
                                // CN locales show year first and others day first, the same rule
                                // onCreate uses.
                                dateText.setText(CalendarInfoActivity.this.getResources().getConfiguration().locale.getCountry().equals("CN") ? formatYearMonthDay() : formatDayMonthYear());
                            } else if (type == 2) {
                                keepDataText.setText(data);
                                keepData = Integer.parseInt(data);
                            } else if (type == 3) {
                                keepTotalDataText.setText(data);
                                keepTotalData = Integer.parseInt(data);
                            }
                        } catch (Exception e) {
                        }
                    }
                }).showAtLocation(commitButton, Gravity.BOTTOM, 0, 10);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.W);
        // Fields are loaded before any listener is attached, because commit saves them directly.
        loadSettings();
        backButton = findViewById(R.id.y2);
        backButton.setOnClickListener(this);
        dateText = findViewById(R.id.I8);
        // CN locales show the stored year-first string unchanged, and other locales get it
        // reordered day-first.
        dateText.setText(getResources().getConfiguration().locale.getCountry().equals("CN") ? new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_DATE) : getStoredDateDisplay());
        dateText.setOnClickListener(this);
        keepDataText = findViewById(R.id.B8);
        keepDataText.setText(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA));
        keepTotalDataText = findViewById(R.id.q4);
        keepTotalDataText.setText(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA));
        commitButton = findViewById(R.id.s2);
        commitButton.setOnClickListener(this);
        keepDataLayout = findViewById(R.id.C8);
        keepDataLayout.setOnClickListener(this);
        keepTotalLayout = findViewById(R.id.r4);
        keepTotalLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.y2) {
            finish();
        } else if (v.getId() == R.id.s2) {
            // The date is saved zero-padded as year-MM-dd, the form loadSettings and
            // getStoredDateDisplay parse back. All values are written before updateCycleStatus() runs.
            new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_DATE, year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
            new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA, keepData + "");
            new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA, keepTotalData + "");
            new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_ISCOMMIT, "true");
            //每个时间的计算和更新
            CycleManager.getInstance().updateCycleStatus();
            // The next firing is computed the same way AlarmBroadcastReceiver does it for id 3, so
            // both schedules agree.
            Calendar nextAlarmTime = CycleManager.getInstance().advanceAlarmTime(CycleManager.getInstance().computeAlarmTime(), CycleManager.getInstance().getAdjustDays());
            Intent intent = new Intent(CalendarInfoActivity.this, AlarmBroadcastReceiver.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("alarm_id", alarmRequestCode);
            // Because the receiver reschedules in this same slot, committing again replaces the
            // pending cycle alarm instead of adding another one.
            PendingIntent menstrualPendingIntent = PendingIntent.getBroadcast(CalendarInfoActivity.this, alarmRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmUtils.setAlarm(this, nextAlarmTime, menstrualPendingIntent);
            Intent intent_manager = new Intent(CalendarInfoActivity.this, CalendarManagerActivity.class);
            // The month is passed as picked, without the zero padding used in the saved string.
            intent_manager.putExtra("year", year);
            intent_manager.putExtra("month", month);
            intent_manager.putExtra("day", day);
            startActivity(intent_manager);
            // Closes this screen, so leaving the manager screen does not return here.
            finish();
        } else if (v.getId() == R.id.I8) {
            showDatePicker(1);
        } else if (v.getId() == R.id.C8) {
            showDatePicker(2);
        } else if (v.getId() == R.id.r4) {
            showDatePicker(3);
        }

    }
}
