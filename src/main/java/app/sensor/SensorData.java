/*
 * Holds one int reading with its date-time text; toString gives SensorData{sensorData=5,
 * dateTime='t'}.
 */
package app.sensor;

public class SensorData {
    public int sensorData;
    public String dateTime;

    @Override
    public String toString() {
        return "SensorData{" +
                "sensorData=" + sensorData +
                ", dateTime='" + dateTime + '\'' +
                '}';
    }
}
