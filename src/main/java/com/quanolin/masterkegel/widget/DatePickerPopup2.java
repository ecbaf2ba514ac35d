/*
 * Shows a full-width popup with wheel pickers for one of three settings, chosen by type: 1 picks a
 * year-month-day date, 2 picks a day count from 1 to 14, and 3 picks a day count from 15 to 90.
 * initViews seeds year, month, day, keepDays and totalDays from ConfigStore, fills only the wheels
 * for that type, and shows only their layout. When a wheel stops, wheelListener copies its value
 * into the matching field. For the date wheels it may also queue delayed handler messages that
 * pull the date back toward today and rebuild the day list. The confirm button formats the field
 * for the type and passes it to DateSelectListener before dismissing.
 */
package com.quanolin.masterkegel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.DateUtils2;

import java.util.ArrayList;

/**
 * Popup window with wheel pickers for a date or a day count from the menstrual settings.
 */
public class DatePickerPopup2 extends PopupWindow {

	private Context context;
	private static final String TAG = "WheelViewPWindow";

	/**
	 * Type 3, the total-days picker, has no named constant. The values 1 and 2 of these constants
	 * also serve as handler message codes.
	 */
	private static final int TYPE_NONE = 0, TYPE_MENSTRUAL = 1, TYPE_KEEP = 2;
	private int type;

	private LinearLayout dateLayout, keepLayout, totalLayout;
	private WheelView yearWheel, monthWheel, dayWheel, keepWheel, totalWheel;
	/**
	 * A list stays null until its build method runs, and initViews builds only the lists for the
	 * popup's type.
	 */
	ArrayList<WheelItem> yearItems = null, monthItems = null,
			dayItems = null, keepItems = null, totalItems = null;

	private DateSelectListener callback;
	/**
	 * These are the current picks. wheelListener and handler keep them in step with the wheels,
	 * and the confirm button reads them.
	 */
	private Integer year, month, day, keepDays, totalDays;

	public DatePickerPopup2(Context context, int type, DateSelectListener callback) {
		super(context);
		this.context = context;
		this.type = type;
		this.callback = callback;

		View view = LayoutInflater.from(context).inflate(R.layout.layoutLowerJ1,
				null);
        setupWindow(view);
        initViews(view);
	}

    private void setupWindow(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.ml);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    private void initViews(View view) {
        ConfigStore config=new ConfigStore();
        String str = config.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_DATE);
        // The stored date must have the form year-month-day and is split at its first and last
        // dash. For example, "2023-7-15" gives 2023, 7 and 15. A string without a dash throws from
        // substring or parseInt.
        year = Integer.parseInt(str.substring(0, str.indexOf("-")));
        month = Integer.parseInt(str.substring(str.indexOf("-") + 1,
                str.lastIndexOf("-")));
        day = Integer.parseInt(str.substring(str.lastIndexOf("-") + 1));
        str = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA);
        // The keep and total values must be integer strings, or parseInt throws
        // NumberFormatException.
        keepDays = Integer.parseInt(str);

        str = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA);
        totalDays = Integer.parseInt(str);

        yearWheel = view.findViewById(R.id.Zk);
        monthWheel = view.findViewById(R.id.ka);
        dayWheel = view.findViewById(R.id.C4);
        keepWheel = view.findViewById(R.id.ma);
        totalWheel = view.findViewById(R.id.Vh);
        dateLayout = view.findViewById(R.id.al);
        keepLayout = view.findViewById(R.id.D4);
        totalLayout = view.findViewById(R.id.Th);

        // All five wheels share one listener, which branches on the wheel that stopped.
        yearWheel.setOnEndFlingListener(wheelListener);
        monthWheel.setOnEndFlingListener(wheelListener);
        dayWheel.setOnEndFlingListener(wheelListener);
        keepWheel.setOnEndFlingListener(wheelListener);
        totalWheel.setOnEndFlingListener(wheelListener);

        yearWheel.setAdapter(new WheelAdapter(context));
        monthWheel.setAdapter(new WheelAdapter(context));
        dayWheel.setAdapter(new WheelAdapter(context));
        keepWheel.setAdapter(new WheelAdapter(context));
        totalWheel.setAdapter(new WheelAdapter(context));

        // Each value maps to its list index. 2023 % 2000 gives 23, matching yearItems that start
        // at 2000. The keep list starts at 1, hence minus 1. The total list starts at 15, so 30
        // days gives position 15.
        yearWheel.setSelection(year % 2000);
        monthWheel.setSelection(month - 1);
        dayWheel.setSelection(day - 1);
        keepWheel.setSelection(keepDays - 1);
        totalWheel.setSelection(totalDays - 15);

        if(type == TYPE_MENSTRUAL){
        	// The year range is inclusive, giving 51 entries, so an entry's index is the year
        	// minus 2000.
        	buildYearItems(2000, 2050);
    		buildMonthItems();
    		// The day list starts sized to the stored month. It is rebuilt for the picked year
    		// and month once the month or year wheel stops.
    		buildDayItems(year, month);
    		
    		((WheelAdapter)yearWheel.getAdapter()).setItems(yearItems);
    		((WheelAdapter)monthWheel.getAdapter()).setItems(monthItems);
    		((WheelAdapter)dayWheel.getAdapter()).setItems(dayItems);
    		dateLayout.setVisibility(View.VISIBLE);
    		totalLayout.setVisibility(View.GONE);
    		keepLayout.setVisibility(View.GONE);
        }else if(type == TYPE_KEEP){
        	dateLayout.setVisibility(View.GONE);
    		totalLayout.setVisibility(View.GONE);
    		keepLayout.setVisibility(View.VISIBLE);
    		buildKeepItems(1, 14);
    		((WheelAdapter)keepWheel.getAdapter()).setItems(keepItems);
        }else if(type == 3){
        	dateLayout.setVisibility(View.GONE);
    		totalLayout.setVisibility(View.VISIBLE);
    		keepLayout.setVisibility(View.GONE);
    		buildTotalItems(15, 90);
    		((WheelAdapter)totalWheel.getAdapter()).setItems(totalItems);
        }
        
        view.findViewById(R.id.r2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel dismisses without calling the callback.
				dismiss();
			}
		});
        view.findViewById(R.id.w2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any type other than 1, 2 or 3 sends an empty result.
                String result = "";
                if(type == TYPE_MENSTRUAL){
                    // The date is not zero-padded, for example 2023-7-5, which is the same
                    // dash-separated form that initViews parses.
                    result = year + "-" + month + "-"
                            + day;
                }else if(type == TYPE_KEEP){
                    result = keepDays + "";
                }else if(type == TYPE_MENSTRUAL + 2){
                    result = totalDays + "";
                }
                // The callback is called before the popup dismisses and must not be null.
                callback.onDateSelected(result);
                dismiss();
            }
        });
        
    }
    
    /**
     * Adapter for one wheel. It draws one centered TextView per WheelItem, sized itemWidth by
     * itemHeight in pixels.
     */
    protected class WheelAdapter extends BaseAdapter {

		Context context;
		ArrayList<WheelItem> items = null;
		
		int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		int itemHeight = 50;
		
		public WheelAdapter(Context context){
			this.context = context;
			// The default height of 50 dp is converted to pixels once, here.
			itemHeight = AppUtils.dpToPx(context, itemHeight);
		}
		
		public void setItems(ArrayList<WheelItem> items){
			this.items = items;
			notifyDataSetChanged();
		}
		
		/**
		 * The height is converted from dp, while the width is used as given, in pixels or as a
		 * layout constant.
		 */
		public void setItemSize(int width, int height){
			this.itemWidth = width;
			this.itemHeight = AppUtils.dpToPx(context, height);
		}

		@Override
		public int getCount() {
			// The count is zero until items are set, so a wheel of an unused type draws nothing.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView text = null;

			// New views get their size, gravity and font here. Recycled views keep these, and only
			// their text and color are set below.
			if (convertView == null) {

				text = new TextView(context);
				text.setLayoutParams(new WheelBase.WheelLayoutParams(
						itemWidth, itemHeight));
				text.setGravity(Gravity.CENTER);
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				text.setTextColor(Color.BLACK);
                convertView = text;
			}
			
			if (text == null) {
				text = (TextView) convertView;
			}
			
			WheelItem item = items.get(position);
			text.setText(item.label);
			// The color is set on every bind, so a recycled view loses the previous item's color.
			text.setTextColor(item.textColor);

			return convertView;
		}
    }
	
	/**
	 * value is what the pickers copy into the fields, and label is the text shown. Each build
	 * method in this class passes false for highlighted, so the items draw in black.
	 */
	protected class WheelItem {
		public int value;
		public String label;
		public int textColor = Color.BLACK;
		public boolean highlighted = false;
		
		public WheelItem(int value, String label, boolean highlighted) {
			this.value = value;
			this.label = label;
			this.highlighted = highlighted;
			
			if (highlighted) {
				this.textColor = Color.GREEN;
			}
		}
	}

	/**
	 * Corrections run 500 ms after a wheel stops. Message 1 snaps the month to the current month.
	 * Message 2 snaps the year to the current year. Message 0 rebuilds the days for the picked
	 * year and month and moves the day wheel to today's day number, capped at the month's length.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_MENSTRUAL:
				monthWheel.setSelection(DateUtils2.getCurrentMonth() - 1);
				// The month is read back from the item at the wheel's new position, so the field
				// matches what the wheel shows.
				WheelItem item = monthItems.get(monthWheel.getSelectedItemPosition());
				month = item.value;
				break;
			case TYPE_KEEP:
				int y = DateUtils2.getCurrentYear() % 2000;
				yearWheel.setSelection(y);
				item = yearItems.get(yearWheel.getSelectedItemPosition());
				year = item.value;
				break;
			case 0:
				buildDayItems(year, month);
				// For example, if today is the 31st and the chosen month has 30 days, min(31, 30)
				// - 1 = 29 selects the entry for day 30.
				dayWheel.setSelection(Math.min(DateUtils2.getCurrentDay(), dayItems.size()) - 1);
	    		item = dayItems.get(dayWheel.getSelectedItemPosition());
	    		day = item.value;
				((WheelAdapter)dayWheel.getAdapter()).setItems(dayItems);
				break;
			}
		}
	};

	/**
	 * Runs when a wheel stops. It copies the value at the stopped position into the matching
	 * field, and for the date wheels it queues 500 ms corrections that keep the date from passing
	 * today.
	 */
	private WheelBase.OnEndFlingListener wheelListener = new WheelBase.OnEndFlingListener() {

		@Override
		public void onEndFling(WheelBase wheel) {

			WheelItem item;
			int pos;

			pos = wheel.getSelectedItemPosition();
			if (wheel == yearWheel) {
				item = yearItems.get(pos);
				year = item.value;
				// A year after the current one is pulled back by message 2. That message is queued
				// before message 0, so the day list is rebuilt for the corrected year.
				if(year > DateUtils2.getCurrentYear()){
					handler.sendEmptyMessageDelayed(TYPE_KEEP, 500);
				}
				// The day list is rebuilt after every year change, because buildDayItems depends
				// on both the year and the month.
				handler.sendEmptyMessageDelayed(0, 500);
			}
			else if (wheel == monthWheel) {
				item = monthItems.get(pos);
				month = item.value;
				// A month can only lie in the future during the current year, and in that case
				// message 1 pulls it back to the current month.
				if (year == DateUtils2.getCurrentYear()
						&& month > DateUtils2.getCurrentMonth()) {
					handler.sendEmptyMessageDelayed(TYPE_MENSTRUAL, 500);
				}
				handler.sendEmptyMessageDelayed(0, 500);
			}else if (wheel == dayWheel) {
	    		item = dayItems.get(pos);
	    		day = item.value;
	    		// Only a day after today triggers message 0, which rebuilds the list and moves the
	    		// wheel. Earlier days are kept without a rebuild.
	    		if (year == DateUtils2.getCurrentYear()
	    				&& month == DateUtils2.getCurrentMonth() 
						&& day > DateUtils2.getCurrentDay()) {
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}else if (wheel == keepWheel) {
				item = keepItems.get(pos);
	    		keepDays = item.value;
			}else if (wheel == totalWheel) {
				item = totalItems.get(pos);
	    		totalDays = item.value;
			}
		}
	};

	/**
	 * The range is inclusive, and each item's value and label are the same number. The keep and
	 * total builders work the same way.
	 */
	private void buildYearItems(int min, int max) {
		yearItems = new ArrayList<WheelItem>();
		for (int i = min; i <= max; i++) {
			yearItems.add(new WheelItem(i, "" + i, false));
		}
	}

	private void buildMonthItems() {
		monthItems = new ArrayList<WheelItem>();
		for (int i = 1; i <= 12; i++) {
			monthItems.add(new WheelItem(i, "" + i, false));
		}
	}

	/**
	 * The list is rebuilt from scratch. Callers must then hand it to the day adapter, as initViews
	 * and handler case 0 do.
	 */
	private void buildDayItems(int year, int month) {
		dayItems = new ArrayList<WheelItem>();
		
		int days = DateUtils2.getDaysInMonth(year, month);
		for (int i = 1; i <= days; i++) {
			dayItems.add(new WheelItem(i, "" + i, false));
		}
	}
	
	private void buildKeepItems(int min, int max) {
		keepItems = new ArrayList<WheelItem>();
		for (int i = min; i <= max; i++) {
			keepItems.add(new WheelItem(i, "" + i, false));
		}
	}
	
	private void buildTotalItems(int min, int max) {
		totalItems = new ArrayList<WheelItem>();
		for (int i = min; i <= max; i++) {
			totalItems.add(new WheelItem(i, "" + i, false));
		}
	}
	
	/**
	 * Receives the formatted pick: a year-month-day date for type 1, or a plain number for types 2
	 * and 3.
	 */
	public interface DateSelectListener{
		public void onDateSelected(String dateStr);
	}
}
