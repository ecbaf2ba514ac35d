package com.quanolin.vtble;

/**
 * Zero tracking for one side of a two-sided pressure sensor. The zero (pZero) starts at the first
 * reading, drops at once to any lower reading and creeps up slowly otherwise; the calibrated value
 * is the reading above it and the adjusted value a smoothed copy of that.
 */
class SensorCalibration {
    private static final float ZERO_RISE = 0.002f;
    private static final float SMOOTHING = 0.3f;

    private boolean started;
    private float pZero;
    private float adjusted;

    synchronized float calibrate(float raw) {
        if (!started || raw < pZero) {
            pZero = raw;
            started = true;
        } else {
            pZero += (raw - pZero) * ZERO_RISE;
        }
        float value = raw - pZero;
        adjusted += (value - adjusted) * SMOOTHING;
        return value;
    }

    synchronized float getAdjusted() {
        return adjusted;
    }

    synchronized float getPZero() {
        return pZero;
    }
}
