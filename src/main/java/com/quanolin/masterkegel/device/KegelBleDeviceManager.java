package com.quanolin.masterkegel.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.quanolin.masterkegel.broadcastreciver.LocalBroadcastHelper;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.dtos.KegelDtosSensorValueBean;
import com.quanolin.masterkegel.settings.BleActions;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.masterkegel.utils.SharedPrefUtils;
import com.quanolin.vtble.BleConstants;
import com.quanolin.vtble.BleDeviceInfo;
import com.quanolin.vtble.ToyDevice;
import com.quanolin.vtble.VTDevice;
import com.quanolin.vtble.VTToyController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's access to the trainer. It scans with BluetoothLeScanner for toys advertising the
 * control service, connects the chosen one (curMac) through VTToyController, keeps what it reports
 * and drives its motor and sensor. Discovery and connection changes are posted as EventBus
 * DeviceEvents ("onDeviceDiscovered", "onDeviceConnected", "onDeviceDisconnected"); link changes
 * and sensor data are broadcast with the BleActions actions, locally and app-wide (the
 * DeviceBroadcasts names). The kind of the bound trainer is kept in ConfigStore, so it is known
 * while the trainer is away. All calls belong on the main thread.
 */
public class KegelBleDeviceManager {
    private static final String TAG = "KegelBleDeviceManager";
    private static final long CONNECT_TIMEOUT_MS = 15000;
    private static final int MAX_STRENGTH = 100;
    /** Type code of the new trainer generation. */
    private static final int NEW_DEVICE_TYPE = 18;
    private static final int DEFAULT_MAX_SENSOR_VALUE = 500;

    private static KegelBleDeviceManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Trainer> discovered = new HashMap<>();
    private Trainer current;
    private String curMac = "";
    private boolean scanOnly = true;
    private boolean scanning;
    private int sensorValue;

    private KegelBleDeviceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KegelBleDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new KegelBleDeviceManager(context);
        }
        return instance;
    }

    /***************************************************************************
     * Scan and connection
     ***************************************************************************/

    /** Address of the trainer to connect when it is seen; "" for none. */
    public void setCurMac(String mac) {
        curMac = mac == null ? "" : mac;
    }

    /** In scan-only mode trainers are listed but none is connected. */
    public void setScanOnly(boolean scanOnly) {
        this.scanOnly = scanOnly;
    }

    /** Marks whether a scan is running; startScan does not start a second one while it is set. */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    /**
     * Starts a scan unless one is running. Outside scan-only mode the curMac trainer is connected as
     * soon as it is seen, at once when this scan has already seen it. The caller (the screen
     * asking) is not kept; the manager works with the application context.
     */
    public void startScan(Context caller) {
        if (!scanOnly && connectIfFound()) {
            return;
        }
        BluetoothLeScanner scanner = getScanner();
        if (scanning || scanner == null) {
            return;
        }
        ScanFilter filter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(BleConstants.CONTROL_SERVICE)).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        try {
            scanner.stopScan(scanCallback);
            scanning = true;
            scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
        } catch (SecurityException e) {
            scanning = false;
            LogUtils.e(TAG, "no permission to scan: " + e);
        }
    }

    public void stopScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                LogUtils.e(TAG, "no permission to stop the scan: " + e);
            }
        }
        scanning = false;
    }

    private BluetoothLeScanner getScanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handler.post(() -> onScanned(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtils.e(TAG, "scan failed: " + errorCode);
            scanning = false;
        }
    };

    /** A trainer advertises [vendor, type, sub-type, code] as manufacturer data. */
    private void onScanned(ScanResult result) {
        if (!scanning) {
            return;
        }
        ScanRecord record = result.getScanRecord();
        SparseArray<byte[]> data = record == null ? null : record.getManufacturerSpecificData();
        BleDeviceInfo info = data == null || data.size() == 0 ? null : BleDeviceInfo.parse(data.valueAt(0));
        if (info == null) {
            return;
        }
        String mac = result.getDevice().getAddress();
        if (!discovered.containsKey(mac)) {
            Trainer trainer = new Trainer(result.getDevice(), context);
            trainer.setDeviceInfo(info);
            discovered.put(mac, trainer);
            post("onDeviceDiscovered", trainer);
        }
        if (!scanOnly) {
            connectIfFound();
        }
    }

    private boolean connectIfFound() {
        Trainer trainer = discovered.get(curMac);
        if (trainer == null) {
            return false;
        }
        if (trainer != current || trainer.getState() == VTDevice.STATE_DISCONNECTED) {
            connect(trainer);
        }
        return true;
    }

    private void connect(Trainer trainer) {
        stopScan();
        if (current != null && current != trainer) {
            disconnect();
        }
        current = trainer;
        trainer.setListener(toyListener);
        handler.removeCallbacks(connectTimeout);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        try {
            trainer.connect();
        } catch (SecurityException e) {
            LogUtils.e(TAG, "no permission to connect: " + e);
            trainer.close();
        }
    }

    private final Runnable connectTimeout = () -> {
        if (current != null && !current.isConnected()) {
            broadcast(BleActions.ACTION_BLE_CONNECT_TIME_OUT, null, null);
            current.close();
        }
    };

    private void onStateChanged(Trainer trainer, int state) {
        if (trainer != current) {
            return;
        }
        switch (state) {
            case VTDevice.STATE_CONNECTING:
                broadcast(BleActions.ACTION_BLE_CONNECTING, null, null);
                break;
            case VTDevice.STATE_CONNECTED:
                broadcast(BleActions.ACTION_BLE_CONNECTED, null, null);
                break;
            case VTDevice.STATE_READY:
                handler.removeCallbacks(connectTimeout);
                onReady(trainer);
                break;
            default:
                handler.removeCallbacks(connectTimeout);
                current = null;
                broadcast(BleActions.ACTION_BLE_DISCONNECTED, null, null);
                post("onDeviceDisconnected", trainer);
                break;
        }
    }

    /** Stores what the trainer is, binds it, and asks for its firmware and data. */
    private void onReady(Trainer trainer) {
        BleDeviceInfo info = trainer.getDeviceInfo();
        boolean sensor = trainer.hasCharacteristic(BleConstants.SENSOR_SERVICE, BleConstants.SENSOR_CHAR);
        String name = deviceName(trainer.getBluetoothDevice());
        ConfigStore config = new ConfigStore();
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_VENDOR, String.valueOf(info.getVendor()));
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_TYPE, String.valueOf(info.getType()));
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_SUBTYPE, String.valueOf(info.getSubType()));
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_NAME, name);
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_SENSOR_SUPPORT, String.valueOf(sensor));

        curMac = trainer.getAddress();
        DatabaseHelper db = DatabaseHelper.getInstance();
        LocalDevice stored = db.getFirstDevice();
        if (stored == null || !curMac.equals(stored.getAddress())) {
            LocalDevice device = new LocalDevice();
            device.setAddress(curMac);
            device.setName(name);
            device.setActive(true);
            db.deleteDevice();
            db.saveDevice(device);
        }

        trainer.readCharacteristic(BleConstants.DEVICE_INFO_SERVICE, BleConstants.FIRMWARE_CHAR);
        trainer.enableNotify(BleConstants.CONTROL_SERVICE, BleConstants.PLAY_STATUS_CHAR, true);
        if (trainer.hasCharacteristic(BleConstants.SENSOR_SERVICE, BleConstants.STANDARDIZE_CHAR)) {
            trainer.enableStandardizeNotify(true);
        }
        if (sensor) {
            trainer.enableSensorNotification(true);
            broadcast(BleActions.ACTION_SENSOR_STATE_CHANGED, null, null);
        }
        broadcast(BleActions.ACTION_BLE_SERVICES_DISCOVERED, null, null);
        post("onDeviceConnected", trainer);
    }

    private static String deviceName(BluetoothDevice device) {
        try {
            String name = device.getName();
            return name == null ? "" : name;
        } catch (SecurityException e) {
            return "";
        }
    }

    public boolean isDeviceConnected() {
        return current != null && current.isConnected();
    }

    /** Connected to a trainer that has a pressure sensor. */
    public boolean isSensorReady() {
        return isDeviceConnected() && current.hasCharacteristic(BleConstants.SENSOR_SERVICE, BleConstants.SENSOR_CHAR);
    }

    /** Drops the link to the trainer without forgetting it. */
    public void disconnect() {
        Trainer trainer = current;
        current = null;
        handler.removeCallbacks(connectTimeout);
        if (trainer != null) {
            trainer.disconnect();
            trainer.close();
            broadcast(BleActions.ACTION_BLE_DISCONNECTED, null, null);
        }
    }

    /** Forgets the bound trainer: its address, the trainers seen and what it was. */
    public void clearDevice() {
        curMac = "";
        discovered.clear();
        ConfigStore config = new ConfigStore();
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_VENDOR, "");
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_TYPE, "");
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_SUBTYPE, "");
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_NAME, "");
        config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_SENSOR_SUPPORT, "");
        // init puts the defaults back into the emptied keys.
        config.init(context);
    }

    /** Unbinds: disconnects and forgets the trainer. */
    public void resetBle() {
        disconnect();
        clearDevice();
    }

    /** Ends all Bluetooth work; the next getInstance starts afresh. */
    public void release() {
        stopScan();
        disconnect();
        handler.removeCallbacksAndMessages(null);
        discovered.clear();
        synchronized (KegelBleDeviceManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /***************************************************************************
     * Motor
     ***************************************************************************/

    /** Vibrates at the strength chosen in the settings. */
    public void startVibe() {
        startVibeWithStrength(parse(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH), 0));
    }

    /** Stops the vibration. */
    public void startVibeZero() {
        startVibeWithStrength(0);
    }

    /** Vibrates at strength 0..100 (0 stops). */
    public void startVibeWithStrength(int strength) {
        if (isDeviceConnected()) {
            current.writeLevel((byte) Math.max(0, Math.min(MAX_STRENGTH, strength)));
        }
    }

    /***************************************************************************
     * Sensor
     ***************************************************************************/

    /** The reference pressure the next startSensorMeasure calibrates to. */
    public void setSensorValue(int value) {
        sensorValue = value;
    }

    public int getSensorValue() {
        return sensorValue;
    }

    /** Zeroes the sensor at the setSensorValue pressure; the reply ("writeBase") comes as ACTION_DATA_RECEIVED. */
    public void startSensorMeasure() {
        standardize(0x01, sensorValue);
    }

    /** Sends the frequency threshold; the reply ("writePressValue") carries the frequency and k. */
    public void setSensorThreshold(int frequency) {
        standardize(0x02, frequency);
    }

    /** Standardize command: [command, 2, value high byte, value low byte]. */
    private void standardize(int command, int value) {
        if (isDeviceConnected()) {
            current.standardize(new byte[]{(byte) command, 0x02, (byte) (value >> 8), (byte) value});
        }
    }

    /** A standardize reply as ACTION_DATA_RECEIVED carries it (JSON, read with Gson). */
    public static class DataBean {
        private String comand;
        private boolean result;
        private double value;
        private int value_freq;
        private int value_k;

        public String getComand() {
            return comand;
        }

        public boolean isResult() {
            return result;
        }

        /** The base pressure of a "writeBase" reply. */
        public double getValue() {
            return value;
        }

        public int getValue_freq() {
            return value_freq;
        }

        public int getValue_k() {
            return value_k;
        }
    }

    private final ToyDevice.ToyListener toyListener = new ToyDevice.ToyListener() {
        @Override
        public void onSensorValue(String address, float value) {
            broadcast(BleActions.ACTION_SENSOR_DATA_RECEIVED, value, null);
        }

        @Override
        public void onJsonData(String address, String jsonData) {
            onJson(jsonData);
        }
    };

    private void onJson(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("comand")) {
                broadcast(BleActions.ACTION_DATA_RECEIVED, null, jsonData);
                if ("writeBase".equals(json.getString("comand")) && json.optBoolean("result")) {
                    broadcast(BleActions.ACTION_SENSOR_ZEROED, null, null);
                }
            } else if ("double_sensor".equals(json.optString("type"))) {
                // Readers of the combined value get "both"; the Train tab gets both sides as a bean.
                JSONObject sides = json.getJSONObject("data");
                broadcast(BleActions.ACTION_SENSOR_DATA_RECEIVED, (float) sides.getInt("both"), null);
                send(new Intent(BleActions.ACTION_DTOS_SENSOR_DATA_RECEIVED).putExtra(BleActions.EXTRA_SENSOR_DATA,
                        new Gson().fromJson(sides.toString(), KegelDtosSensorValueBean.class)));
            } else if ("play_status".equals(json.optString("type")) && current != null) {
                current.setVibrating("play".equals(json.optString("playStatus")));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "bad data from the trainer: " + jsonData);
        }
    }

    /***************************************************************************
     * What the bound trainer is
     ***************************************************************************/

    public String getDeviceName() {
        return new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_NAME);
    }

    public int getDeviceType() {
        return parse(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_TYPE), 0);
    }

    public int getDeviceSubType() {
        return parse(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_SUBTYPE), 0);
    }

    public int getVendor() {
        return parse(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_VENDOR), 0);
    }

    /** Firmware version of the connected trainer; "" when none is connected or it is not read yet. */
    public String getFirmwareVersion() {
        String version = current == null ? null : current.getFirmwareVersion();
        return version == null ? "" : version;
    }

    /** New-generation trainers have their own guide. */
    public boolean isNewDevice() {
        return getDeviceType() == NEW_DEVICE_TYPE;
    }

    /** The guide goes on to the squeeze step only with a pressure sensor. */
    public boolean hasMoreGuideSteps() {
        return Boolean.parseBoolean(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_SENSOR_SUPPORT));
    }

    /** Full scale of the pressure bars: the maximum set on the sensor test screen. */
    public int getMaxSensorValue() {
        int max = parse(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_TEST_SENSOR_MAX), 0);
        return max > 0 ? max : DEFAULT_MAX_SENSOR_VALUE;
    }

    // Names the guide and other older screens use.

    public boolean isConnected() {
        return isDeviceConnected();
    }

    public int getSubType() {
        return getDeviceSubType();
    }

    public String getHardwareVersion() {
        return getFirmwareVersion();
    }

    public void onStrengthChanging() {
        startVibe();
    }

    public void onStrengthSettled() {
        startVibeZero();
    }

    /***************************************************************************
     * Helpers
     ***************************************************************************/

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void post(String event, VTDevice device) {
        EventBus.getDefault().post(new DeviceEvent(event, device));
    }

    /** Sends action locally and app-wide; value (a sensor reading) or json go in EXTRA_SENSOR_DATA. */
    private void broadcast(String action, Float value, String json) {
        Intent intent = new Intent(action);
        if (value != null) {
            intent.putExtra(BleActions.EXTRA_SENSOR_DATA, value.floatValue());
        } else if (json != null) {
            intent.putExtra(BleActions.EXTRA_SENSOR_DATA, json);
        }
        send(intent);
    }

    private void send(Intent intent) {
        LocalBroadcastHelper.create(context).setIntent(new Intent(intent)).setAction(intent.getAction()).send();
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    /** The connected toy; also lets the manager reach its standardize characteristic. */
    private class Trainer extends VTToyController {
        Trainer(BluetoothDevice device, Context context) {
            super(device, context);
        }

        void standardize(byte[] data) {
            writeStandardizeData(data);
        }

        @Override
        protected void onConnectionStateChanged(int state) {
            onStateChanged(this, state);
        }

        @Override
        public void dataReadNotify(String serviceUuid, String charUuid, byte[] data) {
            super.dataReadNotify(serviceUuid, charUuid, data);
            if (BleConstants.FIRMWARE_CHAR.equals(charUuid) && getFirmwareVersion() != null) {
                SharedPrefUtils.putPref("device_fm", getFirmwareVersion());
            }
        }
    }
}
