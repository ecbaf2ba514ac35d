package com.quanolin.vtble;

/**
 * Calibration of the left side of a two-sided sensor (see SensorCalibration).
 */
public class LeftSensorCalibration {
    private static final SensorCalibration SIDE = new SensorCalibration();

    public static float calibrate(float raw) {
        return SIDE.calibrate(raw);
    }

    public static float getAdjusted() {
        return SIDE.getAdjusted();
    }

    public static float getPZero() {
        return SIDE.getPZero();
    }
}
