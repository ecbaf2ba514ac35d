/*
 * Shows the menstrual-cycle screen and keeps its reminders in step with the settings in
 * ConfigStore. The screen reads the stored last-period start date (year-month-day) and the cycle
 * length. From these it shows today's date, the days left in the current cycle and the current
 * phase. Turning the switch on saves the state, books a wake-up alarm for AlarmBroadcastReceiver
 * before the next period, and adds or updates a calendar event one cycle after that period.
 * Turning it off saves the state and removes the event. computeNextPeriodDate is shared by the
 * alarm and calendar paths and overwrites the year, month and day fields each time it runs.
 */
package com.quanolin.masterkegel.calendarManager;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.broadcastreciver.AlarmBroadcastReceiver;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.settings.ConfigStore.ConfigKey;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.CalendarUtils;
import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.widget.SwitchButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private SwitchButton switchButton;
	private TextView datetext, daystext;
	private TextView infolink;

	private LinearLayout cycleLayout;
	private Button cycleButton;

	private ImageView phaseImage;
	private TextView phaseText;
	private int year, month, day;
	/**
	 * Used as both the PendingIntent request code and the "alarm_id" extra, so cancelling and
	 * re-setting always target the same pending alarm.
	 */
	private static int REMINDERALARMID = 3;

	/**
	 * The state is stored as the string "true" or "false", which onCreate compares with "true" to
	 * restore the switch. The calendar sync runs in both states, so switching off removes the
	 * event.
	 */
	SwitchButton.OnChangeListener switchListener = new SwitchButton.OnChangeListener() {

		@Override
		public void onChange(boolean isChecked) {
			if (isChecked){
				scheduleAlarm();
			}
			
			ConfigStore config = new ConfigStore();
			config.saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_ISOPEN,
					isChecked + "");
			syncCalendarReminder(isChecked);
		}
	};

	/**
	 * An eventId of -1 means no event exists, and the returned id is what the caller stores. With
	 * no event, one is added only when enabled. When disabled, any existing event is deleted and
	 * -1 is returned. When enabled and the stored id no longer exists in the calendar, a new event
	 * is added instead of updating.
	 */
	private long updateCalendarEvent(long eventId, String time, boolean enabled) {
		if (eventId == -1L) {
			if (enabled) {
				return CalendarUtils.addDailyEvent(this, time);
			}
			return -1L;
		}

		if (!enabled) {
			if (CalendarUtils.eventExists(this, eventId)) {
				CalendarUtils.deleteEvent(this, eventId);
			}
			return -1L;
		}

		if (CalendarUtils.eventExists(this, eventId)) {
			CalendarUtils.updateEventTime(this, eventId, time);
			return eventId;
		}

		return CalendarUtils.addDailyEvent(this, time);
	}

	/**
	 * The weekday array is indexed with weekIndex - 1, so the weekday value is treated as 1-based
	 * and s needs seven entries.
	 */
	private String formatChineseDate(String[] s) {
		int weekIndex = DateUtils2.getWeekday();

		return DateUtils2.getYear() + "年" + DateUtils2.getMonth() + "月"
				+ DateUtils2.getDay() + "日" + " " + s[weekIndex - 1];
	}

	/**
	 * The string is built by prepending, so the result reads day-month-year. For example, day 7
	 * and month 3 give "07-03-", then the year, a space and the weekday name.
	 */
	private String formatLocalizedDate(String[] s) {
		String tempstring = DateUtils2.getYear() + " ";
		tempstring = (DateUtils2.getMonth() < 10 ? "0" + DateUtils2.getMonth()
				+ "-" : DateUtils2.getMonth() + "-") + tempstring;

		tempstring = (DateUtils2.getDay() < 10 ? "0" + DateUtils2.getDay() + "-"
				: DateUtils2.getDay() + "-") + tempstring;
		int weekIndex = DateUtils2.getWeekday();
		return tempstring + s[weekIndex-1];
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_manager);
		ConfigStore config = new ConfigStore();
		String date = config
				.getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_DATE);
		// The stored date is split on its first and last hyphen, so it must contain exactly three
		// numeric parts, or parseInt throws.
		year = Integer.parseInt(date.substring(0, date.indexOf("-")));
		month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
				date.lastIndexOf("-")));
		day = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1));

		String[] weekdays = {
				getResources().getString(R.string.weekday_1),
				getResources().getString(R.string.weekday_2),
				getResources().getString(R.string.weekday_3),
				getResources().getString(R.string.weekday_4),
				getResources().getString(R.string.weekday_5),
				getResources().getString(R.string.weekday_6),
				getResources().getString(R.string.weekday_7), };

		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		switchButton = findViewById(R.id.menstrual_switch);// 月经的开关按钮

		ConfigStore props = new ConfigStore();

		switchButton.setChecked(props.getConfig(
				ConfigKey.KEGELCONFIG_MENSTRUAL_ISOPEN).equals("true"));
		switchButton.setOnChangeListener(switchListener);
		datetext = findViewById(R.id.date_text);

		// Only the CN country gets the year-month-day form with Chinese unit characters, and every
		// other locale gets the padded day-month-year form.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			datetext.setText(formatChineseDate(weekdays));
		} else {
			datetext.setText(formatLocalizedDate(weekdays));
		}

		daystext = findViewById(R.id.days_text);
		infolink = findViewById(R.id.info_link);
		infolink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		infolink.setOnClickListener(this);
		cycleLayout = findViewById(R.id.cycle_layout);
		cycleLayout.setOnClickListener(this);
		cycleButton = findViewById(R.id.cycle_button);
		cycleButton.setOnClickListener(this);
		phaseImage = findViewById(R.id.phase_image);
		phaseText = findViewById(R.id.phase_text);

		LinearLayout squareLayout = findViewById(R.id.square_layout);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);// 获取显示器的宽高信息
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) squareLayout
				.getLayoutParams();
		// The width and height are both set from the screen width, which keeps the layout square
		// at one third of the display width.
		params.width = metrics.widthPixels / 3;
		params.height = metrics.widthPixels / 3;
		squareLayout.setLayoutParams(params);

	}

	@Override
	protected void onResume() {
		int[] images = { R.mipmap.phase_bg_period,
				R.mipmap.phase_bg_ovulation, R.mipmap.phase_bg_other };
		String[] phaseLabels = {
				getResources().getString(R.string.phase_button_period),
				getResources().getString(R.string.phase_button_ovulation),
				getResources().getString(R.string.phase_button_other), };
		String[] desc = {
				getResources().getString(R.string.phase_desc_period),
				getResources().getString(R.string.phase_desc_ovulation),
				getResources().getString(R.string.phase_desc_other), };
		// The % binds before the subtraction, so this shows cycleLength - (daysSinceLastPeriod %
		// cycleLength). With a cycle of 28 and 30 days elapsed, it shows 28 - 2 = 26.
		daystext.setText(Integer.parseInt(new ConfigStore().getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA)) - daysSinceLastPeriod()
				% Integer.parseInt(new ConfigStore().getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA)) + "");
		// Each of images, phaseLabels and desc must list period, ovulation, other in that order to match
		// the 0/1/2 returned by getCyclePhase.
		cycleButton.setBackgroundResource(images[getCyclePhase()]);
		cycleButton.setText(phaseLabels[getCyclePhase()]);
		phaseImage.setImageResource(getCyclePhase() == 0 ? R.mipmap.phase_icon_period : R.mipmap.phase_icon_other);
		phaseText.setText(desc[getCyclePhase()]);
		super.onResume();
	}

	/**
	 * Both times are cut to midnight before subtracting, and the millisecond gap is rounded to
	 * whole days. This keeps a 23- or 25-hour daylight-saving day counting as one. The result is
	 * negative when endday is earlier.
	 */
	private int daysBetweenDates(Date beginday, Date endday) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(beginday);
		calendar1.set(Calendar.HOUR_OF_DAY, 0);
		calendar1.set(Calendar.MINUTE, 0);
		calendar1.set(Calendar.SECOND, 0);
		calendar1.set(Calendar.MILLISECOND, 0);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(endday);
		calendar2.set(Calendar.HOUR_OF_DAY, 0);
		calendar2.set(Calendar.MINUTE, 0);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.MILLISECOND, 0);
		long diff = calendar2.getTime().getTime()
				- calendar1.getTime().getTime();
		return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
	}
	
	// 0: within the period days, 1: cycle day 14, 2: any other day
	private int getCyclePhase() {
		int dayInCycle;
		// For a non-negative day count below the cycle length, the modulo would give the same
		// value, so both branches yield the day within the current cycle.
		if (daysSinceLastPeriod() < Integer.parseInt(new ConfigStore().getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA))) {
			dayInCycle = daysSinceLastPeriod();
		} else {
			dayInCycle = daysSinceLastPeriod() % Integer.parseInt(new ConfigStore().getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA));
		}
		return dayInCycle < Integer.parseInt(new ConfigStore().getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA)) ? 0
				: dayInCycle == 14 ? 1
						: 2;
	}

	// 下一次经期的日期 (yyyy-MM-dd)
	private String computeNextPeriodDate() {
		String storedDate = new ConfigStore()
				.getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_DATE);
		// The hyphens are dropped so the date can be parsed with the yyyyMMdd pattern in
		// daysBetweenStrings.
		String startDate = storedDate.substring(0, storedDate.indexOf("-"))
				+ storedDate.substring(storedDate.indexOf("-") + 1, storedDate.lastIndexOf("-"))
				+ storedDate.substring(storedDate.lastIndexOf("-") + 1);
		String today = DateUtils2.getYear() + ""
				+ (DateUtils2.getMonth() < 10 ? "0" + DateUtils2.getMonth()
						: DateUtils2.getMonth() + "")
				+ (DateUtils2.getDay() < 10 ? "0" + DateUtils2.getDay() : DateUtils2.getDay() + "");
		int daysElapsed = daysBetweenStrings(startDate, today);
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int cycleLength = Integer.parseInt(new ConfigStore().getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA));
		Calendar nextPeriod = Calendar.getInstance();
		nextPeriod.set(Calendar.HOUR_OF_DAY, 9);
		nextPeriod.set(Calendar.MINUTE, 0);
		nextPeriod.set(Calendar.SECOND, 0);
		nextPeriod.set(Calendar.MILLISECOND, 0);

		nextPeriod.set(Calendar.HOUR_OF_DAY, 11 * 3);
		// These lines assign the activity's year, month and day fields rather than locals,
		// replacing the values onCreate parsed.
		year = Integer.parseInt(storedDate.substring(0, storedDate.indexOf("-")));
		month = Integer.parseInt(storedDate.substring(storedDate.indexOf("-") + 1,
				storedDate.lastIndexOf("-")));
		day = Integer.parseInt(storedDate.substring(storedDate.lastIndexOf("-") + 1));
		nextPeriod.set(Calendar.YEAR, year);
		nextPeriod.set(Calendar.MONTH, month - 1);
		// Adds the days left in the current cycle. For example, with day 5, daysElapsed 30 and cycleLength 28
		// this gives 5 + 30 + (28 - 2) = 61, which the lenient Calendar rolls into a later month.
		// If daysElapsed is an exact multiple of cycleLength, a whole cycle is added.
		nextPeriod.set(Calendar.DAY_OF_MONTH, day + daysElapsed + (cycleLength - daysElapsed % cycleLength));
		Date d1 = new Date(nextPeriod.getTimeInMillis());
		return format.format(d1);
	}

	// 返回距上次经期开始日期的天数
	@SuppressLint("SimpleDateFormat")
	private int daysSinceLastPeriod() {
		// If either date fails to parse, the exception is swallowed and 0 is returned, which makes
		// the screen treat today as the first day of the cycle.
		int days = 0;
		String storedDate = new ConfigStore()
				.getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_DATE);
		String startDate = storedDate.substring(0, storedDate.indexOf("-"))
				+ storedDate.substring(storedDate.indexOf("-") + 1, storedDate.lastIndexOf("-"))
				+ storedDate.substring(storedDate.lastIndexOf("-") + 1);
		String today = DateUtils2.getYear()+"" +(DateUtils2.getMonth() < 10 ? "0" + DateUtils2.getMonth()
				: DateUtils2.getMonth() + "")+ (DateUtils2.getDay() < 10 ? ("0" + DateUtils2.getDay())
						: (DateUtils2.getDay() + ""));
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			Date beginday = format.parse(startDate);
			Date endday = format.parse(today);
			days = daysBetweenDates(beginday, endday);
		} catch (Exception e) {
		}
		return days;
	}

	private int daysBetweenStrings(String str1, String str2) {
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		int days = 0;
		try {
			Date beginday = format.parse(str1);
			Date endday = format.parse(str2);
			days = daysBetweenDates(beginday, endday);
		} catch (Exception e) {
		}
		return days;
	}

	/**
	 * The method works out the day four days before the next period and counts the days from today
	 * to it. That count chooses the alarm day and the flag saved for the receiver. With a cycle
	 * length of 28, a count of 26 sets the alarm day to day - 30 with flag 5. A count of -1 sets
	 * it to day - 3 with flag 4. Any other count sets it to day - 4 with flag 3.
	 */
	private void scheduleAlarm() {
		String date = computeNextPeriodDate();
		int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
		int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
				date.lastIndexOf("-")));
		int day = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1));
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.HOUR_OF_DAY, 11 * 3);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		// This calendar is used only to measure the days from today to its date, and the alarm
		// itself is taken from c2.
		c.set(Calendar.DAY_OF_MONTH, day - 4);
		SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMdd");
		Date d1 = new Date(c.getTimeInMillis());
		Date d = new Date();
		String time1 = dfs.format(d);
		String time2 = dfs.format(d1);
		int days = daysBetweenStrings(time1, time2);
		int flag = 3;
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.HOUR_OF_DAY, 9);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		c2.set(Calendar.HOUR_OF_DAY, 11 * 3);
		c2.set(Calendar.YEAR, year);
		c2.set(Calendar.MONTH, month - 1);
		if (days == -1) {
			c2.set(Calendar.DAY_OF_MONTH, day - 3);
			flag = 4;
		} else {
			if (Integer.parseInt(new ConfigStore()
					.getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA)) - 2 == days) {
				c2.set(Calendar.DAY_OF_MONTH, day
						- (Integer.parseInt(new ConfigStore()
								.getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA)) + 2));
				flag = 5;
			} else {
				c2.set(Calendar.DAY_OF_MONTH, day - 4);
				flag = 3;
			}
		}
		ConfigStore config = new ConfigStore();
		// The flag is saved before the alarm is set, so the receiver can read it when the alarm
		// fires.
		config.saveConfig(ConfigKey.KEGELCONFIG_MENSTURAL_FLAG, flag + "");
		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(this, AlarmBroadcastReceiver.class);
		myIntent.setPackage(this.getPackageName());
		myIntent.putExtra("alarm_id", REMINDERALARMID);

		PendingIntent pi = PendingIntent.getBroadcast(this, REMINDERALARMID,
				myIntent, PendingIntent.FLAG_IMMUTABLE);
		// Cancelling the matching PendingIntent first keeps at most one reminder alarm pending for
		// this request code.
		am.cancel(pi);
		am.set(AlarmManager.RTC_WAKEUP, c2.getTimeInMillis(), pi);
	}
	
	/**
	 * The event date is the next period date plus one cycle length. The returned id and that date
	 * are stored through CalendarUtils so the next sync can update or delete the same event. A
	 * SecurityException, such as missing calendar permission, is printed and leaves the stored id
	 * unchanged.
	 */
	private void syncCalendarReminder(boolean isOpen) {

		try {
			String date = computeNextPeriodDate();
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c1 = Calendar.getInstance();
			c1.setTime(format.parse(date));
			c1.add(Calendar.DAY_OF_MONTH, Integer.parseInt(new ConfigStore()
					.getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA)));
			date = format.format(c1.getTime());
			long eventId = updateCalendarEvent(
					CalendarUtils.getMenstruationId(), date, isOpen);
			CalendarUtils.setMenstruationTime(date);
			CalendarUtils.setMenstruationId(eventId);
		} catch (ParseException | SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the cycle area or on its button opens the cycle screen, and the info link opens
		// the info screen.
		if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.cycle_layout
				|| v.getId() == R.id.cycle_button) {
			Intent intent = new Intent(CalendarManagerActivity.this,
					MenstrualCycleActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.info_link) {
			Intent intent = new Intent(CalendarManagerActivity.this,
					CalendarInfoActivity.class);
			startActivity(intent);
		}

	}

}
