/*
 * Names a session and holds its SensorReading objects, each holding samples.
 */
package app.sensor;

public class SensorSession {
    public SensorReading[] readings;
    public String sessionName;
}
