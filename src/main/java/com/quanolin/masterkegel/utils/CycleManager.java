/*
 * Works out where today falls in a recurring cycle from three stored settings (last start date,
 * period length in days, cycle length in days) and turns that into a reminder time.
 * updateCycleStatus reads the settings through ConfigStore and fills the shared singleton fields
 * status, offsetDays and adjustDays. computeAlarmTime then uses offsetDays, so it should run after
 * updateCycleStatus; before any update, offsetDays is 0 and the alarm lands on today.
 * advanceAlarmTime shifts an existing calendar by a day count and logs the result.
 */
package com.quanolin.masterkegel.utils;

import android.text.TextUtils;

import com.quanolin.masterkegel.settings.ConfigStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CycleManager {
    private static final String LOG_TAG = "MenstrualUtils";
    /**
     * Status codes written by updateCycleStatus and returned by getStatus.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_BEFORE_PERIOD = 1;
    public static final int STATUS_AFTER_PERIOD = 2;
    public static final int STATUS_ON_PERIOD = 3;

    /**
     * Days from today to the next cycle start, recomputed by updateCycleStatus and read only by
     * computeAlarmTime.
     */
    private int offsetDays;
    /**
     * Zero or negative day count; each branch of updateCycleStatus raises it by one, or sets it to
     * -2, once today's 9 o'clock has passed.
     */
    private int adjustDays;
    private int status;

    private static CycleManager instance;

    private CycleManager(){}

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static CycleManager getInstance(){
        synchronized (CycleManager.class) {
            if(instance == null){
                instance = new CycleManager();
            }
        }
        return instance;
    }

    /**
     * Builds today at 09:00:00 moved forward by offsetDays; a lenient Calendar rolls an
     * overflowing day into the next month, e.g. the 30th of a 31-day month plus 5 becomes the 4th.
     */
    public Calendar computeAlarmTime()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, DateUtils2.getYear());
        calendar.set(Calendar.MONTH, DateUtils2.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, DateUtils2.getDay() + getOffsetDays());
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar;
    }

    /**
     * Changes and returns the same Calendar that was passed in rather than a copy.
     */
    public Calendar advanceAlarmTime(Calendar calendar, int offsetDays)
    {
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, day + offsetDays);

        LogUtils.logDebug(LOG_TAG, "getNextMensturalAlarmTime~~  year:"+calendar.get(Calendar.YEAR)+",month:"+(calendar.get(Calendar.MONTH)+1)+",day:"+calendar.get(Calendar.DAY_OF_MONTH)
                +",hour:"+calendar.get(Calendar.HOUR_OF_DAY)+",minute:"+calendar.get(Calendar.MINUTE));
        return calendar;
    }

    /**
     * If any of the three settings is blank, the method returns at once and the previous status
     * and day fields stay as they were.
     */
    public void updateCycleStatus()
    {
    	String strDate = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_DATE);
        String duringDays = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA);
        String keepDays = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA);
    	
		if(TextUtils.isEmpty(strDate) || TextUtils.isEmpty(duringDays) || TextUtils.isEmpty(keepDays))
		{
			return;
		}

        // Both lengths must be stored as decimal integers, since Integer.parseInt throws
        // NumberFormatException on anything else.
        int iDuringDays = Integer.parseInt(duringDays);
        int iKeepDays = Integer.parseInt(keepDays);

        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
        Date lastDate = null;

        try {
            lastDate = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Past the 9 o'clock reminder time of today
        boolean bAfter = false;
        if( DateUtils2.getHourOfDay() >= 9 )
        {
            bAfter = true;
        }

        // Whole days from the stored start date to now, as computed by DateUtils2.
        int diff = DateUtils2.getDaysBetween(lastDate, new Date());
        // A result of zero means today is still inside the first cycle after the stored date; the
        // else branch applies the same rules to diff % iKeepDays.
        int totalCycle = diff / iKeepDays;
        if( totalCycle <= 0 )
        {
            // Example with iKeepDays 28 and iDuringDays 5: diff 2 gives ON_PERIOD, offset 26,
            // adjust -26, or -25 after 9 o'clock.
            if( diff < iDuringDays )
            {
                final int gap = iKeepDays - diff;
                int iAdj = -gap;
                if(bAfter) ++iAdj;

                setStatus(STATUS_ON_PERIOD);
                setOffsetDays(gap);
                setAdjustDays(iAdj);
            }
            else if( diff == iDuringDays)
            {
                // The day whose index equals the period length still counts as ON_PERIOD; after 9
                // o'clock its adjust value is forced to -2 rather than incremented.
                int iAdj = -(iKeepDays - iDuringDays);
                if(bAfter){
                    iAdj = -2;
                }
                setStatus(STATUS_ON_PERIOD);
                setOffsetDays(iKeepDays - diff);
                setAdjustDays(iAdj);
            }
            else
            {
                // Only the last two days before the next start get their own statuses; with a
                // 28-day cycle, diff 26 gives BEFORE_PERIOD and diff 27 gives AFTER_PERIOD.
                if( iKeepDays - diff == 2 )
                {
                    int iAdj = -(iKeepDays - diff);
                    if(bAfter) ++iAdj;
                    setStatus(STATUS_BEFORE_PERIOD);
                    setOffsetDays(iKeepDays - diff);
                    setAdjustDays(iAdj);
                }
                else if( iKeepDays - diff == 1 )
                {
                    int iAdj = -(iKeepDays - diff);
                    if(bAfter) ++iAdj;
                    setStatus(STATUS_AFTER_PERIOD);
                    setOffsetDays(iKeepDays - diff);
                    setAdjustDays(iAdj);
                }
                else
                {
                    // Any other day between the period and those last two days gets STATUS_NONE,
                    // with adjust fixed at -2 whatever the hour.
                    setStatus(STATUS_NONE);
                    setOffsetDays(iKeepDays - diff);
                    setAdjustDays(-2);
                }
            }
        } else
        {
            // Example with diff 30, iKeepDays 28 and iDuringDays 5: iModValue is 2, so status is
            // ON_PERIOD, offset is 26 and adjust is -26, or -25 after 9 o'clock.
            int iModValue = diff % iKeepDays;
            if( iModValue < iDuringDays )
            {
            	int iAdj = iModValue - iKeepDays;
                if(bAfter) ++iAdj;
                
            	setStatus(STATUS_ON_PERIOD);
                setOffsetDays(iKeepDays - iModValue);
                setAdjustDays(iAdj);
            }
            else if( iModValue == iDuringDays)
            {
            	int iAdj =    -(iKeepDays - iModValue);
                if(bAfter) iAdj = -2;
                
                setStatus(STATUS_ON_PERIOD);
                setOffsetDays(iKeepDays - iModValue);
                setAdjustDays(iAdj);
            }
            else
            {
                if( iKeepDays - iModValue == 2 )
                {
                	int iAdj = -(iKeepDays - iModValue);
                    if(bAfter) ++iAdj;
                    
                    setStatus(STATUS_BEFORE_PERIOD);
                    setOffsetDays(iKeepDays - iModValue);
                    setAdjustDays(iAdj);
                }
                else if( iKeepDays - iModValue == 1 )
                {
                	int iAdj = -(iKeepDays - iModValue);
                    if(bAfter) ++iAdj;
                    setStatus(STATUS_AFTER_PERIOD);
                    setOffsetDays(iKeepDays - iModValue);
                    setAdjustDays(iAdj);
                }
                else
                {
                    setStatus(STATUS_NONE);
                    setOffsetDays(iKeepDays - iModValue);
                    setAdjustDays(-2);
                }

            }
        }
    }

    private int getOffsetDays() {
        return offsetDays;
    }

    private void setOffsetDays(int offsetDays) {
        this.offsetDays = offsetDays;
    }

    public int getAdjustDays() {
        return adjustDays;
    }

    public void setAdjustDays(int adjustDays) {
        this.adjustDays = adjustDays;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
