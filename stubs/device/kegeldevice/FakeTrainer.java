// Stand-in for the trainer itself (the Bluetooth LE pelvic-floor trainer with a pressure sensor and a
// vibration motor), for Robolectric tests only. It plays the device through Robolectric's Bluetooth
// shadows and speaks the protocol of ToyDevice / BleConstants:
// - FakeTrainer.install(context) makes it appear in BLE scans (name, address, an advertisement with the
//   control service and manufacturer data [vendor, type, sub-type, code]) and accept connectGatt with the
//   control, sensor, device-information and battery services.
// - It answers what the app writes: play-status acknowledgements to motor packets and status queries,
//   replies to the sensor's standardize (calibration) commands, the firmware text and battery level, and,
//   while sensor notifications are on, a pressure reading every 100 ms from a squeeze/relax cycle (or the
//   value given to setPressure).
// - It records every value the app writes: writes(), writesTo(characteristic), isNotifying(characteristic).
// Its answers are posted to the main looper: run them with shadowOf(getMainLooper()).idle(), and let
// readings flow with idleFor(duration).
package kegeldevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quanolin.vtble.BleConstants;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static org.robolectric.Shadows.shadowOf;

public class FakeTrainer {
    public static final String NAME = "Kegel Trainer";
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    /** 14 characters; the last four are the model revision. */
    public static final String FIRMWARE = "KG1.01.02.0007";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long SAMPLE_MS = 100;
    private static final long SQUEEZE_CYCLE_MS = 6000;
    private static final float PEAK_PRESSURE = 300f;

    /** A value the app wrote to a characteristic. */
    public static final class Write {
        public final String characteristic;
        public final byte[] value;

        Write(String characteristic, byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int vendor;
    private final int type;
    private final int subType;
    private final BluetoothDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final List<Write> writes = new ArrayList<>();
    private final Set<String> notifying = new HashSet<>();
    private final long start = SystemClock.uptimeMillis();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private int level;
    private int battery = 80;
    private int base;
    private int frequency;
    private Float pressure;
    private float lastPressure;

    /** A sensor trainer: vendor 0, type 6, sub-type 14 (readings in tenths, with calibration). */
    public static FakeTrainer install(Context context) {
        return install(context, 0, 6, 14);
    }

    public static FakeTrainer install(Context context, int vendor, int type, int subType) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        FakeTrainer trainer = new FakeTrainer(adapter.getRemoteDevice(ADDRESS), vendor, type, subType);
        ScanRecord record = ScanRecord.parseFromBytes(trainer.advertisement());
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(trainer.device, record, -55, SystemClock.elapsedRealtimeNanos()));
        return trainer;
    }

    private FakeTrainer(BluetoothDevice device, int vendor, int type, int subType) {
        this.device = device;
        this.vendor = vendor;
        this.type = type;
        this.subType = subType;
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        BluetoothGattService control = service(BleConstants.CONTROL_SERVICE);
        add(control, BleConstants.CONTROL_CHAR, PROPERTY_WRITE | PROPERTY_WRITE_NO_RESPONSE | PROPERTY_NOTIFY, null);
        add(control, BleConstants.PLAY_STATUS_CHAR, PROPERTY_NOTIFY, null);
        BluetoothGattService sensor = service(BleConstants.SENSOR_SERVICE);
        add(sensor, BleConstants.SENSOR_CHAR, PROPERTY_NOTIFY, null);
        add(sensor, BleConstants.STANDARDIZE_CHAR, PROPERTY_WRITE | PROPERTY_WRITE_NO_RESPONSE | PROPERTY_NOTIFY, null);
        add(service(BleConstants.DEVICE_INFO_SERVICE), BleConstants.FIRMWARE_CHAR, PROPERTY_READ,
                FIRMWARE.getBytes(StandardCharsets.US_ASCII));
        add(service(BleConstants.BATTERY_SERVICE), BleConstants.BATTERY_CHAR, PROPERTY_READ | PROPERTY_NOTIFY,
                new byte[]{(byte) battery});
    }

    private BluetoothGattService service(String uuid) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private static void add(BluetoothGattService service, String uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        c.setValue(value);
        service.addCharacteristic(c);
    }

    /** Flags, the control service (16-bit form), manufacturer data (company 0xFFFF) and the name. */
    private byte[] advertisement() {
        int shortId = (int) (UUID.fromString(BleConstants.CONTROL_SERVICE).getMostSignificantBits() >>> 32) & 0xffff;
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        ad.write(new byte[]{3, 0x03, (byte) shortId, (byte) (shortId >> 8)}, 0, 4);
        ad.write(new byte[]{7, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) vendor, (byte) type, (byte) subType, 'k'}, 0, 8);
        ad.write(name.length + 1);
        ad.write(0x09);
        ad.write(name, 0, name.length);
        return ad.toByteArray();
    }

    /** The app called connectGatt: offer the services and bring the link up a moment later. */
    private void onNewGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService s : services) {
            shadow.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if (c.getDescriptor(CLIENT_CONFIG) != null) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        app = shadow.getGattCallback();
        shadow.setGattCallback(new DeviceSide());
        gatt = newGatt;
        notifying.clear();
        level = 0;
        main.post(() -> shadow.notifyConnection(ADDRESS));
    }

    /** Sits between the shadow and the app: forwards every callback and sees what was written. */
    private class DeviceSide extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying.clear();
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            String uuid = c.getUuid().toString();
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            writes.add(new Write(uuid, value));
            app.onCharacteristicWrite(g, c, status);
            main.post(() -> answer(uuid, value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            String uuid = d.getCharacteristic().getUuid().toString();
            boolean on = d.getValue() != null && d.getValue().length > 0 && d.getValue()[0] != 0;
            if (on) {
                notifying.add(uuid);
            } else {
                notifying.remove(uuid);
            }
            app.onDescriptorWrite(g, d, status);
            if (on) {
                main.post(() -> onNotifyEnabled(uuid));
            }
        }
    }

    private void onNotifyEnabled(String uuid) {
        if (BleConstants.SENSOR_CHAR.equals(uuid)) {
            main.removeCallbacks(sample);
            main.postDelayed(sample, SAMPLE_MS);
        } else if (BleConstants.BATTERY_CHAR.equals(uuid)) {
            sendNotification(BleConstants.BATTERY_SERVICE, uuid, new byte[]{(byte) battery});
        } else if (BleConstants.PLAY_STATUS_CHAR.equals(uuid)) {
            playStatus();
        }
    }

    /** The firmware's answer to a write. */
    private void answer(String uuid, byte[] v) {
        if (BleConstants.CONTROL_CHAR.equals(uuid) && v.length >= 2) {
            if (v[1] == BleConstants.GROUP_COMMAND) {
                // Blocks of [4, channel, value, value, flag] from byte 2; the primary one drives the motor.
                for (int i = 2; i + 4 < v.length; i += 5) {
                    if (v[i + 1] == BleConstants.PRIMARY_CHANNEL) {
                        level = v[i + 2] & 0xff;
                    }
                }
            } else if (v[1] == BleConstants.PRIMARY_CHANNEL) {
                level = 0;
            }
            playStatus();
        } else if (BleConstants.STANDARDIZE_CHAR.equals(uuid) && v.length >= 4) {
            int value = (v[2] & 0xff) << 8 | (v[3] & 0xff);
            if (v[0] == 0x01) {
                base = value;
                sendNotification(BleConstants.SENSOR_SERVICE, uuid, new byte[]{0x01, 0x02, v[2], v[3]});
            } else if (v[0] == 0x02 || v[0] == 0x03) {
                if (v[0] == 0x02) {
                    frequency = value;
                }
                int k = base == 0 ? 0 : frequency * 100 / base;
                sendNotification(BleConstants.SENSOR_SERVICE, uuid, new byte[]{v[0], 0x04,
                        (byte) (frequency >> 8), (byte) frequency, (byte) (k >> 8), (byte) k});
            } else {
                sendNotification(BleConstants.SENSOR_SERVICE, uuid, new byte[]{v[0], 0x01});
            }
        }
    }

    /** [2, 1, playing]: the motor runs (1) or stands (0). */
    private void playStatus() {
        sendNotification(BleConstants.CONTROL_SERVICE, BleConstants.PLAY_STATUS_CHAR, new byte[]{2, 0x01, (byte) (level > 0 ? 1 : 0)});
    }

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            if (!isConnected() || !notifying.contains(BleConstants.SENSOR_CHAR)) {
                return;
            }
            lastPressure = pressure != null ? pressure : squeeze();
            sendNotification(BleConstants.SENSOR_SERVICE, BleConstants.SENSOR_CHAR, sensorPacket(lastPressure));
            main.postDelayed(this, SAMPLE_MS);
        }
    };

    /** Squeezes (half a sine up to PEAK_PRESSURE) for the first half of each cycle, rests in the second. */
    private float squeeze() {
        long t = (SystemClock.uptimeMillis() - start) % SQUEEZE_CYCLE_MS;
        return t < SQUEEZE_CYCLE_MS / 2 ? (float) (PEAK_PRESSURE * Math.sin(Math.PI * t / (SQUEEZE_CYCLE_MS / 2.0))) : 0f;
    }

    /** Little-endian; tenths for type 2 and type 6 sub-type 14; type 18 sends right then left. */
    private byte[] sensorPacket(float p) {
        boolean tenths = type == 2 || (type == 6 && subType == 14);
        int raw = Math.max(0, Math.min(0xffff, Math.round(tenths ? p * 10 : p)));
        byte lo = (byte) raw;
        byte hi = (byte) (raw >> 8);
        return type == 18 ? new byte[]{lo, hi, lo, hi} : new byte[]{lo, hi};
    }

    private void sendNotification(String service, String characteristic, byte[] value) {
        if (!isConnected() || !notifying.contains(characteristic)) {
            return;
        }
        BluetoothGattCharacteristic c = gatt.getService(UUID.fromString(service)).getCharacteristic(UUID.fromString(characteristic));
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c, value);
    }

    /***************************************************************************
     * For tests
     ***************************************************************************/

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /** The trainer goes out of range: the link drops. */
    public void disconnect() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(ADDRESS);
        }
    }

    /** Every characteristic value the app wrote, oldest first. */
    public List<Write> writes() {
        return new ArrayList<>(writes);
    }

    /** The values written to one characteristic (a BleConstants UUID), oldest first. */
    public List<byte[]> writesTo(String characteristic) {
        List<byte[]> values = new ArrayList<>();
        for (Write w : writes) {
            if (w.characteristic.equals(characteristic)) {
                values.add(w.value);
            }
        }
        return values;
    }

    public boolean isNotifying(String characteristic) {
        return notifying.contains(characteristic);
    }

    /** Motor level 0..100 set by the last motor packet. */
    public int getLevel() {
        return level;
    }

    /** Fixes the pressure the sensor reports; null goes back to the squeeze cycle. */
    public void setPressure(Float pressure) {
        this.pressure = pressure;
    }

    /** The pressure in the last sensor notification. */
    public float getLastPressure() {
        return lastPressure;
    }

    /** Sets the battery level (percent) and reports it when battery notifications are on. */
    public void setBattery(int percent) {
        battery = percent;
        services.get(3).getCharacteristic(UUID.fromString(BleConstants.BATTERY_CHAR)).setValue(new byte[]{(byte) percent});
        sendNotification(BleConstants.BATTERY_SERVICE, BleConstants.BATTERY_CHAR, new byte[]{(byte) percent});
    }
}
