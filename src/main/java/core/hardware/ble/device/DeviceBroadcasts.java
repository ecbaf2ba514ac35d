package core.hardware.ble.device;

import com.quanolin.masterkegel.settings.BleActions;

/**
 * The device broadcasts under the names the guide and connection screens use. They are the
 * BleActions actions, which KegelBleDeviceManager sends both locally and app-wide; sensor readings
 * carry the float extra BleActions.EXTRA_SENSOR_DATA.
 */
public class DeviceBroadcasts {
    public static final String ACTION_SENSOR_DATA_RECEIVED = BleActions.ACTION_SENSOR_DATA_RECEIVED;
    public static final String ACTION_SENSOR_DATA = ACTION_SENSOR_DATA_RECEIVED;
    /** The sensor's notifications were switched on for a newly connected trainer. */
    public static final String ACTION_SENSOR_STATE_CHANGED = BleActions.ACTION_SENSOR_STATE_CHANGED;
    /** The sensor confirmed its zero (calibration base). */
    public static final String ACTION_SENSOR_ZEROED = BleActions.ACTION_SENSOR_ZEROED;
    public static final String ACTION_CONNECTING = BleActions.ACTION_BLE_CONNECTING;
    public static final String ACTION_CONNECTED = BleActions.ACTION_BLE_CONNECTED;
    public static final String ACTION_DISCONNECTED = BleActions.ACTION_BLE_DISCONNECTED;
    public static final String ACTION_CONNECTION_LOST = ACTION_DISCONNECTED;
    /** The connection attempt timed out, so screens waiting for it close. */
    public static final String ACTION_EXIT = BleActions.ACTION_BLE_CONNECT_TIME_OUT;
}
