package com.quanolin.vtble;

/**
 * One frame of a dreamland (wake-up) sequence: strength and mode, then how many seconds it runs
 * and the delay before it.
 */
public class VTDreamland {
    private final int strength;
    private final int mode;
    private final short duration;
    private final short delay;

    public VTDreamland(int strength, int mode, short duration, short delay) {
        this.strength = strength;
        this.mode = mode;
        this.duration = duration;
        this.delay = delay;
    }

    public int getStrength() {
        return strength;
    }

    public int getMode() {
        return mode;
    }

    public short getDuration() {
        return duration;
    }

    public short getDelay() {
        return delay;
    }
}
