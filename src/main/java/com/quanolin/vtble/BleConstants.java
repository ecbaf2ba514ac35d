/*
 * Holds only constants: the toy's service and characteristic ids as full UUID strings, and a few
 * bytes used in control packets. Each UUID is a compile-time constant formed by joining an
 * eight-digit hex head to a shared tail, so all of them end the same way.
 */
package com.quanolin.vtble;

/**
 * GATT services and characteristics of the toy, as lower-case strings in the form
 * UUID.toString() gives (ToyDevice compares some with equals), and the bytes of control packets.
 * Device information (0x180A) and battery (0x180F) are the standard services; the others are
 * vendor services, each characteristic numbered after its service.
 */
public class BleConstants {
    /**
     * Shared tail of every id below. Example: "0000fff0" + BASE gives
     * "0000fff0-0000-1000-8000-00805f9b34fb", the 36-character lower-case form that UUID.toString
     * produces. Upper-case text here would make a string equals against that form fail.
     */
    private static final String BASE = "-0000-1000-8000-00805f9b34fb";

    /**
     * The vendor services step down by 0x10 from fff0 to fee0. Each service's characteristics take
     * the ids just after it, e.g. fff0 has fff1 to fff3.
     */
    public static final String CONTROL_SERVICE = "0000fff0" + BASE;
    public static final String CONTROL_CHAR = "0000fff1" + BASE;
    public static final String CONTROL_EVENT_CHAR = "0000fff2" + BASE;
    public static final String PLAY_STATUS_CHAR = "0000fff3" + BASE;

    /**
     * The sensor service has the most characteristics here, six, numbered ffe1 to ffe6.
     */
    public static final String SENSOR_SERVICE = "0000ffe0" + BASE;
    public static final String SENSOR_CHAR = "0000ffe1" + BASE;
    public static final String GSENSOR_CHAR = "0000ffe2" + BASE;
    public static final String STEP_CHAR = "0000ffe3" + BASE;
    public static final String MOTION_CHAR = "0000ffe4" + BASE;
    public static final String STANDARDIZE_CHAR = "0000ffe5" + BASE;
    public static final String PWM_DUMP_CHAR = "0000ffe6" + BASE;

    public static final String CONFIG_SERVICE = "0000ffd0" + BASE;
    public static final String OFFSET_CHAR = "0000ffd1" + BASE;
    public static final String POWER_OFF_CHAR = "0000ffd2" + BASE;
    public static final String PAIR_KEY_CHAR = "0000ffd3" + BASE;

    public static final String TEMPERATURE_SERVICE = "0000ffc0" + BASE;
    public static final String TEMPERATURE_CHAR = "0000ffc1" + BASE;
    public static final String TEMPERATURE_LIMIT_CHAR = "0000ffc2" + BASE;

    public static final String KEY_SERVICE = "0000ffb0" + BASE;
    public static final String KEY_MODE_CHAR = "0000ffb1" + BASE;

    public static final String MOTOR_SERVICE = "0000ffa0" + BASE;
    public static final String MOTOR_CHAR = "0000ffa1" + BASE;

    public static final String LAMP_SERVICE = "0000ff90" + BASE;
    public static final String LAMP_CHAR = "0000ff91" + BASE;

    public static final String STATUS_SERVICE = "0000ff80" + BASE;
    public static final String STATUS_CHAR = "0000ff81" + BASE;

    public static final String TIMER_SERVICE = "0000ff70" + BASE;
    public static final String TIMER_CHAR = "0000ff71" + BASE;
    public static final String TIMER_STATE_CHAR = "0000ff72" + BASE;

    public static final String DATA_SERVICE = "0000ff60" + BASE;
    public static final String DATA_NOTIFY_CHAR = "0000ff61" + BASE;
    public static final String DATA_VALUE_CHAR = "0000ff62" + BASE;
    public static final String DATA_STATUS_CHAR = "0000ff63" + BASE;

    /**
     * A separate service at ff50, distinct from the ALARM_SERVICE group at ff40 below.
     */
    public static final String DTOS_ALARM_SERVICE = "0000ff50" + BASE;
    public static final String DTOS_ALARM_CHAR = "0000ff51" + BASE;

    public static final String ALARM_SERVICE = "0000ff40" + BASE;
    public static final String ALARM_COMMAND_CHAR = "0000ff41" + BASE;
    public static final String ALARM_RING_CHAR = "0000ff42" + BASE;
    public static final String ALARM_TEST_CHAR = "0000ff43" + BASE;
    /**
     * Its id, ff44, continues the ff40 alarm group, so it belongs to ALARM_SERVICE.
     */
    public static final String DREAMLAND_CHAR = "0000ff44" + BASE;

    public static final String ALARM_SCRIPT_SERVICE = "0000ff30" + BASE;
    public static final String ALARM_SCRIPT_CHAR = "0000ff31" + BASE;

    public static final String COMMAND_SERVICE = "0000ff20" + BASE;
    public static final String COMMAND_CHAR = "0000ff21" + BASE;

    public static final String EVENT_SERVICE = "0000ff10" + BASE;
    public static final String EVENT_CHAR = "0000ff11" + BASE;

    public static final String KVDB_SERVICE = "0000ff00" + BASE;
    public static final String KVDB_CHAR = "0000ff01" + BASE;

    public static final String SCRIPT_SERVICE = "0000fef0" + BASE;
    public static final String SCRIPT_CHAR = "0000fef1" + BASE;

    public static final String RESTART_SERVICE = "0000fee0" + BASE;
    public static final String RESTART_CHAR = "0000fee1" + BASE;

    /**
     * Unlike the vendor groups, the characteristic ids here and under the battery service are not
     * numbered from their service's id.
     */
    public static final String DEVICE_INFO_SERVICE = "0000180a" + BASE;
    public static final String FIRMWARE_CHAR = "00002a26" + BASE;
    public static final String ADDRESS_CHAR = "00002a25" + BASE;

    public static final String BATTERY_SERVICE = "0000180f" + BASE;
    public static final String BATTERY_CHAR = "00002a19" + BASE;

    /** Control packets: [length, GROUP_COMMAND, then blocks of 4, channel, value, value, flag]. */
    public static final byte GROUP_COMMAND = 0x10;
    /** Channel of the main vibration motor. */
    public static final byte PRIMARY_CHANNEL = 0x01;
    /** Channel of the second output (lamp or second motor). */
    public static final byte SECONDARY_CHANNEL = 0x02;
}
