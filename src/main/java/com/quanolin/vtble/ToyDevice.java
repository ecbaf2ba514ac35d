/*
 * Models a Bluetooth LE toy on top of VTDevice, with traffic in both directions. Incoming reads
 * and notifications are routed by service and characteristic UUID in dataReadNotify and
 * dataChangedNotify. They are decoded from byte fields, cached in fields such as offset,
 * temperatureLimit and keyMode, and passed to a ToyListener as typed callbacks or as JSON strings.
 * Outgoing control clamps levels, packs them into length-prefixed packets for the control
 * characteristic, and sends them through writeQueued or writeDirect. setDeviceInfo has to run
 * before sensor or control traffic, because it fixes withResponse and expandRangeDevice.
 * setListener has to run before any decoded data can reach a caller.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.vtble.kvdb.VTKvdbScript;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToyDevice extends VTDevice {

    /**
     * Tag passed to every LogUtils call in this class.
     */
    private static final String TAG = "VTDeviceToy";

    /**
     * Status flags below are changed only through their setters; nothing else in this class reads
     * or writes them.
     */
    private boolean ready;
    private boolean sleeping;
    private boolean operating;
    private boolean alarmEnabled;
    private boolean ringing;
    private boolean vibrating;
    private boolean standardized;
    /**
     * Computed by supportsWithResponse in setDeviceInfo and passed as the last argument of the
     * control-channel writes; the config, key-mode, standardize and status-query writes pass false
     * instead.
     */
    protected boolean withResponse;

    /**
     * Lower bound that some level writers raise their value to. It starts at 0, so nothing is
     * raised until setMinLevel is called. Java bytes are signed, so an input above 127 arrives
     * negative and is raised to this floor rather than capped at 100.
     */
    private byte minLevel = 0;

    /**
     * The version number is kept as an int beside the constant. parseFirmwareVersion assigns only
     * VERSION_1 or VERSION_2, so VERSION_3 arrives only through setAlarmVersion from a caller.
     */
    public enum AlarmVersion {
        VERSION_1(1),
        VERSION_2(2),
        VERSION_3(3);
        public final int version;
        AlarmVersion(int version) {
            this.version = version;
        }
    }
    /**
     * alarmSupported and alarmVersion are always assigned together by setAlarmVersion;
     * alarmVersion stays null until that happens.
     */
    private boolean alarmSupported;
    private ToyDevice.AlarmVersion alarmVersion;



    /**
     * Same pattern as AlarmVersion; closeDreamland and markCloseAlarm react only to VERSION_2.
     */
    public enum DreamVersion {
        VERSION_1(1),
        VERSION_2(2);
        public final int version;
        DreamVersion(int version) {
            this.version = version;
        }
    }
    /**
     * Set together with dreamVersion by setDreamVersion; parseFirmwareVersion enables it with
     * VERSION_1 whenever it reports alarm VERSION_2.
     */
    private boolean dreamlandEnabled;
    private ToyDevice.DreamVersion dreamVersion;

    /**
     * These cached device settings are updated in two ways: when a read response is parsed, and by
     * the write methods before the packet is sent, whether or not the write succeeds.
     */
    private short temperatureLimit;
    private short powerOffTime;
    private boolean keyPressed;
    private byte keyMode;
    private int offset;

    /**
     * Typed listener used for all callbacks here; setListener also stores the same object in the
     * superclass listener field.
     */
    protected ToyListener mListener;
    /**
     * Countdown from the previous alarm notification, in whole units after rounding up. A change
     * from 1 to 0 is what reports a ring.
     */
    private long lastCountdown = 0;
    /**
     * One-shot flag set by markCloseAlarm. The next 10-byte alarm notification clears it, and if
     * that notification's countdown is 0 it also suppresses the ring.
     */
    private boolean closeAlarm = false;

    // Little-endian 64-bit value stored in bytes 2..9.
    private long bytesToLong(byte[] bytes) {
        // Masking each byte with 0xff stops sign extension before the shift. For example, bytes
        // 2..9 of 00 24 F4 00 00 00 00 00 give 0xF42400, which is 16,000,000. The caller makes
        // sure the array holds at least 10 bytes.
        return ((long) bytes[2] & 0xff) |
                ((long) bytes[3] & 0xff) << 8 |
                ((long) bytes[4] & 0xff) << 16 |
                ((long) bytes[5] & 0xff) << 24 |
                ((long) bytes[6] & 0xff) << 32 |
                ((long) bytes[7] & 0xff) << 40 |
                ((long) bytes[8] & 0xff) << 48 |
                ((long) bytes[9] & 0xff) << 56;
    }
    public ToyDevice(Context context) {
        super(context);
    }

    public ToyDevice(BluetoothDevice bleDevice, Context context) {
        super(bleDevice, context);
    }

    /**
     * This hook and the others down to onSwitch are empty and are never called from this class; a
     * subclass supplies behaviour by overriding them.
     */
    public void onBind() {

    }

    public void onUpdate() {

    }

    public void onReady() {

    }

    public void onTemperature(int temperature, boolean open) {

    }

    public void onSensor(int value, boolean smooth) {

    }

    public void onMode(int mode) {

    }

    public void onSwitch(boolean pause) {

    }

    /***************************************************************************
     *
     * Device Override
     *
     ***************************************************************************/

    @Override
    public void setDeviceInfo(BleDeviceInfo deviceInfo) {
        // The superclass stores the info first; both flags are then derived from the same object.
        // On null info, withResponse becomes true and expandRangeDevice becomes false.
        super.setDeviceInfo(deviceInfo);
        withResponse = supportsWithResponse(deviceInfo);
        expandRangeDevice = isExpandRange(deviceInfo);
        LogUtils.debug(TAG, "isWithResponse: " + withResponse + ",isExpandRangeDevice:" + expandRangeDevice);
    }

    @Override
    public void dataReadNotify(String serviceUuid, String charUuid, byte[] data) {
        // The branches are tried in order and the first match wins. Every read, matched or not, is
        // then passed to the superclass at the end. Comparisons use case-sensitive equals, except
        // for the battery service.
        LogUtils.debug(TAG, "dataReadNotify" + serviceUuid + ",,," + "charUuid: " + charUuid + ",,data: " + ByteUtils.formatBytes(data));
        // The offset read response is decoded and cached by parseOffset.
        if (serviceUuid.equals(BleConstants.CONFIG_SERVICE) && charUuid.equals(BleConstants.OFFSET_CHAR)) {
            parseOffset(data);

        } else if (serviceUuid.equals(BleConstants.CONFIG_SERVICE) && charUuid.equals(BleConstants.POWER_OFF_CHAR)) {
            parsePowerOffTime(data);

        } else if (serviceUuid.equals(BleConstants.TEMPERATURE_SERVICE) && charUuid.equals(BleConstants.TEMPERATURE_LIMIT_CHAR)) {
            parseTemperatureLimit(data);
        } else if (serviceUuid.equals(BleConstants.SENSOR_SERVICE) && charUuid.equals(BleConstants.STEP_CHAR)) {
            handleStepData(data);
        } else if (serviceUuid.equals(BleConstants.CONFIG_SERVICE) && charUuid.equals(BleConstants.PAIR_KEY_CHAR)) {
            // The key is every byte after the first; it is only logged and never stored.
            byte[] pairKey = new byte[data.length - 1];
            System.arraycopy(data, 1, pairKey, 0, data.length - 1);
            LogUtils.debug(TAG, "dataReadNotify:paireKeyStr " + ByteUtils.bytesToHex(pairKey));
        } else if (serviceUuid.equals(BleConstants.DEVICE_INFO_SERVICE) && charUuid.equals(BleConstants.FIRMWARE_CHAR)) {
            int len = data.length;
            // Values of 10 bytes or fewer are ignored. A trailing zero byte is dropped by copying
            // at most the first 14 bytes; otherwise the whole array is used.
            if (len > 10) {
                byte[] firmWareVersion = new byte[len - 1];
                // Example: a 16-byte value ending in 0 gives a 15-byte buffer. Only the first 14
                // bytes are copied into it, and its last slot stays zero.
                if (data[len - 1] == (byte) 0) {
                    System.arraycopy(data, 0, firmWareVersion, 0, Math.min(len - 1, 14));
                } else {
                    firmWareVersion = data;
                }
                parseFirmwareVersion(firmWareVersion);
            }
        } else if (BleConstants.BATTERY_SERVICE.equalsIgnoreCase(serviceUuid)) {
            if (charUuid.equals(BleConstants.BATTERY_CHAR)) {
                // A battery read is reported as JSON with cmd 0 and the signed first byte, but it
                // is not cached. The notification path below also calls setBattery.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd", 0);
                    jsonObject.put("type", "battery");
                    jsonObject.put("data", data[0]);
                    LogUtils.info(TAG, "dataReadNotify:mListener " + mListener);
                    if (mListener != null) {
                        mListener.onJsonData(getAddress(), jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (serviceUuid.equals(BleConstants.DEVICE_INFO_SERVICE) && charUuid.equals(BleConstants.ADDRESS_CHAR)) {
            // The raw bytes go through hex and back to an ASCII string; the result is only logged.
            String addressStr = ByteUtils.hexToAscii(ByteUtils.bytesToHex(data));
            LogUtils.debug(TAG, "dataReadNotify.address:" + addressStr);
        }
        // Runs after local handling, so the superclass still sees every read.
        super.dataReadNotify(serviceUuid, charUuid, data);
    }

    @Override
    public void dataChangedNotify(String serviceUUID, String charUUID, byte[] data) {
        // Routing is again first-match by UUID pair, with super called at the end. The first three
        // branches ignore case; later ones mix equals and equalsIgnoreCase.
        LogUtils.debug(TAG, "dataChangedNotify toy " + serviceUUID + ",,," + "charUuid: " + charUUID + ",,data: " + ByteUtils.formatBytes(data));
        if (BleConstants.SENSOR_SERVICE.equalsIgnoreCase(serviceUUID) && BleConstants.SENSOR_CHAR.equalsIgnoreCase(charUUID)) {
            if (data != null) {
                // Type 18 carries two unsigned little-endian 16-bit readings: right in bytes 0–1
                // and left in bytes 2–3. For example, 10 02 20 03 gives right 528 and left 800.
                // Shorter packets are dropped silently.
                if (getDeviceInfo().getType() == 18) {
                    if (data.length >= 4) {
                        float right = (float) Math.floor((data[1] & 0xff) * 256 + (data[0] & 0xff));
                        float left = (float) Math.floor((data[3] & 0xff) * 256 + (data[2] & 0xff));
                        int leftInt = (int) LeftSensorCalibration.calibrate(left);
                        int rightInt = (int) RightSensorCalibration.calibrate(right);

                        // The adjusted and zero-point values are read straight after calibrate has
                        // run for the same sample.
                        float rightAdjusted = RightSensorCalibration.getAdjusted();
                        float leftAdjusted = LeftSensorCalibration.getAdjusted();
                        float leftP0 = LeftSensorCalibration.getPZero();
                        float rightP0 = RightSensorCalibration.getPZero();

                        // "both" and "adjustedBoth" are the larger of the left and right values,
                        // taken separately for calibrated and adjusted readings.
                        int max = Math.max(leftInt, rightInt);
                        float adjustedMax = Math.max(leftAdjusted, rightAdjusted);
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("left", leftInt);
                            jsonData.put("right", rightInt);
                            jsonData.put("both", max);
                            jsonData.put("adjustedBoth", adjustedMax);
                            jsonData.put("rawLeft", left);
                            jsonData.put("rawRight", right);
                            jsonData.put("pZeroLeft", leftP0);
                            jsonData.put("pZeroRight", rightP0);

                            JSONObject jsonObject = new JSONObject();
                            // The payload is wrapped as cmd 202, type double_sensor, with the
                            // readings under "data".
                            jsonObject.put("cmd", 202);
                            jsonObject.put("type", "double_sensor");
                            jsonObject.put("data", jsonData);

                            if (mListener != null) {
                                mListener.onJsonData(getAddress(), jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    // Subtype 4 needs exactly three 16-bit values a, b, c and reports 511·a/(b+c).
                    // For example, 100, 200 and 300 give 102.2. Values above 32767 turn negative
                    // in the short cast. A zero sum gives Infinity or NaN, because this is float
                    // division.
                    if (getDeviceInfo().getSubType() == 4) {
                        if (data.length == 6) {
                            short[] smvs = new short[3];
                            smvs[0] = (short) ((data[1] & 0xff) * 256 + (data[0] & 0xff));
                            smvs[1] = (short) ((data[3] & 0xff) * 256 + (data[2] & 0xff));
                            smvs[2] = (short) ((data[5] & 0xff) * 256 + (data[4] & 0xff));
                            float value = 511f * smvs[0] / (smvs[1] + smvs[2]);
                            LogUtils.debug(TAG, "double sensor" + value);
                            if (mListener != null) {
                                mListener.onSensorValue(getAddress(), value);
                            }
                        }
                    }else {
                        // Any other device sends one unsigned 16-bit value. On expand-range
                        // devices it is divided by 10, so 0x01F4 = 500 becomes 50.0.
                        if (data.length == 2) {
                            float value = 1f * ((data[1] & 0xff) * 256 + (data[0] & 0xff));
                            if (expandRangeDevice){
                                value = value / 10;
                            }
                            LogUtils.debug(TAG, "sensor" + value);
                            if (mListener != null) {
                                mListener.onSensorValue(getAddress(), value);
                            }
                        } else {
                            LogUtils.info(TAG, "Sensor invalid data: " + ByteUtils.formatBytes(data));
                        }
                    }
                }
            }
        } else if (BleConstants.SENSOR_SERVICE.equalsIgnoreCase(serviceUUID) && BleConstants.GSENSOR_CHAR.equalsIgnoreCase(charUUID)) {
            // Each pair is a signed little-endian short; the high byte is left unmasked, so its
            // sign carries. For example, 38 FF gives -200. Packets longer than 18 bytes use only
            // the first 18. A 6-byte packet gives three values, and any other length is only
            // logged.
            if (data != null && data.length >= 18) {
                short[] smvs = new short[9];
                smvs[0] = (short) ((data[1] << 8) | (data[0] & 0xff));
                smvs[1] = (short) ((data[3] << 8) | (data[2] & 0xff));
                smvs[2] = (short) ((data[5] << 8) | (data[4] & 0xff));
                smvs[3] = (short) ((data[7] << 8) | (data[6] & 0xff));
                smvs[4] = (short) ((data[9] << 8) | (data[8] & 0xff));
                smvs[5] = (short) ((data[11] << 8) | (data[10] & 0xff));
                smvs[6] = (short) ((data[13] << 8) | (data[12] & 0xff));
                smvs[7] = (short) ((data[15] << 8) | (data[14] & 0xff));
                smvs[8] = (short) ((data[17] << 8) | (data[16] & 0xff));
                LogUtils.debug(TAG, "GSensor data111, value: " + Arrays.toString(smvs));
                if (mListener != null) {
                    mListener.onGSensorData(getAddress(), smvs);
                }
            } else if (data != null && data.length == 6) {
                short[] smvs = new short[3];

                smvs[0] = (short) ((data[1] << 8) | (data[0] & 0xff));
                smvs[1] = (short) ((data[3] << 8) | (data[2] & 0xff));
                smvs[2] = (short) ((data[5] << 8) | (data[4] & 0xff));
                LogUtils.debug(TAG, "GSensor smv45, value: " + Arrays.toString(smvs));
                if (mListener != null) {
                    mListener.onGSensorData(getAddress(), smvs);
                }

            } else{
                LogUtils.debug(TAG, "GSensor data, invalid data.");
            }
        } else if (BleConstants.SENSOR_SERVICE.equalsIgnoreCase(serviceUUID) && BleConstants.STEP_CHAR.equalsIgnoreCase(charUUID)) {
            // Shares handleStepData with the read path, so reads and notifications both end in
            // onSteps.
            handleStepData(data);
        }else if (serviceUUID.equals(BleConstants.SENSOR_SERVICE) && charUUID.equals(BleConstants.PWM_DUMP_CHAR)) {
            if (data != null && data.length == 4) {
                // Each motor value is unsigned little-endian (0..65535); the pair is reported as
                // cmd 206, type pwm_dump. Packets that are not exactly 4 bytes are ignored.
                int motor0 = (data[1] & 0xff) << 8 | (data[0] & 0xff);
                int motor1 = (data[3] & 0xff) << 8 | (data[2] & 0xff);

                JSONObject jsonData = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonData.put("motor0", motor0);
                    jsonData.put("motor1", motor1);

                    jsonObject.put("cmd", 206);
                    jsonObject.put("type", "pwm_dump");
                    jsonObject.put("data", jsonData);

                    if (mListener != null) {
                        mListener.onJsonData(getAddress(), jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (serviceUUID.equals(BleConstants.TEMPERATURE_SERVICE) && charUUID.equals(BleConstants.TEMPERATURE_CHAR)) {
            if (data != null && data.length >= 2) {
                // Unsigned little-endian from the first two bytes; extra bytes are ignored, and
                // the raw number goes to onTemperatureValue.
                int temp = (data[1] & 0xff) << 8 | (data[0] & 0xff);
                LogUtils.debug(TAG, "temperature: " + temp);
                if (mListener != null) {
                    mListener.onTemperatureValue(getAddress(), temp);
                }
            }
        } else if (serviceUUID.equals(BleConstants.KEY_SERVICE) && charUUID.equals(BleConstants.KEY_MODE_CHAR)) {
            if (data != null && data.length >= 4) {
                // Caches byte 3 as the key mode, then asks for the temperature limit. The reply to
                // that read is handled by the temperature-limit branch of dataReadNotify.
                setKeyMode(data[3]);
                LogUtils.debug(TAG, "Key mode: " + data[3]);
                readTemperature();
            }
        } else if (BleConstants.SENSOR_SERVICE.equalsIgnoreCase(serviceUUID)) {
            if (charUUID.equals(BleConstants.STANDARDIZE_CHAR)) {
                int deviceSubType = getDeviceInfo().getSubType();
                int deviceType = getDeviceInfo().getType();
                if (deviceType == 6) {
                    if (deviceSubType == 14) {

                        LogUtils.debug(TAG, "biaoding toy " + serviceUUID + ",,," + "charUuid: " + charUUID + ",,data: " + ByteUtils.formatBytes(data));
                        JSONObject jsonData = new JSONObject();

                        if (data != null && data.length >= 2) {
                            try {
                                // Byte 0 selects the command and byte 1 is a status. Unlike the
                                // rest of this class, the payload fields here are big-endian. For
                                // example, 01 02 01 F4 reports writeBase with value 500.0.
                                switch (data[0]) {
                                    case 0x01: {
                                        jsonData.put("comand", "writeBase");
                                        if (data[1] == 0x02) {
                                            jsonData.put("result", true);
                                            int base = (data[2] & 0xff) << 8 | (data[3] & 0xff);
                                            jsonData.put("value", (double) base);
                                        }
                                        break;
                                    }
                                    case 0x02: {
                                        jsonData.put("comand", "writePressValue");
                                        if (data[1] == 0x04) {
                                            jsonData.put("result", true);
                                            int freq = (data[2] & 0xff) << 8 | (data[3] & 0xff);
                                            jsonData.put("value_freq", freq);
                                            int val = (data[4] & 0xff) << 8 | (data[5] & 0xff);
                                            jsonData.put("value_k", val);
                                        }
                                        break;
                                    }
                                    case 0x03: {
                                        jsonData.put("comand", "readFreqK");
                                        if (data[1] == 0x04) {
                                            jsonData.put("result", true);
                                            int freq = (data[2] & 0xff) << 8 | (data[3] & 0xff);
                                            jsonData.put("value_freq", freq);
                                            int val = (data[4] & 0xff) << 8 | (data[5] & 0xff);
                                            jsonData.put("value_k", val);
                                        }
                                        break;
                                    }
                                    case 0x04: {
                                        jsonData.put("comand", "writeFreqK");
                                        break;
                                    }
                                    case 0x05: {
                                        jsonData.put("comand", "autoAdjust");
                                        break;
                                    }
                                    case 0x06: {
                                        jsonData.put("comand", "readMaxFreq");
                                        if (data[1] == 0x04) {
                                            jsonData.put("result", true);
                                            // The max frequency is a 32-bit big-endian value in
                                            // bytes 2..5.
                                            int freq = (data[2] & 0xff) << 24 | (data[3] & 0xff) << 16 |
                                                    (data[4] & 0xff) << 8 | (data[5] & 0xff);
                                            jsonData.put("value_freq", freq);
                                        }
                                        break;
                                    }
                                }
                                // After the switch, status 0 forces result false and status 1
                                // forces result true. Statuses 2 and 4 have already set the result
                                // inside their cases. An unknown command byte leaves only the
                                // result key, if any.
                                if (data[1] == 0x00) {
                                    jsonData.put("result", false);
                                }
                                if (data[1] == 0x01) {
                                    jsonData.put("result", true);
                                }
                                if (mListener != null) {
                                    // Unlike the other JSON callbacks, this object is sent bare,
                                    // without a cmd/type/data envelope.
                                    mListener.onJsonData(getAddress(), jsonData.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else if (BleConstants.BATTERY_SERVICE.equalsIgnoreCase(serviceUUID)) {
            if (charUUID.equals(BleConstants.BATTERY_CHAR)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd", 0);
                    jsonObject.put("type", "battery");
                    jsonObject.put("data", data[0]);
                    // On this notification path the battery level is also stored through
                    // setBattery, which the read path does not do.
                    setBattery(data[0]);
                    if (mListener != null) {
                        mListener.onJsonData(getAddress(), jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (BleConstants.DTOS_ALARM_SERVICE.equalsIgnoreCase(serviceUUID)) {
            if (charUUID.equals(BleConstants.DTOS_ALARM_CHAR)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    LogUtils.debug(TAG, "dtos alarm callback:" + ByteUtils.formatBytes(data));
                    // Only exactly 10-byte packets are decoded; other lengths produce no callback.
                    if (data.length == 10) {
                        JSONObject alarmInfo = new JSONObject();
                        long countdownWithUs = bytesToLong(data);
                        // The count is rounded up against 16,000,000. So 0 gives 0, 8,000,000
                        // gives 1, and 24,000,000 gives 2.
                        int countdown = (int) Math.ceil(countdownWithUs / 16000000f);
                        LogUtils.debug(TAG, "countdownWithUs: " + countdownWithUs + ",countdown: " + countdown
                                + ",lastCountdown: " + lastCountdown + ",closeAlarm:" + closeAlarm);
                        // On zero, open is false. A pending closeAlarm is consumed without a ring.
                        // Otherwise ring is reported only if the previous count was 1: a sequence
                        // of 3, 2, 1, 0 rings, but 3 then 0 does not.
                        if (countdown == 0) {
                            alarmInfo.put("open", false);
                            LogUtils.debug(TAG, "countdown: " + countdown + ",lastCountdown: " + lastCountdown + ",closeAlarm:" + closeAlarm);
                            if (closeAlarm) {
                                closeAlarm = false;
                            } else {
                                if (lastCountdown == 1) {
                                    alarmInfo.put("ring", true);
                                    alarmInfo.put("countdown", countdown);
                                }
                            }

                        } else {
                            // A nonzero count also clears a pending close mark, so the mark
                            // suppresses a ring only when the very next notification is zero.
                            if (closeAlarm) {
                                closeAlarm = false;
                            }
                            alarmInfo.put("open", true);
                            alarmInfo.put("countdown", countdown);
                        }
                        // Updated on every decoded alarm packet, so the ring check always compares
                        // with the immediately preceding notification.
                        lastCountdown = countdown;
                        jsonObject.put("cmd", 208);
                        jsonObject.put("type", "alarm_notify");
                        jsonObject.put("data", alarmInfo);
                        if (mListener != null) {
                            mListener.onJsonData(getAddress(), jsonObject.toString());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The superclass receives every notification after local handling, including ones handled
        // above.
        super.dataChangedNotify(serviceUUID, charUUID, data);
    }

    /***************************************************************************
     *
     * Public
     *
     ***************************************************************************/

     public void markCloseAlarm() {
         // This has an effect only for alarm VERSION_3 or dream VERSION_2; a null version matches
         // neither, and the flag stays unchanged.
         if (getAlarmVersion() == AlarmVersion.VERSION_3 || getDreamVersion() == DreamVersion.VERSION_2){
             closeAlarm = true;
         }
    }
    /**
     * Each enable method only toggles one characteristic through the superclass enableNotify.
     * Motor, lamp, status, timer and data notifications have no branch in dataChangedNotify and
     * reach only the superclass.
     */
    public void enableKeyNotify(boolean enable) {
        enableNotify(BleConstants.KEY_SERVICE, BleConstants.KEY_MODE_CHAR, enable);
    }
    public void enableMotorNotify() {
        enableNotify(BleConstants.MOTOR_SERVICE, BleConstants.MOTOR_CHAR, true);
    }

    public void enableLampNotify() {
        enableNotify(BleConstants.LAMP_SERVICE, BleConstants.LAMP_CHAR, true);
    }

    public void enableTemperatureNotify(boolean enable) {
        enableNotify(BleConstants.TEMPERATURE_SERVICE, BleConstants.TEMPERATURE_CHAR, enable);
    }

    public void enableSensorNotification(boolean enable) {
        LogUtils.info(TAG, "enableSensorNotification enable: " + enable);
        enableNotify(BleConstants.SENSOR_SERVICE, BleConstants.SENSOR_CHAR, enable);
    }

    public void enableGSensorDataNotification(boolean enable) {
        LogUtils.info(TAG, "enableGSensorDataNotification enable: " + enable);
        enableNotify(BleConstants.SENSOR_SERVICE, BleConstants.GSENSOR_CHAR, enable);
    }

    void enableMotionNotify(boolean enable) {
        // Motion notifications arrive on the sensor service, where dataChangedNotify handles only
        // STANDARDIZE_CHAR; they pass on to super.
        enableNotify(BleConstants.SENSOR_SERVICE, BleConstants.MOTION_CHAR, enable);
    }
    public void enableStandardizeNotify(boolean enable) {
        LogUtils.info(TAG, "enableStandardizeNotify enable: " + enable + ",," + BleConstants.SENSOR_SERVICE +
                " ，，" + BleConstants.STANDARDIZE_CHAR);
        // Replies to writeStandardizeData come back on this characteristic and are decoded by the
        // standardize branch of dataChangedNotify.
        enableNotify(BleConstants.SENSOR_SERVICE, BleConstants.STANDARDIZE_CHAR, enable);
    }


    public void enablePwmDumpNotify(boolean enable) {
        LogUtils.debug(TAG, "enablePwmDumpNotify enable: " + enable + ",," + BleConstants.SENSOR_SERVICE +
                " ，，" + BleConstants.PWM_DUMP_CHAR);
        enableNotify(BleConstants.SENSOR_SERVICE, BleConstants.PWM_DUMP_CHAR, enable);
    }

    public void enableDtosAlarmNotify(boolean enable) {
        LogUtils.info(TAG, "enableDtosAlarmNotify enable: " + enable);
        // Must be on for the alarm countdown, ring and closeAlarm logic in dataChangedNotify to
        // receive packets.
        enableNotify(BleConstants.DTOS_ALARM_SERVICE, BleConstants.DTOS_ALARM_CHAR, enable);
    }
    public void enableStatusNotify() {
        enableNotify(BleConstants.STATUS_SERVICE, BleConstants.STATUS_CHAR, true);
    }

    public void enableTimerNotify() {
        enableNotify(BleConstants.TIMER_SERVICE, BleConstants.TIMER_CHAR, true);
    }

    public void enableDataNotify() {
        enableNotify(BleConstants.DATA_SERVICE, BleConstants.DATA_NOTIFY_CHAR, true);
    }

    public void enableTimerStateNotify() {
        enableNotify(BleConstants.TIMER_SERVICE, BleConstants.TIMER_STATE_CHAR, true);
    }
    public void enableDataValueNotify() {
        enableNotify(BleConstants.DATA_SERVICE, BleConstants.DATA_VALUE_CHAR, true);
    }

    public void enableDataStatusNotify() {
        enableNotify(BleConstants.DATA_SERVICE, BleConstants.DATA_STATUS_CHAR, true);
    }

    /***************************************************************************
     *
     * Public
     *
     ***************************************************************************/

    public void setListener(ToyListener listener) {
        // Sets both the typed and the superclass reference. Passing null stops every callback,
        // because each dispatch here checks for null.
        mListener = listener;
        this.listener = listener;
        LogUtils.debug(TAG, "mListener " + mListener);
    }

    /***************************************************************************
     *
     * ToyListener
     *
     ***************************************************************************/

    public static abstract class ToyListener {

        public void onJsonData(String address, String jsonData) { }

        @SuppressWarnings("UnusedParameters")
        public void onGSensorData(String address, short[] smvs) { }

        @SuppressWarnings("UnusedParameters")
        public void onSteps(String address, int steps) { }

        @SuppressWarnings("UnusedParameters")
        public void onSensorValue(String address, float value) { }

        @SuppressWarnings("UnusedParameters")
        public void onTemperatureValue(String address, int temp) { }
    }

    /***************************************************************************
     *
     * Read
     *
     ***************************************************************************/

    public void readPowerOffTime() {
        // Each read's result is handled later by the matching branch of dataReadNotify, not
        // returned here.
        readCharacteristic(BleConstants.CONFIG_SERVICE, BleConstants.POWER_OFF_CHAR);
    }

    public void readTemperature() {
        // Reads the limit characteristic, not the live temperature; the result is decoded by
        // parseTemperatureLimit.
        readCharacteristic(BleConstants.TEMPERATURE_SERVICE, BleConstants.TEMPERATURE_LIMIT_CHAR);
    }

    public void readOffset() {
        readCharacteristic(BleConstants.CONFIG_SERVICE, BleConstants.OFFSET_CHAR);
    }

    void readPairKey() {
        readCharacteristic(BleConstants.CONFIG_SERVICE, BleConstants.PAIR_KEY_CHAR);
    }

    public void readMotionState() {
        // Reads the step characteristic; the reply goes through handleStepData to onSteps.
        readCharacteristic(BleConstants.SENSOR_SERVICE, BleConstants.STEP_CHAR);
    }

    public byte getKeyMode() {
        return keyMode;
    }

    public short getPowerOffTime() {
        return powerOffTime;
    }

    public int getOffset() {
        return offset;
    }

    public short getTemperatureLimit() {
        return temperatureLimit;
    }

    public void resetKeyMode() {
        // Sends and caches -1, which goes out as the byte 0xFF.
        writeKeyMode((byte) -1);
    }

    public void parseOffset(byte[] data) {
        // At least 5 bytes are required, matching the packet writeOffset builds, though only bytes
        // 1–2 are decoded. For example, 04 2C 01 00 00 gives 300.
        if (data == null || data.length < 5) {
            return;
        }
        int offset = (data[2] & 0xff) * 256 + (data[1] & 0xff);
        LogUtils.debug(TAG, "offset: " + offset);
        setOffset(offset);
    }

    public void parseTemperatureLimit(byte[] data) {
        if (data == null || data.length < 3) {
            return;
        }
        // Little-endian bytes 1–2. The short cast makes values from 0x8000 upward negative.
        short limit = (short) ((data[1] & 0xff) | ((data[2] & 0xff) << 8));
        LogUtils.debug(TAG, "temperature limit: " + limit);
        setTemperatureLimit(limit);
    }

    public void parsePowerOffTime(byte[] data) {
        if (data == null || data.length < 3) {
            return;
        }
        // Byte 2 is not masked, but the short cast keeps only the low 16 bits, so the result
        // matches the masked form. For example, 02 58 02 gives 600.
        short powerOff = (short) ((data[1] & 0xff) | (data[2] << 8));
        LogUtils.debug(TAG, "time to power off: " + powerOff);
        setPowerOffTime(powerOff);
    }


    /***************************************************************************
     *
     * Write
     *
     ***************************************************************************/

    public boolean writeOffset(int offset) {
        // Byte 0 counts the four bytes after it. The value is little-endian in bytes 1–2, so 300
        // goes out as 2C 01, and only the low 16 bits are sent. The cache is updated before the
        // write is attempted.
        byte[] packet = new byte[5];
        packet[0] = 4;
        packet[1] = (byte) (offset & 0xff);
        packet[2] = (byte) ((offset >> 8) & 0xff);
        packet[3] = 0;
        packet[4] = 0;
        setOffset(offset);
        return writeDirect(BleConstants.CONFIG_SERVICE, BleConstants.OFFSET_CHAR, packet, false);
    }

    public boolean writePowerOffTime(short time) {
        byte[] packet = new byte[3];
        // Byte 0 counts the two value bytes that follow; the layout matches what parsePowerOffTime
        // decodes.
        packet[0] = 2;
        packet[1] = (byte) (time & 0xff);
        packet[2] = (byte) ((time >> 8) & 0xff);
        setPowerOffTime(time);
        return writeDirect(BleConstants.CONFIG_SERVICE, BleConstants.POWER_OFF_CHAR, packet, false);
    }

    public boolean writeTemperatureLimit(short limit) {
        byte[] packet = new byte[4];
        // The trailing 30 is a fixed field. Of the config writes, only this one calls prepareWrite
        // before sending.
        packet[0] = 3;
        packet[1] = (byte) (limit & 0xff);
        packet[2] = (byte) ((limit >> 8) & 0xff);
        packet[3] = 30;
        prepareWrite();
        setTemperatureLimit(limit);
        return writeDirect(BleConstants.TEMPERATURE_SERVICE, BleConstants.TEMPERATURE_LIMIT_CHAR, packet, false);
    }

    public boolean writeKeyMode(byte mode) {
        // The leading 3, 4, 3 are fixed header bytes, and the mode goes in the last byte, the same
        // byte the key-mode notification reads back.
        byte[] packet = new byte[4];
        packet[0] = 3;
        packet[1] = 4;
        packet[2] = 3;
        packet[3] = mode;
        setKeyMode(mode);
        return writeDirect(BleConstants.KEY_SERVICE, BleConstants.KEY_MODE_CHAR, packet, false);
    }

    /***************************************************************************
     *
     * Control
     *
     ***************************************************************************/

    public boolean writeBrightness(byte brightness) {
        // Control packets are built from 5-byte blocks [4, channel, a, b, flag]. Primary blocks
        // repeat the level; secondary blocks carry the level followed by 100. This one is a lone
        // secondary block, with no group-command byte.
        if (brightness > 100) {
            brightness = 100;
        }
        byte[] packet = new byte[5];
        packet[0] = 4;
        packet[1] = BleConstants.SECONDARY_CHANNEL;
        packet[2] = brightness;
        packet[3] = (byte) 100;
        packet[4] = 0;
        return writeDirect(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, packet, withResponse);
    }

    public boolean writeLevel(byte level) {
        // Raised to minLevel but not capped at 100. A single primary block follows the
        // group-command header, and byte 0 (6) counts the bytes after it.
        if(level < minLevel) level = minLevel;
        byte[] levelPacket = new byte[7];
        levelPacket[0] = 6;
        levelPacket[1] = BleConstants.GROUP_COMMAND;
        levelPacket[2] = 4;
        levelPacket[3] = BleConstants.PRIMARY_CHANNEL;
        levelPacket[4] = level;
        levelPacket[5] = level;
        levelPacket[6] = 0;
        return writeQueued(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, levelPacket, withResponse);
    }

    public boolean writeGroupSwitch(byte left, byte right) {
        // Outside type 18, a zero left is raised to 1; right is not. Right goes in the primary
        // block and left in the secondary one.
        if (getDeviceInfo().getType() != 18) {
            if (left == 0) {
                left = 1;
            }
        }
        if (left > 100) {
            left = 100;
        }
        if (right > 100) {
            right = 100;
        }
        byte vibr_b = 0;
        byte rotator_b = 0;
        int subType = getDeviceInfo().getSubType();
        // Only subtype 98 sets the flag byte in both blocks to 1; every other subtype leaves them
        // at 0.
        switch (subType) {
            case 98:
                vibr_b = 1;
                rotator_b = 1;
                break;
            default:
                break;
        }
        byte[] packet = new byte[12];
        packet[0] = 11;
        packet[1] = BleConstants.GROUP_COMMAND;
        packet[2] = 4;
        packet[3] = BleConstants.PRIMARY_CHANNEL;
        packet[4] = right;
        packet[5] = right;
        packet[6] = vibr_b;
        packet[7] = 4;
        packet[8] = BleConstants.SECONDARY_CHANNEL;
        packet[9] = left;
        packet[10] = 100;
        packet[11] = rotator_b;
        return writeQueued(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, packet, withResponse);
    }

    /**
     * Outside type 18, a zero left or right is raised to 1. Velocity fills the primary block,
     * while left and right fill two secondary blocks with flags 0 and 1. No minLevel floor is
     * applied.
     */
    public boolean writeGroupQueued(byte left, byte right, byte velocity) {
        LogUtils.debug(TAG, "writeGroupWithQueue, subType: " + getDeviceInfo().getSubType());
        if (getDeviceInfo().getType() != 18) {
            if (left == 0) {
                left = 1;
            }
            if (right == 0) {
                right = 1;
            }
        }

        if (left > 100) {
            left = 100;
        }
        if (velocity > 100) {
            velocity = 100;
        }
        if (right > 100) {
            right = 100;
        }
        byte[] data = new byte[17];
        data[0] = 16;
        data[1] = BleConstants.GROUP_COMMAND;
        data[2] = 4;
        data[3] = BleConstants.PRIMARY_CHANNEL;
        data[4] = velocity;
        data[5] = velocity;
        data[6] = 0;
        data[7] = 4;
        data[8] = BleConstants.SECONDARY_CHANNEL;
        data[9] = left;
        data[10] = 100;
        data[11] = 0;
        data[12] = 4;
        data[13] = BleConstants.SECONDARY_CHANNEL;
        data[14] = right;
        data[15] = 100;
        data[16] = 1;
        return writeQueued(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, data, withResponse);
    }

    /**
     * Same 17-byte layout as writeGroupQueued, but velocity is also raised to minLevel, subtype 62
     * sets the primary flag, and the packet goes through writeDirect.
     */
    public boolean writeGroupMode(byte left, byte right, byte velocity) {
        LogUtils.debug(TAG, "writeGroup, subType: " + getDeviceInfo().getSubType());
        if (getDeviceInfo().getType() != 18) {
            if (left == 0) {
                left = 1;
            }
            if (right == 0) {
                right = 1;
            }
        }

        if (left > 100) {
            left = 100;
        }
        if (velocity > 100) {
            velocity = 100;
        }
        if (velocity < minLevel) {
            velocity = minLevel;
        }
        if (right > 100) {
            right = 100;
        }

        byte fire = 0;
        int subType = getDeviceInfo().getSubType();
        switch (subType) {
            case 62:
                fire = 1;
                break;
        }
        byte[] data = new byte[17];
        data[0] = 16;
        data[1] = BleConstants.GROUP_COMMAND;
        data[2] = 4;
        data[3] = BleConstants.PRIMARY_CHANNEL;
        data[4] = velocity;
        data[5] = velocity;
        data[6] = fire;
        data[7] = 4;
        data[8] = BleConstants.SECONDARY_CHANNEL;
        data[9] = left;
        data[10] = 100;
        data[11] = 0;
        data[12] = 4;
        data[13] = BleConstants.SECONDARY_CHANNEL;
        data[14] = right;
        data[15] = 100;
        data[16] = 1;

        return writeDirect(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, data, withResponse);
    }

    /**
     * There is no zero-to-1 raise here. Subtype 45 sets the fire flag and skips the minLevel floor
     * on right. Subtype 98 takes the default path, so right is floored, and the second switch then
     * sets both flags.
     */
    public boolean writeGroupDirect(byte left, byte right) {
        if (left > 100) {
            left = 100;
        }
        if (right > 100) {
            right = 100;
        }
        byte fire = 0;
        int subType = getDeviceInfo().getSubType();
        switch (subType) {
            case 45:
                fire = 1;
                break;
            default:
                if(right < minLevel) right = minLevel;
                break;
        }
        byte rotator_b = 0;
        switch (subType) {
            case 98:
                fire = 1;
                rotator_b = 1;
                break;
        }
        byte[] data = new byte[12];
        data[0] = 11;
        data[1] = BleConstants.GROUP_COMMAND;
        data[2] = 4;
        data[3] = BleConstants.PRIMARY_CHANNEL;
        data[4] = right;
        data[5] = right;
        data[6] = fire;
        data[7] = 4;
        data[8] = BleConstants.SECONDARY_CHANNEL;
        data[9] = left;
        data[10] = 100;
        data[11] = rotator_b;
        return writeDirect(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, data, withResponse);
    }
    /**
     * A single primary block with zero values and no group-command byte, sent through the queue.
     */
    public boolean sendOpenCommand() {
        byte[] openCmd = {0x04, BleConstants.PRIMARY_CHANNEL, 0, 0, 0};
        return writeQueued(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, openCmd, withResponse);
    }

    /**
     * Two primary blocks, left then right. Only left is raised to minLevel. The flags default to
     * fire 0 and rotator 1, and subtype 41 swaps them.
     */
    public boolean writeLevelsPair(byte left, byte right) {
        if (left > 100) {
            left = 100;
        }
        if(left < minLevel) left = minLevel;
        if (right > 100) {
            right = 100;
        }
        byte fire = 0;
        byte rotator_b = 1;
        if (41 == getDeviceInfo().getSubType()) {
            fire = 1;
            rotator_b = 0;
        }
        byte[] data = new byte[12];
        data[0] = 12 - 1;
        data[1] = BleConstants.GROUP_COMMAND;
        data[2] = 4;
        data[3] = BleConstants.PRIMARY_CHANNEL;
        data[4] = left;
        data[5] = left;
        data[6] = fire;
        data[7] = 4;
        data[8] = BleConstants.PRIMARY_CHANNEL;
        data[9] = right;
        data[10] = right;
        data[11] = rotator_b;
        return writeQueued(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, data, withResponse);
    }

    /**
     * thrust becomes the value of the second primary block. Outside type 18, zero is raised to 1
     * only for left1 and left2. Right is floored at minLevel.
     */
    public boolean writeGroupLevels(byte left1, byte left2, byte right, byte thrust) {
        int deviceType = getDeviceInfo().getType();
        int deviceSubType = getDeviceInfo().getSubType();
        LogUtils.debug(TAG, "writeGroupWithQueue, type: " + deviceType + ", subType: " + deviceSubType);
        if (deviceType != 18) {
            if (left1 == 0) {
                left1 = 1;
            }
            if (left2 == 0) {
                left2 = 1;
            }
        }

        if (left1 > 100) {
            left1 = 100;
        }
        if (right > 100) {
            right = 100;
        }
        if (right < minLevel) {
            right = minLevel;
        }
        if (left2 > 100) {
            left2 = 100;
        }
        if (thrust > 100) {
            thrust = 100;
        }
        // Two primary blocks (right, then thrust) followed by two secondary blocks (left1, then
        // left2), with flags 0, 1, 0, 1: 2 header bytes plus 4 blocks of 5 gives 22.
        byte[] data = new byte[22];
        data[0] = 21;
        data[1] = BleConstants.GROUP_COMMAND;
        data[2] = 4;
        data[3] = BleConstants.PRIMARY_CHANNEL;
        data[4] = right;
        data[5] = right;
        data[6] = 0;
        data[7] = 4;
        data[8] = BleConstants.PRIMARY_CHANNEL;
        data[9] = thrust;
        data[10] = thrust;
        data[11] = 1;
        data[12] = 4;
        data[13] = BleConstants.SECONDARY_CHANNEL;
        data[14] = left1;
        data[15] = 100;
        data[16] = 0;
        data[17] = 4;
        data[18] = BleConstants.SECONDARY_CHANNEL;
        data[19] = left2;
        data[20] = 100;
        data[21] = 1;
        return writeQueued(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, data, withResponse);
    }

    /**
     * Builds the same packet as writeGroupLevels with the same clamping, but without logging, and
     * sends it with writeDirect instead of the queue.
     */
    public boolean writeGroupLevelsDirect(byte left1, byte left2, byte right, byte thrust) {
        int deviceType = getDeviceInfo().getType();
        if (deviceType != 18) {
            if (left1 == 0) {
                left1 = 1;
            }
            if (left2 == 0) {
                left2 = 1;
            }
        }

        if (left1 > 100) {
            left1 = 100;
        }
        if (right > 100) {
            right = 100;
        }
        if (right < minLevel) {
            right = minLevel;
        }
        if (left2 > 100) {
            left2 = 100;
        }
        if (thrust > 100) {
            thrust = 100;
        }
        byte[] data = new byte[22];
        data[0] = 21;
        data[1] = BleConstants.GROUP_COMMAND;
        data[2] = 4;
        data[3] = BleConstants.PRIMARY_CHANNEL;
        data[4] = right;
        data[5] = right;
        data[6] = 0;
        data[7] = 4;
        data[8] = BleConstants.PRIMARY_CHANNEL;
        data[9] = thrust;
        data[10] = thrust;
        data[11] = 1;
        data[12] = 4;
        data[13] = BleConstants.SECONDARY_CHANNEL;
        data[14] = left1;
        data[15] = 100;
        data[16] = 0;
        data[17] = 4;
        data[18] = BleConstants.SECONDARY_CHANNEL;
        data[19] = left2;
        data[20] = 100;
        data[21] = 1;
        return writeDirect(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, data, withResponse);
    }

    // Status Query
    public boolean sendQueryStatus() {
        // Three bytes, with command 17. It always passes false for the response flag, whatever
        // withResponse says.
        byte[] data = new byte[3];
        data[0] = 3;
        data[1] = 17;
        data[2] = 0;
        return writeQueued(BleConstants.CONTROL_SERVICE, BleConstants.CONTROL_CHAR, data, false);
    }

    /**
     * The caller builds the whole packet; the reply is decoded by the standardize branch of
     * dataChangedNotify once enableStandardizeNotify is on.
     */
    protected boolean writeStandardizeData(byte[] packet) {
        return writeDirect(BleConstants.SENSOR_SERVICE, BleConstants.STANDARDIZE_CHAR, packet, false);
    }

    /***************************************************************************
     *
     * Status
     *
     ***************************************************************************/

    public boolean isReady() {
        return ready;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public boolean isRinging() {
        return ringing;
    }

    public boolean isVibrating() {
        return vibrating;
    }

    public boolean isOperating() {
        return operating;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public boolean isKeyPressed() {
        return keyPressed;
    }

    public boolean isDreamlandEnabled() {
        return dreamlandEnabled;
    }

    public boolean isAlarmSupported() {
        return alarmSupported;
    }

    public AlarmVersion getAlarmVersion() {
        return alarmVersion;
    }

    public DreamVersion getDreamVersion() {
        return dreamVersion;
    }

    public boolean isStandardized() {
        return standardized;
    }

    /**
     * The ready, sleeping, ringing and alarm-enabled setters are package-private; the others below
     * are public.
     */
    void setReady(boolean ready) {
        this.ready = ready;
    }

    void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    void setRinging(boolean ringing) {
        this.ringing = ringing;
    }

    public void setVibrating(boolean vibrating) {
        this.vibrating = vibrating;
    }

    public void setOperating(boolean operating) {
        this.operating = operating;
    }

    public void setStandardized(boolean standardized) {
        this.standardized = standardized;
    }

    void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    /**
     * Keeps the two alarm fields consistent by setting them together; parseFirmwareVersion uses
     * this.
     */
    public void setAlarmVersion(boolean alarmSupported, AlarmVersion version) {
        this.alarmSupported = alarmSupported;
        alarmVersion = version;
    }

    public void setDreamVersion(boolean dreamlandEnabled, DreamVersion version) {
        this.dreamlandEnabled = dreamlandEnabled;
        dreamVersion = version;
    }

    public void setTemperatureLimit(short temperatureLimit) {
        this.temperatureLimit = temperatureLimit;
    }

    public void setPowerOffTime(short powerOffTime) {
        this.powerOffTime = powerOffTime;
    }

    public void setKeyPressed(boolean keyPressed) {
        this.keyPressed = keyPressed;
    }

    public void setKeyMode(byte keyMode) {
        this.keyMode = keyMode;
    }

    /**
     * The floor is read by writeLevel, writeGroupMode, writeGroupDirect, writeLevelsPair and both
     * writeGroupLevels variants.
     */
    public void setMinLevel(byte minLevel) {
        this.minLevel = minLevel;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /***************************************************************************
     *
     * Alarm (DTOS/DREAMLAND/Alarms)
     *
     ***************************************************************************/

    public void sendAlarms(List<byte[]> scripts, VTAlarm alarms) {

    }

    public void setAlarmCalendar(Calendar calendar, int index) {

    }

    public void setDelayTime(long millis) {

    }

    public void setTimeWindow(int start, int end, int offset) {

    }

    public void setTimeAlarm(Calendar calendar, long millis, int window) {

    }

    @Deprecated
    public void setLegacyAlarm(VTAlarm alarms) {

    }

    @Deprecated
    public void setLegacyValue(int value) {

    }

    public void sendBatch(List<byte[]> scripts) {

    }

    public void setScripts(List<VTKvdbScript> scripts) {

    }

    public void closeDreamland() {
        // For dream VERSION_2 this always ends with closeAlarm set, because markCloseAlarm accepts
        // that version too; other versions do nothing.
        LogUtils.debug(TAG, "closeDreamland dreamVersion: " + getDreamVersion());
        if (getDreamVersion() == DreamVersion.VERSION_2){
            markCloseAlarm();
        }
    }

    private void parseFirmwareVersion(byte[] firmWareVersion) {
        // The bytes are turned into text through a hex round trip, then split on dots. Subtype 29
        // gets alarm VERSION_1 whatever the text says.
        String firmWareVersionHex = ByteUtils.bytesToHex(firmWareVersion);
        String firmWareVersionString = ByteUtils.hexToAscii(firmWareVersionHex);
        int subType = getDeviceInfo().getSubType();
        switch (subType) {
            case 29:
                setAlarmVersion(true, AlarmVersion.VERSION_1);
                break;
            case 34:
            case 30:
                String[] split = firmWareVersionString.split("\\.");
                // At least four fields are needed, and the third is read as hex. In "1.0.A.3" it
                // is 10, so alarm VERSION_2 and dream VERSION_1 are set; a 1 gives VERSION_1 only.
                // A non-hex third field makes parseInt throw NumberFormatException, and nothing
                // here catches it.
                if (split.length > 3) {
                    int v = Integer.parseInt(split[2], 16);
                    if (v == 1) {
                        setAlarmVersion(true, AlarmVersion.VERSION_1);
                    } else if (v >= 2) {
                        setAlarmVersion(true, AlarmVersion.VERSION_2);
                        setDreamVersion(true, DreamVersion.VERSION_1);
                    }
                }
                break;
            case 32:
                split = firmWareVersionString.split("\\.");
                // Subtype 32 reacts only to values of 2 or more; other subtypes leave both
                // versions unchanged.
                if (split.length > 3) {
                    int v = Integer.parseInt(split[2], 16);
                    if (v >= 2) {
                        setAlarmVersion(true, AlarmVersion.VERSION_2);
                        setDreamVersion(true, DreamVersion.VERSION_1);
                    }
                }
                break;
        }
        LogUtils.debug(TAG, "alarmVersion: " + alarmVersion + ",firmWareVersion: " + firmWareVersionString);
    }
    private void handleStepData(byte[] data) {
        if (data != null && data.length >= 4) {
            // A 32-bit little-endian count taken from the first four bytes. Leaving the top byte
            // unmasked changes nothing, because shifting by 24 discards the sign extension. For
            // example, 10 27 00 00 gives 10000.
            int step = (data[0] & 0xff) | ((data[1] & 0xff) << 8) | ((data[2] & 0xff) << 16) | (data[3] << 24);
            LogUtils.debug(TAG, "steps: " + step);
            if (mListener != null) {
                mListener.onSteps(getAddress(), step);
            }
        } else {
            LogUtils.debug(TAG, "GSenor steps, invalid data.");
        }
    }
    protected boolean supportsWithResponse(BleDeviceInfo deviceInfo) {
        // Null info gives true. Type 2 gives false for the listed subtypes and true otherwise.
        // Type 6 gives false only for subtype 14. Type 18 always gives false, and any other type
        // gives true.
        if (deviceInfo != null) {
            int deviceSubType = deviceInfo.getSubType();
            int deviceType = deviceInfo.getType();
            LogUtils.debug(TAG, "deviceType: " + deviceType + ",deviceSubType:" + deviceSubType);
            switch (deviceType) {
                case 2:
                    switch (deviceSubType) {
                        case 32:
                        case 33:
                        case 28:
                        case 38:
                        case 39:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 36:
                        case 31:
                            return false;
                    }
                    return true;
                case 6:
                    switch (deviceSubType) {
                        case 14:
                            return false;
                    }
                    return true;
                case 18:
                    return false;
            }
        }
        return true;
    }
    public void resetGroupWrite() {
        // Outside type 18 this sends velocity 0 and left and right 1, because writeGroupQueued
        // raises zeros; on type 18 all three stay 0.
        writeGroupQueued((byte)0,(byte)0,(byte)0);
    }
    private boolean isExpandRange(BleDeviceInfo deviceInfo) {
        // True for every type-2 device and for type 6, subtype 14; false for everything else,
        // including null.
        if (deviceInfo != null) {
            int deviceSubType = deviceInfo.getSubType();
            int deviceType = deviceInfo.getType();
            if (deviceType == 6){
                if(deviceSubType == 14){
                    return true;
                }
            }
            if (deviceType == 2){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }
    /**
     * Set only in setDeviceInfo; when true, the single-value sensor branch divides readings by 10.
     */
    private boolean expandRangeDevice;

    /**
     * Empty lifecycle hooks with no caller in this class; a subclass gives them behaviour by
     * overriding.
     */
    public void onStart() { }
    public void onStop() { }
    public void onInit() { }
    public void onPause() { }
    public void onResume() { }
    public void onReset() { }
    public void onError() { }
    public void onFinish() { }
    public void onClose() { }
    public void onSetup() { }
    public void onRangeChanged(int min, int max) { }
    public void onInitialize() { }
    public void onConnected() { }
    public void onDisconnect() { }
    public void onDetach() { }
    public void onBroadcast() { }
    public void onAttach() { }
}
