package com.quanolin.masterkegel.utils;

import java.util.Calendar;

/** The menstrual reminder under the names KegelMainActivity uses; the rule lives in CycleManager. */
public class MenstrualCalculator {
    private static final MenstrualCalculator INSTANCE = new MenstrualCalculator();

    private MenstrualCalculator() {
    }

    public static MenstrualCalculator getInstance() {
        return INSTANCE;
    }

    public void update() {
        CycleManager.getInstance().updateCycleStatus();
    }

    /** 09:00 on today plus the days left in the cycle. */
    public Calendar getDate() {
        return CycleManager.getInstance().computeAlarmTime();
    }

    public int getCycle() {
        return CycleManager.getInstance().getAdjustDays();
    }

    public Calendar getNextTime(Calendar date, int adjustDays) {
        return CycleManager.getInstance().advanceAlarmTime(date, adjustDays);
    }
}
