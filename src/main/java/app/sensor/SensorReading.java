/*
 * Holds SensorSample frames plus separate energy, rateType and frameCount ints.
 */
package app.sensor;

public class SensorReading {
    public SensorSample[] frames;
    public int energy;
    public int rateType;
    public int frameCount;
}
