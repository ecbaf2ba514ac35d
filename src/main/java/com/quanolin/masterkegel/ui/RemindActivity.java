/*
 * Lets the user edit, switch on and off, and schedule three daily reminders. init reads each
 * slot's stored "time_flag" string, splits it at the first "_", and builds three list rows from
 * it. The row adapter reads the flag again for each row and writes the time with the new flag back
 * when its switch changes. Tapping a row fills the hour wheel with that slot's range, seeds the
 * minutes, and records the slot in a static index; fling callbacks then update the selected hour
 * and minute, and confirm saves and schedules that slot. Every alarm is a broadcast to
 * AlarmBroadcastReceiver whose request code is the slot number, so scheduling and cancelling one
 * slot address the same PendingIntent.
 */
package com.quanolin.masterkegel.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.settings.ConfigStore.ConfigKey;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.broadcastreciver.AlarmBroadcastReceiver;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AlarmUtils;
import com.quanolin.masterkegel.widget.SwitchButton;
import com.quanolin.masterkegel.widget.WheelBase;
import com.quanolin.masterkegel.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows three reminders at positions 0, 1 and 2, mapped to the morning, noon and evening
 * ConfigStore alarm keys. Tapping a row opens the hour and minute wheels. Confirming stores "HH:mm_true"
 * and schedules a broadcast for that slot.
 */
public class RemindActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = RemindActivity.class.getSimpleName();

    private ImageView backView;
    private LinearLayout timeLayout;
    private WheelView hoursWheel;
    private WheelView minutesWheel;

    /**
     * Shared by the wheels, the confirm button and scheduleAlarm; whichever of them wrote last
     * decides the hour and minute used for scheduling.
     */
    private Integer selectedHour;
    private Integer selectedMinute = 0;

    /**
     * Rebuilt on every row tap; the fling listener reads them by wheel position, so they must stay
     * in the same order as the wheel adapters' items.
     */
    ArrayList<WheelItem> hourItems = null;
    ArrayList<WheelItem> minuteItems = null;

    private String[] periodNames;
    /**
     * The text before and after the first "_" of each slot's stored value, read once in init and
     * only used to build the rows.
     */
    private String[] alarmTimes = null;
    private String[] alarmEnabled = null;

    private ArrayList<RemindItem> remindItems;
    private ReminderAdapter remindAdapter;
    private String[] adviceTexts;

    private ListView listView;

    /**
     * Static, so getCurrentIndex can read it without an instance; a row tap sets it and the
     * confirm button reads it.
     */
    private static int currentIndex = 0;

    /**
     * Copies the item's value, not its label, so the evening labels "00".."03" store hours 0..3.
     */
    private WheelBase.OnEndFlingListener flingListener = new WheelBase.OnEndFlingListener() {

        @Override
        public void onEndFling(WheelBase wheel) {
            if (wheel == hoursWheel) {
                int pos = wheel.getSelectedItemPosition();
                WheelItem item = hourItems.get(pos);
                selectedHour = item.value;
            } else if (wheel == minutesWheel) {
                int pos = wheel.getSelectedItemPosition();
                WheelItem item = minuteItems.get(pos);
                selectedMinute = item.value;
            }
        }
    };

    /**
     * Rows come from the RemindItem list, but each switch's state is read back from ConfigStore
     * every time a row is bound.
     */
    class ReminderAdapter extends BaseAdapter {


        LayoutInflater inflater = null;
        ArrayList<RemindItem> items = null;

        public ReminderAdapter(Context context, ArrayList<RemindItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Takes the text after the first "_" of the stored value, e.g. "07:30_true" becomes "true"
         * and checks the switch; Boolean.parseBoolean gives false for any text other than "true",
         * ignoring case.
         */
        private void bindSwitch(int position, SwitchButton s) {
            ConfigKey key = null;
            if (position == 0) {
                key = ConfigKey.KEGELCONFIG_ALARM_MORNING;
            } else if (position == 1) {
                key = ConfigKey.KEGELCONFIG_ALARM_NOON;
            } else if (position == 2) {
                key = ConfigKey.KEGELCONFIG_ALARM_EVENING;
            }

            ConfigStore alarmConfig = new ConfigStore();
            String str = alarmConfig.getConfig(key);
            str = str.substring(str.indexOf("_") + 1);
            boolean alarmFlag = Boolean.parseBoolean(str);
            s.setChecked(alarmFlag);
        }

        /**
         * Replacing the list and notifying makes the ListView bind every visible row again, which
         * also re-reads the stored switch states.
         */
        public void setItems(ArrayList<RemindItem> list) {
            this.items = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ReminderViewHolder {

            SwitchButton switchButton;
            TextView adviceView;
            TextView slotView;
            TextView timeView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the holder kept in the view's tag, so findViewById runs only
            // when a row is first inflated.
            final RemindItem item = items.get(position);
            final ReminderViewHolder holder;
            View view =null;

            if (convertView == null) {
                holder=new ReminderViewHolder();
                view = LayoutInflater.from(RemindActivity.this).
                        inflate(R.layout.remind_listitem, null);
                holder.adviceView = view.findViewById(R.id.remind_advice);
                holder.slotView = view.findViewById(R.id.remind_timeslot);
                holder.timeView = view.findViewById(R.id.remind_time);
                holder.switchButton = view
                        .findViewById(R.id.remind_switch);
                view.setTag(holder);

            } else {
                holder = (ReminderViewHolder) convertView.getTag();
                view = convertView;
            }

            holder.adviceView.setText(item.getAdvice());
            holder.slotView.setText(item.getSlot());
            holder.timeView.setText(item.getTime());

            bindSwitch(position, holder.switchButton);

            // The color is chosen after bindSwitch, so it follows the stored flag rather than the
            // recycled view's earlier state.
            if (holder.switchButton.isSwitchOn()) {
                holder.timeView.setTextColor(getResources().
                        getColor(R.color.green_text_color));
            } else {
                holder.timeView.setTextColor(getResources().
                        getColor(R.color.gray_text_color));
            }

            // A new listener is attached on every bind, so the final position and holder it
            // captures belong to the row now shown.
            holder.switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {

                @Override
                public void onChange(boolean isOn) {
                    if (isOn) {
                        holder.timeView.setTextColor(getResources().getColor(
                                R.color.green_text_color));

                        // scheduleAlarm reads the time back from ConfigStore before the save
                        // below; this toggle only changes the flag, so the time part it parses is
                        // the same.
                        scheduleAlarm(position);

                    } else {
                        holder.timeView.setTextColor(getResources().getColor(
                                R.color.gray_text_color));

                        cancelAlarm(position);

                    }

                    // The position picks the same key as bindSwitch, so the write lands where the
                    // next bind reads it.
                    ConfigKey key = null;
                    if (position == 0) {
                        key = ConfigKey.KEGELCONFIG_ALARM_MORNING;
                    } else if (position == 1) {
                        key = ConfigKey.KEGELCONFIG_ALARM_NOON;
                    } else if (position == 2) {
                        key = ConfigKey.KEGELCONFIG_ALARM_EVENING;
                    }

                    ConfigStore alarmConfig = new ConfigStore();
                    // Stores the shown time with the new flag, e.g. "07:30" turned off becomes
                    // "07:30_false".
                    alarmConfig.saveConfig(key,
                            holder.timeView.getText().toString() + "_" + isOn);
                    item.setEnabled(isOn);
                }
            });


            return view;
        }

    }

    /**
     * Opens the time picker for the tapped slot, starting the wheels at that slot's stored time.
     */
    @SuppressLint("SimpleDateFormat")
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @SuppressWarnings("SimpleDateFormat")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            minuteItems = new ArrayList<WheelItem>();

            String time = remindItems.get(position).getTime();

            // An empty time leaves the hour and minute from the last pick. On a parse error, date
            // stays the current moment, so the wheels start at the present time. Example: "19:05"
            // gives hour 19 and minute 5.
            if (time != null && time.length() != 0) {

                Date date = new Date();
                SimpleDateFormat sf = new SimpleDateFormat("HH:mm");

                try {
                    date = sf.parse(time);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                selectedHour = date.getHours();
                selectedMinute = date.getMinutes();

            }

            // Hour ranges are 3..10 for slot 0, 11..18 for slot 1 and 19..27 for slot 2, where
            // 24..27 become 0..3.
            switch (position) {
                case 0:
                    fillWheelValues(3, 10, position);
                    break;

                case 1:
                    fillWheelValues(11, 18, position);
                    break;

                case 2:
                    fillWheelValues(19, 27, position);
                    break;
                default:
                    break;
            }

            // Disabling the list stops another row from being tapped while the picker is open;
            // cancel and confirm enable it again.
            listView.setEnabled(false);

            // Builds 60 items whose value equals their index, which is why the minute itself can
            // be passed as the wheel selection below.
            for (int i = 0; i < 60; i++) {

                if (i == 0) {
                    minuteItems
                            .add(new WheelItem(i, "" + i, false));

                } else {
                    minuteItems
                            .add(new WheelItem(i, "" + i, false));

                }
            }

            // mapHourToIndex turns the hour into a row of the range just filled, e.g. 14 in slot 1
            // becomes row 3.
            hoursWheel.setSelection(mapHourToIndex(position, selectedHour));
            minutesWheel.setSelection(selectedMinute);

            WheelAdapter hourAdapter = (WheelAdapter) hoursWheel.getAdapter();
            hourAdapter.setItems(hourItems);

            WheelAdapter minuteAdapter = (WheelAdapter) minutesWheel
                    .getAdapter();
            minuteAdapter.setItems(minuteItems);

            timeLayout.setVisibility(View.VISIBLE);

            // Records the slot so confirm saves and schedules the row that was tapped.
            setCurrentIndex(position);

        }
    };

    /**
     * Subtracts the start of the slot's range. For slot 2, hours 5..23 map to hour - 19 (21
     * becomes row 2), and hours below that map to hour + 5, so 2 becomes row 7, the item labelled
     * "02" after the five rows 19..23.
     */
    private int mapHourToIndex(int slot, int hour) {
        switch (slot) {
            case 0:
                return hour - 3;
            case 1:
                return hour - 11;
            case 2:
                if (hour > 4 && hour <= 23) {
                    return hour - 19;
                } else {
                    return hour + 5;
                }

            default:
                return 0;
        }
    }

    /**
     * Slots 0 and 1 zero-pad values below 10, so 3 is labelled "03". Slot 2 keeps 19..23 as they
     * are.
     */
    private void fillWheelValues(int startValue, int endValue, int slot) {
        hourItems = new ArrayList<WheelItem>();

        if (slot != 2) {
            for (int i = startValue; i <= endValue; i++) {
                if (i < 10) {
                    hourItems.add(new WheelItem(i, "0" + i, false));
                } else {
                    hourItems.add(new WheelItem(i, "" + i, false));

                }
            }
        } else {
            // Evening hours run past midnight: 24..27 become 00..03
            int cnt = 0;
            for (int i = startValue; i <= endValue; i++) {
                if (i <= 23) {
                    hourItems.add(new WheelItem(i, "" + i, false));
                } else {
                    // cnt counts past 23: i = 24 gives value 0 labelled "00", and i = 27 gives
                    // value 3 labelled "03".
                    cnt++;
                    hourItems.add(new WheelItem(cnt-1, "0" + (cnt-1), false));
                }
            }
        }
    }

    /**
     * Draws wheel rows as centered TextViews; getItem returns null, so callers read the item lists
     * directly rather than through the adapter.
     */
    protected class WheelAdapter extends BaseAdapter {

        Context context = null;
        ArrayList<WheelItem> items = null;
        int selectedPosition = -1;
        int itemSize = 40;
        int wheelType = 0;

        public WheelAdapter(Context context, int wheelType) {
            this.context = context;
            // 40 dp is converted to pixels for the row height handed to WheelBase.
            this.itemSize = AlarmUtils.dp2px(context, 40);
            this.wheelType = wheelType;
        }

        public void setItems(ArrayList<WheelItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Layout params are applied only when a label is created, so a new size reaches only
         * labels made afterwards.
         */
        public void setItemSize(int pos, int size) {
            this.selectedPosition = pos;
            this.itemSize = AlarmUtils.dp2px(context, size);
        }

        public int getCount() {
            // Before the first row tap no items are set, so both wheels report zero rows.
            return (items != null) ? items.size() : 0;
        }

        public Object getItem(int id) {
            return null;
        }

        public long getItemId(int id) {
            return 0;
        }

        public View getView(int i, View convertView, ViewGroup viewgroup) {
            TextView label = null;
            if (convertView == null) {
                label = new TextView(context);
                WheelBase.WheelLayoutParams params = new WheelBase.WheelLayoutParams(selectedPosition,
                        itemSize);
                label.setLayoutParams(params);
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                label.setTextColor(Color.BLACK);
                convertView = label;
            }

            // A recycled label keeps its layout, gravity and text size; only its text and color
            // are replaced.
            if (label == null)
                label = (TextView) convertView;
            WheelItem item = items.get(i);

            label.setText(item.label);

            label.setTextColor(item.color);
            return convertView;
        }
    }

    /**
     * value is what the code stores when the wheel stops, and label is what the wheel shows.
     */
    protected class WheelItem {
        public String label;
        public int value;
        public boolean selected = false;
        public int color = Color.BLACK;

        public WheelItem(int val, String str, boolean s) {
            this.value = val;
            this.label = str;
            this.selected = s;

            if (selected) {
                this.color = Color.BLACK;
            }
        }
    }

    /**
     * Must run after setContentView, because every view is looked up from that layout.
     */
    private void init() {

        backView = findViewById(R.id.train_back);
        Button cancelButton = findViewById(R.id.cancel);
        Button sureButton = findViewById(R.id.sure);

        timeLayout = findViewById(R.id.time_layout);
        listView = findViewById(R.id.remind_listview);
        listView.setSelector(new ColorDrawable(getResources().
                getColor(R.color.transparent)));

        // Array indexes match the row positions used for the ConfigStore alarm keys.
        periodNames = new String[]{
                getResources().getString(R.string.Morning),
                getResources().getString(R.string.Noon),
                getResources().getString(R.string.Evening)};
        // Both arrays, and adviceTexts below, must be filled before the loop that calls buildItem,
        // since it indexes all of them.
        alarmTimes = loadAlarmTimes();
        alarmEnabled = loadAlarmEnabled();

        adviceTexts = new String[] {
                getResources().getString(R.string.morningText),
                getResources().getString(R.string.nooningText),
                getResources().getString(R.string.afternoonText)
        };

        backView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        hoursWheel = findViewById(R.id.hours);
        minutesWheel = findViewById(R.id.minutes);

        hoursWheel.setOnEndFlingListener(flingListener);
        minutesWheel.setOnEndFlingListener(flingListener);

        // The adapters start empty and only receive items when a row is tapped.
        hoursWheel.setAdapter(new WheelAdapter(RemindActivity.this, 1));

        minutesWheel.setAdapter(new WheelAdapter(RemindActivity.this, 2));

        remindItems = new ArrayList<RemindItem>();

        // periodNames has three entries, matching the three-entry arrays that buildItem reads.
        for (int i = 0; i < periodNames.length; i++) {
            RemindItem remindItem = buildItem(i);
            remindItems.add(remindItem);
        }

        remindAdapter = new ReminderAdapter(RemindActivity.this, remindItems);
        listView.setAdapter(remindAdapter);
        listView.setOnItemClickListener(itemClickListener);

    }

    /**
     * Keeps the text before the first "_", e.g. "07:30_true" becomes "07:30". Each stored value
     * must contain "_", or substring(0, -1) throws.
     */
    private String[] loadAlarmTimes() {
        String[] times = new String[3];

        String alarm = null;
        for (int i = 0; i < 3; i++) {

            ConfigKey key = null;
            if (i == 0) {
                key = ConfigKey.KEGELCONFIG_ALARM_MORNING;
            } else if (i == 1) {
                key = ConfigKey.KEGELCONFIG_ALARM_NOON;
            } else if (i == 2) {
                key = ConfigKey.KEGELCONFIG_ALARM_EVENING;
            }

            ConfigStore alarmConfig = new ConfigStore();
            alarm = alarmConfig.getConfig(key);

            int index = alarm.indexOf("_");
            alarm = alarm.substring(0, index);

            times[i] = alarm;
        }

        return times;
    }

    /**
     * Keeps the text after the first "_", e.g. "07:30_true" becomes "true". Without "_", indexOf
     * returns -1 and the whole string is kept.
     */
    private String[] loadAlarmEnabled() {
        String[] flags = new String[3];

        String alarm = null;
        for (int i = 0; i < 3; i++) {

            ConfigKey key = null;
            if (i == 0) {
                key = ConfigKey.KEGELCONFIG_ALARM_MORNING;
            } else if (i == 1) {
                key = ConfigKey.KEGELCONFIG_ALARM_NOON;
            } else if (i == 2) {
                key = ConfigKey.KEGELCONFIG_ALARM_EVENING;
            }

            ConfigStore alarmConfig = new ConfigStore();
            alarm = alarmConfig.getConfig(key);

            int index = alarm.indexOf("_");
            alarm = alarm.substring(index + 1, alarm.length());

            flags[i] = alarm;
        }

        return flags;
    }

    /**
     * The intent has the same receiver, package and request code as the one in scheduleAlarm.
     * PendingIntent matching ignores extras, so the missing "alarm_id" does not stop the cancel.
     */
    private void cancelAlarm(int pos) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(RemindActivity.this, AlarmBroadcastReceiver.class);
        alarmIntent.setPackage(this.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(RemindActivity.this, pos,
                alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }

    public void setCurrentIndex(int i) {
        currentIndex = i;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Cancel hides the picker without saving, confirm saves and schedules the picked time, and
     * back closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                timeLayout.setVisibility(View.GONE);
                listView.setEnabled(true);

                break;
            case R.id.sure:
                // Pads both parts to two digits, e.g. hour 7 and minute 5 give "07:05".
                String time = (selectedHour < 10 ? ("0" + selectedHour) : selectedHour) +
                        ":" + (selectedMinute < 10 ? ("0" + selectedMinute) : selectedMinute);
                timeLayout.setVisibility(View.GONE);
                remindItems.get(currentIndex).setEnabled(true);
                remindItems.get(currentIndex).setTime(time);

                // The save always writes the flag "true". scheduleAlarms then uses the selected
                // hour and minute fields, not the stored text.
                saveAlarm(time, currentIndex);
                scheduleAlarms();

                // Re-binding the rows makes each switch read the just-saved "true", turning it on
                // and coloring its time green.
                remindAdapter.setItems(remindItems);
                listView.setEnabled(true);

                break;
            case R.id.train_back:
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Always saves the slot as enabled, e.g. "07:05_true".
     */
    private void saveAlarm(String str, int pos) {
        ConfigKey key;

        if (pos == 0) {
            key = ConfigKey.KEGELCONFIG_ALARM_MORNING;
        } else if (pos == 1) {
            key = ConfigKey.KEGELCONFIG_ALARM_NOON;
        } else if (pos == 2) {
            key = ConfigKey.KEGELCONFIG_ALARM_EVENING;
        } else {
            key = null;
        }

        ConfigStore alarmConfig = new ConfigStore();

        alarmConfig.saveConfig(key, str + "_" + "true");
    }

    /**
     * Uses the slot number as the request code, like scheduleAlarm and cancelAlarm, so a later
     * cancel or reschedule addresses this alarm.
     */
    private void scheduleAlarms() {

        Intent alarmIntent = new Intent(getApplicationContext(),
                AlarmBroadcastReceiver.class);

        alarmIntent.putExtra("alarm_id", currentIndex);
        alarmIntent.setPackage(this.getPackageName());
        PendingIntent alarmPendingIntent = PendingIntent
                .getBroadcast(RemindActivity.this, currentIndex, alarmIntent,
                        PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        // Sets the alarm for today. If that moment has passed, the hour and minute are set again
        // and one day is added; e.g. at 20:00 a pick of 19:30 fires tomorrow at 19:30.
        // Milliseconds are not reset here.
        setCalendarTime(calendar, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            setCalendarTime(calendar, 1);
        }

        AlarmUtils.setAlarm(this, calendar, alarmPendingIntent);

    }

    /**
     * i is the number of days added after the hour, minute and second are set.
     */
    private void setCalendarTime(Calendar cal, int i) {
        cal.set(Calendar.HOUR_OF_DAY, selectedHour); // for 24h

        cal.set(Calendar.MINUTE, selectedMinute);
        cal.set(Calendar.SECOND, 0);

        cal.add(Calendar.DAY_OF_MONTH, i);

        Log.d(TAG, "setAlarmTime~~" + "  year:" + cal.get(Calendar.YEAR)
                + ",month:" + (cal.get(Calendar.MONTH) + 1) + ",day:"
                + cal.get(Calendar.DAY_OF_MONTH) + ",hour:"
                + cal.get(Calendar.HOUR_OF_DAY) + ",minute:"
                + cal.get(Calendar.MINUTE));
    }

    /**
     * The switch is on only if the flag text equals "true" exactly, with case counted, unlike the
     * parseBoolean check in bindSwitch.
     */
    private RemindItem buildItem(int i) {
        RemindItem item = new RemindItem();
        item.setAdvice(adviceTexts[i].toString());
        item.setSlot(periodNames[i].toString());
        item.setTime(alarmTimes[i].toString());
        if ("true".equals(alarmEnabled[i])) {
            item.setEnabled(true);
        } else {
            item.setEnabled(false);
        }
        return item;
    }

    /**
     * Holds one row's display strings; enabled is a boxed Boolean and is kept in step with the
     * switch, while the switch itself is drawn from ConfigStore.
     */
    class RemindItem {
        String advice;
        String slot;
        String time;
        Boolean enabled;

        public String getAdvice() {
            return advice;
        }

        public String getSlot() {
            return slot;
        }

        public String getTime() {
            return time;
        }

        public Boolean isEnabled() {
            return enabled;
        }

        public void setAdvice(String str) {
            this.advice = str;
        }

        public void setSlot(String str) {
            this.slot = str;
        }

        public void setTime(String str) {
            this.time = str;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Parses the stored "HH:mm_flag" value, e.g. "19:05_false" gives 19 and 5, and overwrites the
     * shared hour and minute fields the confirm button also uses.
     */
    private void scheduleAlarm(int pos) {

        ConfigKey key = null;
        if (pos == 0) {
            key = ConfigKey.KEGELCONFIG_ALARM_MORNING;
        } else if (pos == 1) {
            key = ConfigKey.KEGELCONFIG_ALARM_NOON;
        } else if (pos == 2) {
            key = ConfigKey.KEGELCONFIG_ALARM_EVENING;
        }

        ConfigStore alarmConfig = new ConfigStore();
        String alarm = alarmConfig.getConfig(key);

        selectedHour = Integer.parseInt(alarm.substring(0, alarm.indexOf(":")));
        selectedMinute = Integer.parseInt(alarm.substring(alarm.indexOf(":") + 1,
                alarm.indexOf("_")));

        // Set the alarm here.

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();

        Intent intent = new Intent(RemindActivity.this, AlarmBroadcastReceiver.class);
        intent.setPackage(this.getPackageName());
        intent.putExtra("alarm_id", pos);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(RemindActivity.this, pos,
                intent, PendingIntent.FLAG_IMMUTABLE);

        // Cancelling first removes any alarm already set for this slot before the new time is set.
        alarmManager.cancel(pendingIntent);

        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Calendar is lenient by default, so an hour of selectedHour + 24 rolls into the next day,
        // e.g. 19 + 24 = 43 becomes 19:00 tomorrow.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            // Elapsed time;
            calendar.set(Calendar.HOUR_OF_DAY, selectedHour + 24);
        }

        AlarmUtils.setAlarm(this, calendar, pendingIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose lookups would otherwise find no views.
        setContentView(R.layout.remind_layout);
        init();
    }

}
