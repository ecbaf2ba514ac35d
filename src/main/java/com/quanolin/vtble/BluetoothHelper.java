package com.quanolin.vtble;

import android.bluetooth.BluetoothAdapter;

/**
 * Asks the system Bluetooth adapter about its state.
 */
public class BluetoothHelper {
    private static final BluetoothHelper INSTANCE = new BluetoothHelper();

    public static BluetoothHelper getInstance() {
        return INSTANCE;
    }

    /** False when the device has no Bluetooth or it is switched off. */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
