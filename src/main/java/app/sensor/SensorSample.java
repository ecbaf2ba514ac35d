/*
 * Holds SensorValue points plus separate pointCount and duration ints.
 */
package app.sensor;

public class SensorSample {
    public SensorValue[] points;
    public int pointCount;
    public int duration;
}
