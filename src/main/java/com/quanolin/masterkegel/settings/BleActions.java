/*
 * Defines broadcast action strings and one extra key for Bluetooth sensor and connection events;
 * each action is prefixed with the app's package name so it stays distinct from actions of other
 * apps.
 */
package com.quanolin.masterkegel.settings;

import com.quanolin.masterkegel.app.AppContextUtil;

public class BleActions {
    /**
     * Read once when the class is first loaded, so AppContextUtil must already return a context at
     * that point; EXTRA_SENSOR_DATA below carries no prefix.
     */
    private static final String PACKAGE_NAME = AppContextUtil.getContext().getPackageName();

    public static final String ACTION_SENSOR_DATA_RECEIVED = PACKAGE_NAME + ".ACTION_SENSOR_DATA_RECEIVED";
    public static final String EXTRA_SENSOR_DATA = "ACTION_SENSOR_DATA_RECEIVED_EXTRA_DATA";
    public static final String ACTION_DTOS_SENSOR_DATA_RECEIVED = PACKAGE_NAME + ".ACTION_DTOS_SENSOR_DATA_RECEIVED";
    public static final String ACTION_DATA_RECEIVED = PACKAGE_NAME + ".ACTION_DATA_RECEIVED";
    public static final String ACTION_BLE_SERVICES_DISCOVERED = PACKAGE_NAME + ".BLE_SERVICES_DISCOVERED";
    public static final String ACTION_BLE_DISCONNECTED = PACKAGE_NAME + ".BLE_DISCONNECTED";
    public static final String ACTION_BLE_CONNECTED = PACKAGE_NAME + ".BLE_CONNECTED";
    public static final String ACTION_BLE_CONNECT_TIME_OUT = PACKAGE_NAME + ".BLE_CONNECT_TIME_OUT";
    public static final String ACTION_BLE_CONNECTING = PACKAGE_NAME + ".BLE_CONNECTING";
    public static final String ACTION_SENSOR_STATE_CHANGED = PACKAGE_NAME + ".ACTION_SENSOR_STATE_CHANGED";
    public static final String ACTION_SENSOR_ZEROED = PACKAGE_NAME + ".ACTION_SENSOR_ZEROED";
}
