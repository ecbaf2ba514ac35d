/*
 * Manages one toy's GATT link: connect() moves the state through CONNECTING, CONNECTED and READY
 * as Android's callbacks arrive, and close() returns it to DISCONNECTED. Each callback copies its
 * data and posts the work to a main-looper handler, so the shared fields (gatt, the request deque,
 * operationPending, state) are changed there. Each posted callback first checks that its
 * BluetoothGatt is still the current gatt, so events from a connection that has been closed are
 * dropped. Requests wait in a deque, and runOperations starts the next one only after the current
 * one gets its reply, is refused or times out.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.quanolin.masterkegel.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * Base of a BLE toy. connect() opens GATT with BluetoothDevice.connectGatt and discovers the
 * services. GATT requests (notification setup, reads, writes) then run one at a time, as Android
 * requires, and replies and notifications reach dataReadNotify / dataChangedNotify on the main
 * thread, where subclasses parse them. onConnectionStateChanged tells the link state.
 */
public class VTDevice {

    /**
     * The play state as last reported by a play-status notification; it is PAUSE until one
     * arrives.
     */
    public enum VTToyPlayStatus {
        PLAY,
        PAUSE
    }

    /**
     * This class's own link states, passed by setState to onConnectionStateChanged.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    /** The link is up and the services are being discovered. */
    public static final int STATE_CONNECTED = 2;
    /** The services are known: reads, writes and notifications work. */
    public static final int STATE_READY = 3;

    private static final String TAG = "VTDevice";
    /**
     * The standard Client Characteristic Configuration descriptor, which enableNotify writes to
     * switch notifications or indications on or off at the toy.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** A request whose reply never comes is given up after this, so the queue keeps moving. */
    private static final long OPERATION_TIMEOUT_MS = 2000;

    /** One GATT request. start returns false when Android refused it, so no reply will come. */
    private interface Operation {
        /**
         * A true result keeps operationPending set until a callback or the timeout calls
         * finishOperation.
         */
        boolean start(BluetoothGatt gatt);
    }

    protected final Context context;
    private final BluetoothDevice bluetoothDevice;
    /**
     * Every GATT callback is handed to this handler, so the shared fields change on the main
     * thread only.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Requests not yet started; the head is the next to run.
     */
    private final ArrayDeque<Operation> operations = new ArrayDeque<>();
    /**
     * Always this same Runnable, so that removeCallbacks can cancel the timeout that is armed.
     */
    private final Runnable operationTimeout = this::finishOperation;
    /**
     * The current connection, or null when closed; callbacks that carry any other BluetoothGatt
     * are ignored.
     */
    private BluetoothGatt gatt;
    /**
     * True while a started request awaits its reply; while it is set, runOperations starts
     * nothing.
     */
    private boolean operationPending;
    private int state = STATE_DISCONNECTED;
    private BleDeviceInfo deviceInfo;
    private String firmwareVersion;
    /**
     * -1 until setBattery is called.
     */
    private int battery = -1;
    private VTToyPlayStatus playStatus = VTToyPlayStatus.PAUSE;
    /** Receiver of parsed data; ToyDevice.setListener sets it. */
    protected ToyDevice.ToyListener listener;

    /**
     * Without a device, connect() always returns false.
     */
    public VTDevice(Context context) {
        this(null, context);
    }

    public VTDevice(BluetoothDevice bleDevice, Context context) {
        this.bluetoothDevice = bleDevice;
        this.context = context.getApplicationContext();
    }

    /***************************************************************************
     * Connection
     ***************************************************************************/

    /** Starts connecting; false when there is no device or Android refused. */
    public boolean connect() {
        if (bluetoothDevice == null) {
            return false;
        }
        // Releases any earlier connection and its queue first; once gatt is replaced, callbacks
        // from the old one no longer match and are dropped.
        close();
        setState(STATE_CONNECTING);
        // autoConnect is false, so this is a direct attempt; from Android M on, TRANSPORT_LE makes
        // a dual-mode device connect over LE.
        gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
                : bluetoothDevice.connectGatt(context, false, gattCallback);
        // Android gave no GATT object, so the state that was just set to CONNECTING falls back.
        if (gatt == null) {
            setState(STATE_DISCONNECTED);
        }
        return gatt != null;
    }

    public void disconnect() {
        // The resulting link callback reaches onLinkChanged, which calls close(); with no gatt
        // this does nothing.
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Drops the link and every request still waiting. */
    public void close() {
        // The timeout is cancelled before the queue is cleared, so it cannot fire and run a
        // request later.
        handler.removeCallbacks(operationTimeout);
        operations.clear();
        operationPending = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        setState(STATE_DISCONNECTED);
    }

    public boolean isConnected() {
        // CONNECTED alone is not enough: service discovery must have finished too.
        return state == STATE_READY;
    }

    public int getState() {
        return state;
    }

    public boolean hasCharacteristic(String service, String characteristic) {
        // Looks only in the services the current gatt knows, so it is false before discovery.
        return gatt != null && find(gatt, service, characteristic) != null;
    }

    private void setState(int newState) {
        // Only real changes are reported, so calling close() again does not send a second
        // DISCONNECTED.
        if (state != newState) {
            state = newState;
            LogUtils.d(TAG, getAddress() + " state " + newState);
            onConnectionStateChanged(newState);
        }
    }

    /**
     * Android calls these methods on its own thread; none of them touches the shared fields there.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> onLinkChanged(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                // Discovery result for a connection that has since been closed.
                if (g != gatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setState(STATE_READY);
                } else {
                    // Failed discovery drops the link; the disconnect callback then leads to
                    // close().
                    g.disconnect();
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Both read overloads funnel into onRead; this one takes the value from the
            // characteristic, the other receives it as an argument.
            onRead(g, c, c.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            onRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // A write reply only frees the queue; its status is not passed on.
            handler.post(() -> operationDone(g));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            handler.post(() -> operationDone(g));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onChanged(g, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            onChanged(g, c, value);
        }
    };

    private void onLinkChanged(BluetoothGatt g, int status, int newState) {
        if (g != gatt) {
            return;
        }
        // A good connection moves to CONNECTED and starts discovery; READY follows in
        // onServicesDiscovered.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            setState(STATE_CONNECTED);
            // Discovery could not start, so the link is dropped and the disconnect callback closes
            // it.
            if (!g.discoverServices()) {
                g.disconnect();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            // Any error status closes, even when newState reports a connection; a successful
            // CONNECTING report falls through both branches.
            close();
        }
    }

    private void onRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
        // Copied before posting, so a later reply cannot overwrite the bytes before the handler
        // runs.
        final byte[] data = value == null ? null : value.clone();
        handler.post(() -> {
            if (g != gatt) {
                return;
            }
            // A failed or empty read skips the hook but still frees the queue.
            if (status == BluetoothGatt.GATT_SUCCESS && data != null) {
                dataReadNotify(c.getService().getUuid().toString(), c.getUuid().toString(), data);
            }
            operationDone(g);
        });
    }

    private void onChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
        // A null value becomes an empty array, so the hooks can read data.length.
        final byte[] data = value == null ? new byte[0] : value.clone();
        handler.post(() -> {
            // Notifications are not replies, so they leave the queue alone.
            if (g == gatt) {
                dataChangedNotify(c.getService().getUuid().toString(), c.getUuid().toString(), data);
            }
        });
    }

    /***************************************************************************
     * Request queue
     ***************************************************************************/

    private void enqueue(boolean first, Operation operation) {
        if (first) {
            // Used by writeDirect: the request runs next, but still after the one already pending.
            operations.addFirst(operation);
        } else {
            operations.addLast(operation);
        }
        runOperations();
    }

    private void runOperations() {
        // A refused request is dropped and the next one tried at once; for example, with [A
        // refused, B accepted, C], A is discarded, B is pending and C waits.
        while (!operationPending && gatt != null && !operations.isEmpty()) {
            operationPending = operations.poll().start(gatt);
            if (operationPending) {
                // The timeout is armed only for requests that Android accepted.
                handler.postDelayed(operationTimeout, OPERATION_TIMEOUT_MS);
            }
        }
    }

    private void operationDone(BluetoothGatt g) {
        // A late reply from a closed connection must not free the new one's queue.
        if (g == gatt) {
            finishOperation();
        }
    }

    /**
     * Also run as the timeout, so a reply that never comes frees the queue after 2000 ms.
     */
    private void finishOperation() {
        handler.removeCallbacks(operationTimeout);
        operationPending = false;
        runOperations();
    }

    private static BluetoothGattCharacteristic find(BluetoothGatt g, String service, String characteristic) {
        // UUID.fromString throws IllegalArgumentException on text that is not a UUID.
        BluetoothGattService s = g.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    /** Switches notifications of a characteristic on or off (locally and in its CCC descriptor). */
    public void enableNotify(String service, String characteristic, boolean enable) {
        enqueue(false, g -> {
            BluetoothGattCharacteristic c = find(g, service, characteristic);
            // setCharacteristicNotification only enables local delivery; the descriptor write
            // below tells the toy.
            if (c == null || !g.setCharacteristicNotification(c, enable)) {
                return false;
            }
            BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
            if (d == null) {
                return false;
            }
            // If the characteristic supports notify, notifications are used; otherwise
            // indications. For example, one with only INDICATE gets ENABLE_INDICATION_VALUE.
            byte[] value = !enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            // From Android 13 on, the value goes with the call and success is a status code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return g.writeDescriptor(d, value) == BluetoothStatusCodes.SUCCESS;
            }
            d.setValue(value);
            return g.writeDescriptor(d);
        });
    }

    /** Queues a read; the value arrives in dataReadNotify. */
    public void readCharacteristic(String service, String characteristic) {
        enqueue(false, g -> {
            BluetoothGattCharacteristic c = find(g, service, characteristic);
            // The request counts as started only when the characteristic exists and Android
            // accepts the read.
            return c != null && g.readCharacteristic(c);
        });
    }

    /** Writes after every request already waiting; false when the characteristic is unknown. */
    public boolean writeQueued(String service, String characteristic, byte[] data, boolean withResponse) {
        return write(false, service, characteristic, data, withResponse);
    }

    /** Writes as the next request, ahead of those waiting; false when the characteristic is unknown. */
    public boolean writeDirect(String service, String characteristic, byte[] data, boolean withResponse) {
        return write(true, service, characteristic, data, withResponse);
    }

    private boolean write(boolean first, String service, String characteristic, byte[] data, boolean withResponse) {
        // Checked at call time so the caller gets false at once; the queued request looks the
        // characteristic up again on the gatt that is current when it runs.
        if (gatt == null || find(gatt, service, characteristic) == null) {
            LogUtils.e(TAG, "write to unknown characteristic " + characteristic);
            return false;
        }
        // Copied so that later changes to the caller's array do not alter the queued write; null
        // data throws here.
        final byte[] value = data.clone();
        // WRITE_TYPE_DEFAULT waits for the toy's acknowledgement; NO_RESPONSE does not.
        final int type = withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        enqueue(first, g -> {
            BluetoothGattCharacteristic c = find(g, service, characteristic);
            if (c == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return g.writeCharacteristic(c, value, type) == BluetoothStatusCodes.SUCCESS;
            }
            // Before Android 13 the type and value are set on the shared characteristic object;
            // because requests run one at a time, no other write can change them before
            // writeCharacteristic.
            c.setWriteType(type);
            c.setValue(value);
            return g.writeCharacteristic(c);
        });
        return true;
    }

    protected void writeCharacteristic(String service, String characteristic, byte[] data, boolean withResponse) {
        // Goes to the end of the queue.
        writeQueued(service, characteristic, data, withResponse);
    }

    protected void sendCharacteristic(String service, String characteristic, byte[] data, boolean withResponse) {
        // Jumps ahead of the waiting requests.
        writeDirect(service, characteristic, data, withResponse);
    }

    /** Queues data in pieces of at most chunkSize bytes. */
    protected void writeCharacteristicChunked(String service, String characteristic, byte[] data,
                                              boolean withResponse, int chunkSize) {
        // A chunkSize below 1 is treated as 1.
        int size = Math.max(1, chunkSize);
        // The start == 0 term sends one empty chunk for empty data; 45 bytes with chunkSize 20 go
        // out as 20, 20 and 5. A writeDirect made meanwhile can run between chunks.
        for (int start = 0; start < data.length || start == 0; start += size) {
            byte[] chunk = new byte[Math.min(size, data.length - start)];
            System.arraycopy(data, start, chunk, 0, chunk.length);
            writeQueued(service, characteristic, chunk, withResponse);
        }
    }

    protected void sendCommand(byte[] data) {
        // Commands are written without response.
        writeQueued(BleConstants.COMMAND_SERVICE, BleConstants.COMMAND_CHAR, data, false);
    }

    /** Asks for a short connection interval, so that the write that follows goes out at once. */
    protected void prepareWrite() {
        if (gatt != null) {
            // The request goes to Android directly, not through the queue.
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    }

    /***************************************************************************
     * Hooks
     ***************************************************************************/

    /** Link state changes (STATE_*), on the main thread. */
    protected void onConnectionStateChanged(int state) {
    }

    /** A read reply. The firmware version is kept here. */
    public void dataReadNotify(String serviceUuid, String charUuid, byte[] data) {
        // Exact string match: the constants must use the lower-case text that UUID.toString gives.
        if (BleConstants.DEVICE_INFO_SERVICE.equals(serviceUuid) && BleConstants.FIRMWARE_CHAR.equals(charUuid)) {
            // The bytes are read as US-ASCII, and surrounding whitespace is trimmed.
            firmwareVersion = new String(data, StandardCharsets.US_ASCII).trim();
        }
    }

    /** A notification: play-status reports update getPlayStatus, then onDataChanged sees it. */
    public void dataChangedNotify(String serviceUUID, String charUUID, byte[] data) {
        // A play-status report has at least 3 bytes with byte 1 equal to 0x01; for example, [x,
        // 0x01, 0x01] gives PLAY and [x, 0x01, 0x00] gives PAUSE.
        if (BleConstants.CONTROL_SERVICE.equals(serviceUUID) && BleConstants.PLAY_STATUS_CHAR.equals(charUUID)
                && data.length >= 3 && data[1] == 0x01) {
            onPlayStatusChanged(data[2] == 0x01 ? VTToyPlayStatus.PLAY : VTToyPlayStatus.PAUSE);
        }
        // Called for every notification, after any play-status update.
        onDataChanged(serviceUUID, charUUID, data);
    }

    public void onDataChanged(String service, String characteristic, byte[] value) {
    }

    public void onPlayStatusChanged(VTToyPlayStatus playStatus) {
        // Overrides must call super, or getPlayStatus stops following the reports.
        this.playStatus = playStatus;
    }

    public VTToyPlayStatus getPlayStatus() {
        return playStatus;
    }

    public void onDisconnect2() {
    }

    public void testAlarm(int value) {
    }

    public void onClick() {
    }

    /***************************************************************************
     * Properties
     ***************************************************************************/

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getAddress() {
        // Null when the object was built without a device.
        return bluetoothDevice == null ? null : bluetoothDevice.getAddress();
    }

    public String getDeviceId() {
        // The device id is the Bluetooth address.
        return getAddress();
    }

    public void setDeviceInfo(BleDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public BleDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public BleDeviceInfo getModelInfo() {
        // The same object that getDeviceInfo returns.
        return deviceInfo;
    }

    /** The firmware version text, null until it has been read. */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * The product id is the firmware version text (14 characters, the last four being the model
     * revision); null until it has been read.
     */
    public String getPid() {
        // The same string that getFirmwareVersion returns.
        return firmwareVersion;
    }

    public void setBattery(byte battery) {
        // Stored unsigned: a byte of 0xC8 (-56) is kept as 200.
        this.battery = battery & 0xff;
    }
}
