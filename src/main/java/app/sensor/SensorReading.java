package app.sensor;

/**
 * frames starts null and the three ints start at 0 until set.
 */
public class SensorReading {
    public SensorSample[] frames;
    public int index1;
    public int index2;
    public int index3;
}
