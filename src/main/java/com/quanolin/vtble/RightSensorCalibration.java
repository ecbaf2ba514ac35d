package com.quanolin.vtble;

/**
 * Calibration of the right side of a two-sided sensor (see SensorCalibration).
 */
public class RightSensorCalibration {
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
