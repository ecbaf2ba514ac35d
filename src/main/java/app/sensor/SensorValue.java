/*
 * Holds two plain ints, first and second, the innermost sensor level.
 */
package app.sensor;

public class SensorValue {
    public int first;
    public int second;
}
