package com.quanolin.vtble;

import java.util.Calendar;

/**
 * An alarm kept on the toy: when it rings (calendar), the ring pattern, how long and how hard it works
 * (wk_time, wk_duty), whether it is on and how often it repeats.
 */
public class VTAlarm {
    private final Calendar calendar;
    private final int ring;
    private final int wk_time;
    private final int wk_duty;
    private final boolean open;
    private final int repeat_time;

    public VTAlarm(Calendar calendar, int ring, int wk_time, int wk_duty, boolean open, int repeat_time) {
        this.calendar = calendar;
        this.ring = ring;
        this.wk_time = wk_time;
        this.wk_duty = wk_duty;
        this.open = open;
        this.repeat_time = repeat_time;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getRing() {
        return ring;
    }

    public int getWk_time() {
        return wk_time;
    }

    public int getWk_duty() {
        return wk_duty;
    }

    public boolean isOpen() {
        return open;
    }

    public int getRepeat_time() {
        return repeat_time;
    }
}
