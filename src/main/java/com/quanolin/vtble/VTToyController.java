/*
 * Drives one Bluetooth LE toy device over several GATT services. It packs time, alarm, snooze,
 * duration, dreamland, key-script and KVDB script commands into byte packets and writes them to
 * characteristics, then decodes the notifications that come back into JSON strings for
 * listener.onJsonData. Multi-step transfers (the alarm ring sequence, dreamland frames, and the
 * KVDB start-address, read and write exchanges) are paced by messageHandler with 100 ms steps and
 * 200 or 600 ms timeouts. Each is guarded by a pending flag that the reply parser clears and the
 * matching timeout case checks. Key scripts pass through a one-at-a-time queue that advances only
 * when the device's single-byte script reply arrives.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.vtble.kvdb.KvdbScriptCodec;
import com.quanolin.vtble.kvdb.LedMotorCommands;
import com.quanolin.vtble.kvdb.VTKvdbScript;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides ToyDevice's lifecycle, alarm and script hooks so that each one becomes a concrete
 * packet for this device. It keeps the per-transfer progress state in the fields below, shared
 * between the public entry points, the reply parsers and messageHandler.
 */
public class VTToyController extends ToyDevice {
    private static final String TAG = "";
    /**
     * Bound to the looper of the thread that constructs this object, so every delayed step and
     * timeout case below runs on that thread. Each case is keyed by msg.what: some cases advance a
     * transfer, and the rest report a timeout when their pending flag is still set.
     */
    private final Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // start of the alarm ring sequence
                case 8720:
                    // First step of an alarm ring upload: the 2-byte count header from
                    // sendAlarmRingStart is written, then the first sequence element is scheduled
                    // 100 ms later. alarmSequence must hold at least one element here, because
                    // get(0) is read unconditionally.
                    writeAlarmRingData((byte[]) msg.obj, false);
                    alarmSequenceIndex = 0;
                    Message message = messageHandler.obtainMessage();
                    message.what = 8736;
                    message.obj = alarmSequence.get(alarmSequenceIndex);
                    messageHandler.sendMessageDelayed(message, 100);
                    break;
                // next part of the alarm ring sequence
                case 8736:
                    // Each step writes one element and then advances. For three elements, the
                    // header goes out at once, the elements at about +100, +200 and +300 ms, and
                    // after the third the index reaches 3 and the end mark is scheduled for about
                    // +400 ms.
                    writeAlarmRingData((byte[]) msg.obj, false);
                    alarmSequenceIndex = alarmSequenceIndex + 1;
                    if (alarmSequenceIndex >= alarmSequence.size()) {
                        sendAlarmRingEnd();
                    } else {
                        message = messageHandler.obtainMessage();
                        message.what = 8736;
                        message.obj = alarmSequence.get(alarmSequenceIndex);
                        messageHandler.sendMessageDelayed(message, 100);
                    }
                    break;
                // end mark of the alarm ring sequence
                case 8752:
                    // Only the end mark is written with ring=true, which arms the 600 ms reply
                    // timeout handled in case 8705.
                    writeAlarmRingData((byte[]) msg.obj, true);
                    break;
                // next dreamland frame
                case 8192:
                    // Writes the frame at dreamlandIndex but does not advance the index.
                    // parseDreamlandReply advances it only after the device acknowledges this
                    // frame, so frames go out one per acknowledgement.
                    if (mDreamlandFrames != null && !mDreamlandFrames.isEmpty()) {
                        if (dreamlandIndex < mDreamlandFrames.size()) {
                            byte[] frameValue = mDreamlandFrames.get(dreamlandIndex);
                            // The group and frame ids of the frame in flight are kept so that
                            // parseDreamlandReply can match the device's two-byte acknowledgement
                            // against them.
                            currentGroupId = frameValue[0];
                            currentFrameId = frameValue[1];
                            writeDreamlandData(frameValue);
                        } else {
                            // Reached only when the index has run past the list. The frames are
                            // dropped and any queued frame step is cancelled.
                            mDreamlandFrames.clear();
                            dreamlandIndex = 0;
                            removeMessages(8192);
                        }
                    }
                    break;
                // start writing the kvdb scripts
                case 4608:
                    // Entered after the start-address reply has set kvdbStartAddress and reset
                    // chunkIndex to 0. The script list is serialised against that address, and the
                    // first 29-byte chunk is written.
                    scriptBytes = KvdbScriptCodec.buildScriptBytes(scripts, kvdbStartAddress);
                    writeKvdbChunk(chunkIndex);
                    break;
                // kvdb start address timeout
                case 4353:
                    // The reply path removes this message, but the flag check still stops a late
                    // timeout from acting after the address has already arrived.
                    if (!startAddressPending) {
                        return;
                    }
                    startAddressPending = false;
                    // The count rises once per timeout. With a limit of 3, the first and second
                    // timeouts retry and the third reports failure.
                    mStartAddressRetryCount++;
                    if (mStartAddressRetryCount < MAX_START_ADDRESS_COUNT) {
                        LogUtils.d(TAG, "readKvdbStartAddress \u5931\u8d25\u540e\u91cd\u8bd5:" + mStartAddressRetryCount);
                        // Each retry re-enters through the original entry point. onDisconnect2 and
                        // setScripts both set their pending flag again and request the address
                        // again.
                        if(kvdbReadPending){
                            kvdbReadPending = false;
                            onDisconnect2();
                        }
                        if(kvdbWritePending){
                            kvdbWritePending = false;
                            setScripts(scripts);
                        }
                        return;
                    }
                    LogUtils.d(TAG, "readKvdbStartAddress \u5931\u8d25:" + mStartAddressRetryCount);

                    // Both flags can be set together, so one timeout may send a read failure (cmd
                    // 204) and then a write failure (cmd 205).
                    if(kvdbReadPending){
                        JSONObject jsonObject;
                        kvdbReadPending = false;
                        try{
                            jsonObject = new JSONObject();
                            jsonObject.put("cmd", 204);
                            jsonObject.put("type", "");
                            jsonObject.put("progress", 100);
                            jsonObject.put("success", false);
                            jsonObject.put("msg", "read start address timeout");
                            if (listener != null) {
                                listener.onJsonData(getDeviceId(), jsonObject.toString());
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    }
                    if(!kvdbWritePending){
                        return;
                    }
                    kvdbWritePending = false;
                    try{
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cmd", 205);
                        jsonObject.put("type", "");
                        jsonObject.put("progress", 100);
                        jsonObject.put("success", false);
                        jsonObject.put("msg", "read start address timeout");
                        if (listener != null) {
                            listener.onJsonData(getDeviceId(), jsonObject.toString());
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    break;
                // start reading the kvdb
                case 4096:
                    // Begins the read at offset 0 once the start address is known. Further offsets
                    // are requested from parseKvdbReply.
                    readKvdbWithOffset(0);
                    break;
                // kvdb read timeout
                case 4097: {
                    if(!readOffsetPending){
                        return;
                    }
                    LogUtils.d(TAG, "readKvdbWithOffset \u5931\u8d25");
                    // Resetting the offset and dropping the partial buffer means that the next
                    // read allocates a fresh buffer from the size in its first reply.
                    readOffsetPending = false;
                    readOffset = 0;
                    kvdbReadBuffer = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cmd", 204);
                        jsonObject.put("type", "");
                        jsonObject.put("progress", 100);
                        jsonObject.put("success", false);
                        jsonObject.put("msg", "read timeout");
                        if (listener != null) {
                            listener.onJsonData(getDeviceId(), jsonObject.toString());
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    break;
                }
                // kvdb write timeout
                case 4609: {
                    // A missing acknowledgement for one chunk ends the write with a cmd 205
                    // failure. No retry is made here.
                    if(!writeChunkPending){
                        return;
                    }
                    writeChunkPending = false;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cmd", 205);
                        jsonObject.put("type", "");
                        jsonObject.put("progress", 100);
                        jsonObject.put("success", false);
                        jsonObject.put("msg", "write timeout");
                        if (listener != null) {
                            listener.onJsonData(getDeviceId(), jsonObject.toString());
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    break;
                }
                // alarm ring reply timeout
                case 8705:
                    if (alarmRingPending) {
                        alarmRingPending = false;
                        LogUtils.e(TAG, "setAlarm \u95f9\u94c3\u8bbe\u7f6e\u8d85\u65f6\uff0c\u91cd\u65b0\u53d1\u9001\u7ed3\u675f\u6807\u5fd7");
                        // Sends the end mark again. That write re-arms this same timeout, so the
                        // end mark is resent roughly every 700 ms until parseAlarmRingReplyData
                        // clears alarmRingPending.
                        sendAlarmRingEnd();
                    }
                    break;
                // set time timeout
                case 8449: {
                    // Armed by onDisconnect and cancelled by a three-byte cmd 1 reply in
                    // parseReplyData.
                    if(!setTimePending){
                        return;
                    }
                    setTimePending = false;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cmd", 1);
                        jsonObject.put("setTime", false);
                        jsonObject.put("msg", "set time timeout");
                        if (listener != null) {
                            listener.onJsonData(getDeviceId(), jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    break;
                }
                // set alarm timeout
                case 8960: {
                    // Armed by saveAlarmV2 and cancelled by any cmd 3 reply in parseReplyData.
                    if(!setAlarmPending){
                        return;
                    }
                    setAlarmPending = false;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cmd", 3);
                        jsonObject.put("setAlarm", false);
                        jsonObject.put("msg", "set alarm timeout");
                        if (listener != null) {
                            listener.onJsonData(getDeviceId(), jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    // kvdb pending flags
    private boolean startAddressPending = false;
    /**
     * Counts start-address timeouts. It is compared with MAX_START_ADDRESS_COUNT in case 4353 to
     * decide between a retry and a failure report.
     */
    private int mStartAddressRetryCount = 0;
    private static final int MAX_START_ADDRESS_COUNT = 3;

    /**
     * Set by setScripts. When the address arrives, a set flag means the address reply goes on to
     * write scripts.
     */
    private boolean kvdbWritePending = false;

    /**
     * Set by onDisconnect2. When the address arrives, a set flag means the address reply goes on
     * to read the stored scripts.
     */
    private boolean kvdbReadPending = false;
    /**
     * readOffsetPending guards the 200 ms read timeout (4097), and writeChunkPending guards the
     * 200 ms chunk-write timeout (4609).
     */
    private boolean readOffsetPending = false;
    private boolean writeChunkPending = false;

    /**
     * Each flag is true only between a write and its reply. The matching timeout case does nothing
     * when its flag is false.
     */
    private boolean alarmRingPending = false;
    private boolean setTimePending = false;
    private boolean setAlarmPending = false;
    /**
     * Frames built by setDreamlandData and sent by case 8192. The list is replaced on each
     * saveDreamland call and stays null until the first one.
     */
    private List<byte[]> mDreamlandFrames;
    /**
     * Ids of the dreamland frame last written, compared with the device's reply in
     * parseDreamlandReply.
     */
    private byte currentGroupId;
    private byte currentFrameId;
    /**
     * Position of the next dreamland frame to send. parseDreamlandReply moves it forward, and it
     * is reset to 0 when the transfer ends.
     */
    private int dreamlandIndex = 0;

    /**
     * ByteUtils.intToBytes of the total ring byte count. Its first two bytes are sent as the ring
     * header and are expected back as the success reply.
     */
    private byte[] alarmRingToken;
    /**
     * Chunks of the ring sequence, each a multiple of 5 bytes long. They are written one per 100
     * ms by cases 8720 and 8736.
     */
    private List<byte[]> alarmSequence;
    private int alarmSequenceIndex = 0;

    /**
     * Index of the 29-byte KVDB chunk in flight. It is reset to 0 on a new write or a restart
     * request from the device.
     */
    private int chunkIndex = 0;
    /**
     * 32-bit address read from the device. It is used when serialising and when parsing scripts.
     */
    private int kvdbStartAddress;
    private List<VTKvdbScript> scripts;
    /**
     * Serialised scripts being written. writeKvdbChunk sends nothing unless this holds 4095 bytes
     * or fewer.
     */
    private byte[] scriptBytes;
    /**
     * Write position in kvdbReadBuffer. It grows by each reply's data length and returns to 0 on
     * completion or error.
     */
    private int readOffset = 0;
    /**
     * Sized from the first read reply and filled in order. It is set to null after completion, a
     * range error or a timeout.
     */
    private byte[] kvdbReadBuffer;
    /**
     * Running total of script bytes handed to the device, reset at chunk 0. It drives the write
     * progress percentage.
     */
    private int bytesWritten = 0;
    /**
     * Last known play state of the two keys, reported in every cmd 207 message.
     */
    private boolean key0Play, key1Play;
    /**
     * Both keys start enabled. A successful key0_disable or key1_disable script turns them off,
     * and while a key is disabled its play and pause requests only update the reported state.
     */
    private boolean key0Enabled = true;
    private boolean key1Enabled = true;
    /**
     * Accumulates motor records across a multi-packet offline notification until the final packet,
     * then starts empty again.
     */
    private JSONArray offlineAlarmData = new JSONArray();
    /**
     * Alarm waiting for ring confirmation. It is written by saveAlarmV2 once the device echoes the
     * ring token.
     */
    private VTAlarm mPendingAlarm;
    /**
     * True from the moment a script packet is written until the device's one-byte reply arrives.
     */
    private boolean scriptWriteInProgress = false;
    /**
     * Scripts waiting behind the one in flight. A script started from the queue stays at its head
     * until its reply removes it.
     */
    private ArrayList<ScriptInfo> scriptQueue = new ArrayList<>();
    /**
     * Script whose reply is awaited. Its tag decides which key flag the reply updates.
     */
    private ScriptInfo currentScript;

    /**
     * 构造函数
     *
     * @param device 蓝牙设备
     */
    public VTToyController(BluetoothDevice device, Context context) {
        super(device, context);
    }

    public VTToyController(Context context) {
        super(context);
    }

    @Override
    public VTDevice.VTToyPlayStatus getPlayStatus() {
        return super.getPlayStatus();
    }

    /**
     * The alarm is set as a relative countdown: whole seconds from now, truncated and raised to at
     * least 2, so a time already past still counts down 2 s. Three writes then go to the alarm
     * script characteristic in order: duration, snooze, then the script at position.
     */
    @Override
    public void setTimeAlarm(Calendar calendar, long snooze, int position) {
        super.setTimeAlarm(calendar, snooze, position);
        long time = Calendar.getInstance().getTimeInMillis();
        long interval = (calendar.getTimeInMillis() - time) / 1000;
        if (interval < 2) {
            interval = 2;
        }
        setDuration(interval);
        setSnooze(snooze);
        setAlarmScript(position);
    }

    /**
     * Closes any running alarm first. A positive delay then starts a new countdown, while zero or
     * a negative delay only closes.
     */
    @Override
    public void setDelayTime(long delaySecond) {
        super.setDelayTime(delaySecond);
        LogUtils.d(TAG, "setAlarmRepeat second: " + delaySecond);
        markCloseAlarm();
        if (delaySecond > 0) {
            setDuration(delaySecond);
        }
    }

    /**
     * Uses the same countdown rule as setTimeAlarm, with snooze fixed at 0 and the dream script at
     * position.
     */
    @Override
    public void setAlarmCalendar(Calendar calendar, int position) {
        super.setAlarmCalendar(calendar, position);
        LogUtils.d(TAG, "setDreamland");
        long time = Calendar.getInstance().getTimeInMillis();
        long interval = (calendar.getTimeInMillis() - time) / 1000;
        if (interval < 2) {
            interval = 2;
        }
        setDuration(interval);
        setSnooze(0);
        setDreamScript(position);
    }

    /**
     * Newer firmware is closed by a zero countdown plus the key pause scripts. Older firmware
     * instead receives the legacy 12-byte alarm packet with every date and setting byte zeroed.
     */
    @Override
    public void markCloseAlarm() {
        super.markCloseAlarm();
        LogUtils.d(TAG, "closeAlarm alarmVersion: " + getAlarmVersion() + ",dreamVersion: " + getDreamVersion());
        // Either version check is enough to take the countdown path. The key1 pause step is added
        // only when alarms are supported.
        if (getAlarmVersion() == AlarmVersion.VERSION_3 || getDreamVersion() == DreamVersion.VERSION_2) {
            setDuration(0);
            onBind();
            if (isAlarmSupported()) {
                onUpdate();
            }
            return;
        }
        writeData(new byte[]{3, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, "closeAlarm");
    }

    /**
     * Uploads a ring sequence and saves the alarm only after the device confirms it. Past times
     * and chunk lengths that are not multiples of 5 are rejected with a cmd 3 failure, and nothing
     * is written in those cases.
     */
    @Override
    public void sendAlarms(@NonNull List<byte[]> values, @NonNull VTAlarm alarm) {
        if (alarm == null || values == null) {
            LogUtils.e(TAG, "vtAlarm or values is null");
            return;
        }
        Calendar calendar = alarm.getCalendar();
        LogUtils.e(TAG, "alarm time: " + calendar.getTimeInMillis() + " , current time: " + Calendar.getInstance().getTimeInMillis());
        // The comparison is strict, so an alarm equal to the current millisecond passes.
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            LogUtils.e(TAG, "setAlarm: The time is earlier than current");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", 3);
                jsonObject.put("setAlarm", false);
                jsonObject.put("msg", "The time is earlier than current");
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        boolean isWrite = true;
        int count = 0;
        // Any chunk whose length is not a multiple of 5 rejects the whole list. Example: chunks of
        // 10 and 15 bytes give count 25, while a 12-byte chunk fails.
        for (int i = 0; i < values.size(); i++) {
            byte[] ringValue = values.get(i);
            int len = ringValue.length;
            if (len % 5 != 0) {
                isWrite = false;
            } else {
                count += len;
            }
        }
        if (isWrite) {
            alarmSequence = values;
            // Only the first two bytes of the encoded count are sent as the header. They must also
            // match the device's reply for the alarm to be saved.
            alarmRingToken = ByteUtils.intToBytes(count);
            byte[] ringData = new byte[2];
            ringData[0] = alarmRingToken[0];
            ringData[1] = alarmRingToken[1];
            sendAlarmRingStart(ringData);
            mPendingAlarm = alarm;
        } else {
            LogUtils.e(TAG, "setAlarm: App\u6bcf\u6b21\u4e0b\u53d1\u7684\u5e8f\u5217\u5fc5\u987b\u4e3a5\u7684\u6574\u6570\u500d\uff0c\u5426\u5219\u5c06\u88ab\u5ffd\u7565");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", 3);
                jsonObject.put("setAlarm", false);
                jsonObject.put("msg", "set alarm error:The sequence sent by the App must be an integer multiple of 5, otherwise it will be ignored");
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the same multiple-of-5 rule as sendAlarms. Valid chunks are written back to back to
     * the test characteristic without response or pacing, and a reject is reported as
     * {"testAlarm":false}.
     */
    @Override
    public void sendBatch(@NonNull List<byte[]> values) {
        boolean isWrite = true;
        for (int i = 0; i < values.size(); i++) {
            byte[] ringValue = values.get(i);
            int len = ringValue.length;
            if (len % 5 != 0) {
                isWrite = false;
            }
        }
        if (isWrite) {
            for (int i = 0; i < values.size(); i++) {
                writeAlarmTestData(values.get(i));
            }
        } else {
            String data = String.format("{\"testAlarm\":%1$b}", false);
            LogUtils.e(TAG, "testAlarm: App\u6bcf\u6b21\u4e0b\u53d1\u7684\u5e8f\u5217\u5fc5\u987b\u4e3a5\u7684\u6574\u6570\u500d\uff0c\u5426\u5219\u5c06\u88ab\u5ffd\u7565");
            if (listener != null) {
                listener.onJsonData(getDeviceId(), data);
            }
        }
    }

    /**
     * Writes a complete legacy alarm in one command packet with no ring upload step. Past times
     * are rejected the same way as in sendAlarms.
     */
    @Override
    public void setLegacyAlarm(VTAlarm alarm) {
        Calendar calendar = alarm.getCalendar();
        LogUtils.e(TAG, "setAlarm: " + calendar.getTimeInMillis() + " , " + Calendar.getInstance().getTimeInMillis());
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            LogUtils.e(TAG, "setAlarm: The time is earlier than current");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", 3);
                jsonObject.put("msg", "The time is earlier than current");
                jsonObject.put("setAlarm", false);
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        int ring = alarm.getRing();
        int wk_time = alarm.getWk_time();
        int status = alarm.isOpen() ? 1 : 0;
        int recur = alarm.getRepeat_time();
        // Layout: 3, 10, year minus 2000, month, day, hour, minute, second, ring, wk_time, status,
        // recur. The month is shifted by one because Calendar months start at 0, so January is
        // sent as 1.
        byte[] values = new byte[12];
        values[0] = 3;
        values[1] = (byte) 0x0A;
        values[2] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        values[3] = (byte) (calendar.get(Calendar.MONTH) + 1);
        values[4] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        values[5] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        values[6] = (byte) calendar.get(Calendar.MINUTE);
        values[7] = (byte) calendar.get(Calendar.SECOND);
        values[8] = (byte) ring;
        values[9] = (byte) wk_time;
        values[10] = (byte) status;
        values[11] = (byte) recur;
        writeData(values, "setAlarmV1");
    }

    /**
     * Queues the reset script tagged key0_disable. Once the device replies 0,
     * handleScriptWriteReply marks key0 disabled.
     */
    @Override
    public void onSetup() {
        super.onSetup();
        runScript(LedMotorCommands.buildResetPacket(), "key0_disable");
    }

    /**
     * An enabled key0 gets a real play script. A disabled key0 gets no write, and the app is only
     * told that key0 is playing.
     */
    @Override
    public void onTemperature(int temperature, boolean active) {
        super.onTemperature(temperature, active);
        if (key0Enabled) {
            byte[] command = LedMotorCommands.buildPrimaryPacket(temperature, active);
            runScript(command, "key0_play");
        } else {
            updateScriptPlayState(true, key1Play);
        }
    }

    /**
     * Brightness is adjusted before delegating to ToyDevice.
     */
    @Override
    public boolean writeBrightness(byte brightness) {
        String pid = getPid();
        // For every model type except 18, a brightness of 0 is raised to 1.
        if (getModelInfo().getType() != 18 && brightness == 0x00) {
            brightness = 0x01;
        }
        // When pid is non-null and passes the prefix test, a value of 1, including one just raised
        // from 0, is lowered back to 0.
        if (pid != null && (pid.startsWith("") && Integer.parseInt(pid.substring(10, 14)) < 8 || pid.startsWith("")) && brightness == 0x01) {
            brightness = 0x00;
        }
        return super.writeBrightness(brightness);
    }

    /**
     * Applies the same two adjustments as writeBrightness, to the left value only. The right value
     * is passed through unchanged.
     */
    @Override
    public boolean writeGroupDirect(byte left, byte right) {
        String pid = getPid();
        if (getModelInfo().getType() != 18 && left == 0x00) {
            left = 0x01;
        }
        if (pid != null && (pid.startsWith("") && Integer.parseInt(pid.substring(10, 14)) < 8 || pid.startsWith("")) && left == 0x01) {
            left = 0x00;
        }
        return super.writeGroupDirect(left, right);
    }

    /**
     * Queues the loop-end script tagged key0_enable. Its successful reply sets key0Enabled.
     */
    @Override
    public void onStart() {
        super.onStart();
        byte[] instructions = LedMotorCommands.buildLoopEndPacket();
        runScript(instructions, "key0_enable");
    }

    @Override
    public void onMode(int mode) {
        byte[] values = new byte[0];
        sendCommand(values);
    }

    /**
     * The tag readGestureStatus matches no case in handleScriptWriteReply. Its reply only releases
     * the queue and reports the key state unchanged.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        runScript(LedMotorCommands.buildDefaultChannelPacket(), "readGestureStatus");
    }

    @Override
    public void onRangeChanged(int min, int max) {
        super.onRangeChanged(min, max);
        byte maxMode = (byte) ((max >> 8) & 0xFF);
        byte[] values = new byte[0];
        sendCharacteristic(BleConstants.COMMAND_SERVICE, BleConstants.COMMAND_CHAR, values, false);
    }

    /**
     * Sends the end packet through the script queue. The power_off tag changes no key flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        byte[] powerOff = LedMotorCommands.buildEndPacket();
        runScript(powerOff, "power_off");
    }

    @Override
    public void onResume() {
        super.onResume();
        byte[] values = new byte[0];
        writeData(values, "readAlarm");
    }

    /**
     * Queues the loop program script. The writeGestureStatus tag has no state effect in the reply
     * handler.
     */
    @Override
    public void onStop() {
        super.onStop();
        byte[] instructions = LedMotorCommands.buildLoopProgramPacket();
        runScript(instructions, "writeGestureStatus");
    }

    /**
     * Queues the secondary reset script tagged key1_disable. A successful reply marks key1
     * disabled.
     */
    @Override
    public void onClose() {
        super.onClose();
        runScript(LedMotorCommands.buildSecondaryResetPacket(), "key1_disable");
    }

    /**
     * Sets the device clock to the phone's current local time with an 8-byte packet: 1, 6, year
     * minus 2000, month plus 1, day, hour, minute, second.
     */
    @Override
    public void onDisconnect() {
        Calendar calendar = Calendar.getInstance();
        byte[] values = new byte[8];
        values[0] = 1;
        values[1] = 6;
        values[2] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        values[3] = (byte) (calendar.get(Calendar.MONTH) + 1);
        values[4] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        values[5] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        values[6] = (byte) calendar.get(Calendar.MINUTE);
        values[7] = (byte) calendar.get(Calendar.SECOND);
        // 设置时间超时
        setTimePending = true;
        // 超时消息
        if (messageHandler.hasMessages(8449)) {
            messageHandler.removeMessages(8449);
        }
        // Any earlier timeout is removed first, so only one 600 ms timeout is pending. It is armed
        // before the write so that a fast reply can still cancel it.
        messageHandler.sendEmptyMessageDelayed(8449, 600L);
        writeData(values, "setTime:" + calendar.getTime());
    }

    /**
     * Queues the enable script for key1. A successful reply sets key1Enabled.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        runScript(LedMotorCommands.buildProgramPacketB(), "key1_enable");
    }

    /**
     * Mirrors onTemperature for key1: it plays when key1 is enabled and otherwise only reports
     * key1 as playing.
     */
    @Override
    public void onSensor(int sensor, boolean isSensor) {
        super.onSensor(sensor, isSensor);
        if (key1Enabled) {
            byte[] command = LedMotorCommands.buildSecondaryPacket(sensor, isSensor);
            runScript(command, "key1_play");
        } else {
            updateScriptPlayState(key0Play, true);
        }
    }

    /**
     * Starts a KVDB read. The read itself waits for the start-address reply, which posts message
     * 4096.
     */
    @Override
    public void onDisconnect2() {
        super.onDisconnect2();
        kvdbReadPending = true;
        readKvdbStartAddress();
    }

    @Override
    public void onSwitch(boolean switchStatus) {
        super.onSwitch(switchStatus);
        byte[] values = new byte[0];
        sendCharacteristic(BleConstants.COMMAND_SERVICE, BleConstants.COMMAND_CHAR, values, false);
    }

    @Override
    public void onReset() {
        writeAlarmTestData(new byte[]{});
    }

    /**
     * Legacy test packet 6, 1, value. value is narrowed to one byte, and the reply comes back as
     * cmd 6 in parseReplyData.
     */
    @Override
    public void testAlarm(int value) {
        writeData(new byte[]{6, 1, (byte) value}, "testAlarmV1");
    }

    @Override
    public void onInit() {
        byte[] values = new byte[0];
        sendCommand(values);
    }

    /**
     * Reports only while the device is operating. A status other than PLAY or PAUSE still sends an
     * empty JSON object.
     */
    @Override
    public void onPlayStatusChanged(VTDevice.VTToyPlayStatus playStatus) {
        super.onPlayStatusChanged(playStatus);
        if (this.isOperating()) {
            try {
                JSONObject json = new JSONObject();
                if (playStatus == VTDevice.VTToyPlayStatus.PLAY) {
                    json.put("playStatus", "play");
                }
                if (playStatus == VTDevice.VTToyPlayStatus.PAUSE) {
                    json.put("playStatus", "pause");
                }
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), json.toString());
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onInitialize() {
        byte[] values = new byte[0];
        writeData(values, "readTime");
    }

    /**
     * Routes each notification by service and then characteristic, comparing UUID strings without
     * regard to case.
     */
    @Override
    public void onDataChanged(String service, String characteristic, byte[] value) {
        super.onDataChanged(service, characteristic, value);
        //梦幻配置回复
        if (service.equalsIgnoreCase(BleConstants.ALARM_SERVICE) && characteristic.equalsIgnoreCase(BleConstants.DREAMLAND_CHAR)) {
            // Null or empty values are dropped here because the parsers read value[0] and value[1]
            // without checking.
            if (null == value || value.length == 0) return;
            parseDreamlandReply(value);
        } else if (service.equalsIgnoreCase(BleConstants.ALARM_SERVICE) && characteristic.equalsIgnoreCase(BleConstants.ALARM_COMMAND_CHAR)) {
            // 设备返回的请求数据
            if (null == value || value.length == 0) return;
            parseReplyData(value);
        } else if (service.equalsIgnoreCase(BleConstants.ALARM_SERVICE) && characteristic.equalsIgnoreCase(BleConstants.ALARM_RING_CHAR)) {
            // 设置闹铃回复
            parseAlarmRingReplyData(value);
        } else if (service.equalsIgnoreCase(BleConstants.CONTROL_SERVICE)) {
            // 设备主动推送数据
            LogUtils.d(TAG, "dataChangedNotify\uff0ccontrol: " + ByteUtils.bytesToHex(value));
            // The isPlay argument is false, so a control notify is reported unless it is an
            // unfinished offline packet.
            parseControlNotify(value, characteristic, false);
        } else if (service.equalsIgnoreCase(BleConstants.KVDB_SERVICE)) {
            if (characteristic.equalsIgnoreCase(BleConstants.KVDB_CHAR)) {
                // 脚本
                parseKvdbReply(value);
            }
        } else if (service.equalsIgnoreCase(BleConstants.SCRIPT_SERVICE)) {
            if (characteristic.equalsIgnoreCase(BleConstants.SCRIPT_CHAR)) {
                LogUtils.d(TAG, "script dataChangedNotify: " + service + ",,,charUuid: " + characteristic + ",,data: " + ByteUtils.bytesToHex(value));
                // Only one-byte values are script write replies. Longer values on this
                // characteristic are logged and ignored.
                if (value.length == 1) {
                    handleScriptWriteReply(value);
                }
            }
        } else if (service.equalsIgnoreCase(BleConstants.EVENT_SERVICE)) {
            if (characteristic.equalsIgnoreCase(BleConstants.EVENT_CHAR)) {
                parseEventNotify(value);
            }
        }
    }

    /**
     * Pauses key0 by script when it is enabled. Otherwise it only reports key0 as stopped, keeping
     * key1's state.
     */
    @Override
    public void onBind() {
        super.onBind();
        if (key0Enabled) {
            runScript(LedMotorCommands.buildDefaultChannelPacket(), "key0_pause");
        } else {
            updateScriptPlayState(false, key1Play);
        }
    }

    /**
     * The restart write is sent only to model type 18. Other models just log.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        if (getModelInfo().getType() == 18) {
            byte[] values = new byte[0];
            writeCharacteristic(BleConstants.RESTART_SERVICE, BleConstants.RESTART_CHAR, values, this.withResponse);
        } else {
            LogUtils.e(TAG, "restart not supported");
        }
    }

    /**
     * Pauses key1 by script when it is enabled. Otherwise it only reports key1 as stopped.
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        if (key1Enabled) {
            runScript(LedMotorCommands.buildAltChannelPacket(), "key1_pause");
        } else {
            updateScriptPlayState(key0Play, false);
        }
    }

    @Override
    public void onReady() {
        byte[] values = new byte[0];
        writeData(values, "readAlarmNum");
    }

    /**
     * The list is kept for the write and for retries, which call this method again with the same
     * list. The actual write starts from the start-address reply through message 4608.
     */
    @Override
    public void setScripts(List<VTKvdbScript> scripts) {
        super.setScripts(scripts);
        kvdbWritePending = true;
        this.scripts = scripts;
        readKvdbStartAddress();
    }

    /**
     * 模式改变
     *
     * @param mode mode
     */
    @Override
    public void setTimeWindow(int mode, int duration, int brightness) {
        // The duration is split into whole minutes and leftover seconds. Example: 125 gives a
        // minutes packet for 2, a time packet for 5000 ms and a brightness packet, while 120 omits
        // the seconds packet because sec is 0.
        super.setTimeWindow(mode, duration, brightness);
        int min = duration / 60;
        int sec = duration % 60;
        byte[] minutesPacket = min == 0 ? new byte[0] : LedMotorCommands.buildCombinedPacket(mode, min);
        byte[] secondsPacket = sec == 0 ? new byte[0] : LedMotorCommands.buildTimePacket(mode, 0, (sec * 1000));
        byte[] brightnessPacket = LedMotorCommands.buildCombinedPacket(brightness, 0);
        // The three parts are joined in the order minutes, seconds, brightness. An omitted part
        // contributes zero bytes.
        byte[] bytes = new byte[minutesPacket.length + secondsPacket.length + brightnessPacket.length];
        System.arraycopy(minutesPacket, 0, bytes, 0, minutesPacket.length);
        System.arraycopy(secondsPacket, 0, bytes, minutesPacket.length, secondsPacket.length);
        System.arraycopy(brightnessPacket, 0, bytes, minutesPacket.length + secondsPacket.length, brightnessPacket.length);
        // The first header byte is 4 for model code 'q' and 2 for every other model.
        runScriptWithPwm(getModelInfo().getCode() == 'q' ? 4 : 2, bytes, "warmupControl");
    }

    @Override
    public void onClick() {
        super.onClick();
        byte[] values = new byte[0];
        sendCharacteristic(BleConstants.COMMAND_SERVICE, BleConstants.COMMAND_CHAR, values, false);
    }

    /**
     * Updates the reported play state without writing to the device. The JSON has the same cmd 207
     * shape as the one built in handleScriptWriteReply, so the app sees one format either way.
     */
    private void updateScriptPlayState(boolean key0Play, boolean key1Play) {
        this.key0Play = key0Play;
        this.key1Play = key1Play;
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 207);
            json.put("type", "script_write");
            JSONObject key0Json = new JSONObject();
            key0Json.put("play", this.key0Play);
            key0Json.put("enable", this.key0Enabled);
            JSONObject key1Json = new JSONObject();
            key1Json.put("play", this.key1Play);
            key1Json.put("enable", this.key1Enabled);
            JSONObject data = new JSONObject();
            data.put("key0", key0Json);
            data.put("key1", key1Json);
            json.put("data", data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (listener != null) {
            listener.onJsonData(getDeviceId(), json.toString());
        }
    }

    /**
     * 设置脚本
     */
    public void writeScriptValue(byte[] script, String from) {
        // Starts the write at once with the packet exactly as given: there is no 3-byte header and
        // no check of the queue or the busy flag.
        LogUtils.d(TAG, "writeScriptValue from: " + from + ",value: " + ByteUtils.bytesToHex(script));
        startScriptWrite(new ScriptInfo(from, script));
    }

    /**
     * run script
     */
    private void runScript(byte[] value, String from) {
        // Frames a payload as 0xFF, 0x07, length, then the payload. A 4-byte payload becomes 7
        // bytes, FF 07 04 followed by the four bytes; the length is cast to a byte.
        int len = value.length;
        byte[] bytes = new byte[len + 3];
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0x07;
        bytes[2] = (byte) len;
        System.arraycopy(value, 0, bytes, 3, len);
        LogUtils.d(TAG, "runScript: " + scriptQueue.size() + ",isWriteScript: " + scriptWriteInProgress + ",from: " + from);
        // A script is sent at once only when nothing is queued or in flight. In that case it is
        // not added to the queue, so the reply's remove has no entry to delete.
        if (scriptQueue.isEmpty() && !scriptWriteInProgress) {
            startScriptWrite(new ScriptInfo(from, bytes));
        } else {
            LogUtils.d(TAG, "runScript: add script ");
            scriptQueue.add(new ScriptInfo(from, bytes));
        }
    }

    /**
     * run script
     */
    private void runScriptWithPwm(int index, byte[] value, String from) {
        // Uses the same framing and queueing as runScript, except that the first header byte is
        // the caller's index instead of 0xFF.
        int len = value.length;
        byte[] bytes = new byte[len + 3];
        bytes[0] = (byte) index;
        bytes[1] = (byte) 0x07;
        bytes[2] = (byte) len;
        System.arraycopy(value, 0, bytes, 3, len);
        LogUtils.d(TAG, "runScriptWithPwmThread: " + scriptQueue.size() + ",isWriteScript: " + scriptWriteInProgress + ",from: " + from);
        if (scriptQueue.isEmpty() && !scriptWriteInProgress) {
            startScriptWrite(new ScriptInfo(from, bytes));
        } else {
            LogUtils.d(TAG, "runScriptWithPwmThread: add script ");
            scriptQueue.add(new ScriptInfo(from, bytes));
        }
    }

    /**
     * Pairs a tag with a framed packet. No equals override exists, so scriptQueue.remove matches
     * by object identity.
     */
    private class ScriptInfo {
        private String from;
        private byte[] value;

        public ScriptInfo(String from, byte[] value) {
            this.from = from;
            this.value = value;
        }

        @Override
        public String toString() {
            return "ScriptInfo{" +
                    "from='" + from + '\'' +
                    ", value=" + ByteUtils.toArrayString(value) +
                    '}';
        }
    }

    /**
     * Marks the queue busy and records the script before writing. The busy flag stays set until a
     * one-byte reply reaches handleScriptWriteReply.
     */
    private void startScriptWrite(ScriptInfo info) {
        LogUtils.d(TAG, "writeScriptValue from: " + info.from + ",value: " + ByteUtils.bytesToHex(info.value));
        scriptWriteInProgress = true;
        currentScript = info;
        writeCharacteristic(BleConstants.SCRIPT_SERVICE, BleConstants.SCRIPT_CHAR, info.value, withResponse);
    }

    public void setStatusCallback(DeviceCallback callback) {
    }

    public static abstract class DeviceCallback {
        public void onStatusChanged(int status) {
        }
    }

    /**
     * 解析脚本回复
     */
    private void handleScriptWriteReply(byte[] values) {
        // Only status 0 applies the tag's flag change and sends the cmd 207 report. Any other
        // status still releases the queue.
        if (currentScript != null && values[0] == 0x00) {
            JSONObject json = new JSONObject();
            try {
                // Tags outside the eight key cases leave all four flags unchanged but still
                // produce a report.
                switch (currentScript.from) {
                    case "key0_play":
                        key0Play = true;
                        break;
                    case "key0_pause":
                        key0Play = false;
                        break;
                    case "key0_enable":
                        key0Enabled = true;
                        break;
                    case "key0_disable":
                        key0Enabled = false;
                        break;
                    case "key1_play":
                        key1Play = true;
                        break;
                    case "key1_pause":
                        key1Play = false;
                        break;
                    case "key1_enable":
                        key1Enabled = true;
                        break;
                    case "key1_disable":
                        key1Enabled = false;
                        break;
                    default:
                        break;
                }
                json.put("cmd", 207);
                json.put("type", "script_write");
                JSONObject key0Json = new JSONObject();
                key0Json.put("play", key0Play);
                key0Json.put("enable", key0Enabled);
                JSONObject key1Json = new JSONObject();
                key1Json.put("play", key1Play);
                key1Json.put("enable", key1Enabled);
                JSONObject data = new JSONObject();
                data.put("key0", key0Json);
                data.put("key1", key1Json);
                json.put("data", data);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (listener != null) {
                listener.onJsonData(getDeviceId(), json.toString());
            }
        }
        // Example: with A running from the queue and B waiting, a reply removes A and starts B,
        // which stays at the head until its own reply.
        scriptWriteInProgress = false;
        scriptQueue.remove(currentScript);
        if (!scriptQueue.isEmpty()) {
            startScriptWrite(scriptQueue.get(0));
        }
    }

    /**
     * 设置播放的脚本
     */
    private void setDreamScript(int position) {
        // Written straight to the alarm script characteristic, outside the script queue and its
        // reply handling.
        byte[] value = LedMotorCommands.buildAllChannelsPacket(position);
        LogUtils.d(TAG, "SET_DREAM_SCRIPT value: " + ByteUtils.bytesToHex(value));
        writeScript(value);
    }

    /**
     * 设置播放的脚本
     */
    private void setAlarmScript(int position) {
        // Like setDreamScript, this bypasses the script queue. It is written right after the
        // duration and snooze packets.
        byte[] value = LedMotorCommands.buildPartialLevelPacket(position);
        LogUtils.d(TAG, "SET_ALARM_SCRIPT value: " + ByteUtils.bytesToHex(value));
        writeScript(value);
    }

    /**
     * 设置循环闹铃
     *
     * @param time 秒
     */
    private void setSnooze(long time) {
        // Packet 5, 1, then the low 32 bits of time in little-endian order. Example: 300 seconds
        // is 0x12C, sent as 2C 01 00 00.
        LogUtils.d(TAG, "SET_SNOOZE second: " + time + "");
        byte[] values = new byte[6];
        values[0] = (byte) 0x05;
        values[1] = (byte) 0x01;
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                values[i + 2] = (byte) (0xFF & time);
            } else {
                values[i + 2] = (byte) (0xFF & (time >> i * 8));
            }
        }
        LogUtils.d(TAG, "SET_SNOOZE value: " + ByteUtils.bytesToHex(values));
        writeScript(values);
    }

    /**
     * Reports a cmd 208 error and writes nothing when isStandardized is true. Otherwise it writes
     * the countdown to the alarm script characteristic.
     */
    private void setDuration(long time) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            jsonObject.put("cmd", 208);
            jsonObject.put("type", "alarm_notify");
            if (isStandardized()) {
                // RESCUE 模式下不能设置闹钟
                data.put("error", "The alarm cannot be set in RESCUE mode");
                jsonObject.put("data", data);
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), jsonObject.toString());
                }
                return;
            }
            LogUtils.d(TAG, "DURATION second: " + time + "");
            // Seconds are multiplied by 16,000,000 and sent as 8 little-endian bytes after 9, 0.
            // Example: 2 s gives 32,000,000 (0x01E84800), sent as 00 48 E8 01 00 00 00 00; 0 s
            // sends all zeros.
            time = time * 16_000_000L;
            byte[] values = new byte[10];
            values[0] = (byte) 0x09;
            values[1] = (byte) 0x00;
            for (int i = 0; i < 8; i++) {
                if (i == 0) {
                    values[i + 2] = (byte) (0xFF & time);
                } else {
                    values[i + 2] = (byte) (0xFF & (time >> i * 8));
                }
            }
            LogUtils.d(TAG, "DURATION value: " + ByteUtils.bytesToHex(values));
            writeScript(values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isPlay is the initial value of the suppression flag. Whatever JSON is built, including an
     * empty object for an unmatched packet, is sent unless the flag ends up true.
     */
    private void parseControlNotify(byte[] value, String characteristic, boolean isPlay) {
        boolean isEvent = isPlay;
        JSONObject jsonObject = new JSONObject();
        try {
            if (characteristic.equalsIgnoreCase(BleConstants.CONTROL_EVENT_CHAR)) {
                // Offline alarm packet: value[2] is an index, value[3] the total packet count,
                // value[4] this packet's number, then 5-byte motor records.
                if (value[1] == 0x04) {
                    byte totalCount = value[3];
                    byte currentIndex = value[4];
                    jsonObject.put("cmd", 9);
                    // Example: a 15-byte packet holds (15 - 5) / 5 = 2 records, starting at
                    // offsets 5 and 10. Trailing bytes that do not fill a record are ignored.
                    int count = (value.length - 5) / 5;
                    for (int i = 0; i < count; i++) {
                        VTMotor motorModel = new VTMotor();
                        // Each record holds a little-endian 16-bit time, a little-endian 16-bit
                        // frequency and one strength byte, all read unsigned.
                        motorModel.setTime((value[6 + i * 5] & 0xFF) << 8 | value[5 + i * 5] & 0xFF).setFreq((value[8 + i * 5] & 0xFF) << 8 | value[7 + i * 5] & 0xFF).setStrength(value[9 + i * 5] & 0xFF);
                        offlineAlarmData.put(new JSONObject(motorModel.toJson()));
                    }
                    jsonObject.put("data", offlineAlarmData);
                    // Records keep accumulating until the packet number equals the total. Only the
                    // final packet is reported, carrying every accumulated record, after which the
                    // accumulator starts again.
                    if (currentIndex == totalCount) {
                        jsonObject.put("type", "readOffline");
                        jsonObject.put("index", value[2] & 0xFF);
                        offlineAlarmData = new JSONArray();
                    } else {
                        // 未收完时不回调
                        isEvent = true;
                    }
                } else if (value[1] == 0x06) {
                    // Button 1 reports cmd 11. Codes 1 and 2 in value[2] are single and double
                    // click; other codes leave only cmd set.
                    jsonObject.put("cmd", 11);
                    if (value[2] == 0x01) {
                        jsonObject.put("type", "button1_click");
                        jsonObject.put("desc", "pause");
                    }
                    if (value[2] == 0x02) {
                        jsonObject.put("type", "button1_double_click");
                        jsonObject.put("desc", "next_sequence");
                    }

                } else if (value[1] == 0x07) {
                    // Buttons 2 and 3 both report cmd 12 and are told apart only by type.
                    jsonObject.put("cmd", 12);
                    if (value[2] == 0x01) {
                        jsonObject.put("type", "button2_click");
                        jsonObject.put("desc", "switch_motor");
                    }
                    if (value[2] == 0x02) {
                        jsonObject.put("type", "button2_double_click");
                        jsonObject.put("desc", "next_mode");
                    }
                } else if (value[1] == (byte) 0x08) {
                    jsonObject.put("cmd", 12);
                    if (value[2] == 0x01) {
                        jsonObject.put("type", "button3_click");
                        jsonObject.put("desc", "switch_motor");
                    }
                    if (value[2] == 0x02) {
                        jsonObject.put("type", "button3_double_click");
                        jsonObject.put("desc", "next_mode");
                    }
                    if (value[2] == 0x03) {
                        jsonObject.put("type", "button3_long_press");
                        jsonObject.put("desc", "next_mode");
                    }
                } else if (value[1] == (byte) 0x09) {
                    // Press events always report data true. The g-sensor event passes value[2]
                    // through as a signed byte.
                    jsonObject.put("cmd", 14);
                    jsonObject.put("type", "press");
                    jsonObject.put("data", true);
                } else if (value[1] == (byte) 0x0A) {
                    jsonObject.put("cmd", 15);
                    jsonObject.put("type", "g_sensor_status");
                    jsonObject.put("data", value[2]);
                } else if (value[0] == (byte) 0x02) {
                    // Reached only when value[1] matched none of the codes above and value[0] is
                    // 2. Sub-codes 3 and 4 report value[2] == 1 as a boolean.
                    if (value[1] == (byte) 0x03) {
                        jsonObject.put("cmd", 200);
                        jsonObject.put("type", "write_Off_line");
                        jsonObject.put("data", value[2] == 0x01);
                    }
                    if (value[1] == (byte) 0x04) {
                        jsonObject.put("cmd", 201);
                        jsonObject.put("type", "love_chat");
                        jsonObject.put("data", value[2] == 0x01);
                    }
                }
            } else if (characteristic.equalsIgnoreCase(BleConstants.PLAY_STATUS_CHAR) && value[1] == 0x01) {
                // 播放状态
                jsonObject.put("type", "play_status");
                // Only play-status notifies with value[1] equal to 1 reach here. Values other than
                // 0 or 1 report type alone.
                if (value[2] == 0x00) {
                    jsonObject.put("playStatus", "pause");
                }
                if (value[2] == 0x01) {
                    jsonObject.put("playStatus", "play");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the flag is reset to the caller's value, so a partly built object is
            // still sent, even for an unfinished offline packet.
            isEvent = isPlay;
        }
        // Nothing is sent without a listener. Offline packets that are not the last one are held
        // back by isEvent.
        if (listener != null && !isEvent) {
            listener.onJsonData(getDeviceId(), jsonObject.toString());
        }
    }

    /**
     * Only two-byte event notifies are parsed: value[1] is the event type and value[0] its
     * argument. Other lengths are ignored.
     */
    private void parseEventNotify(byte[] value) {
        if (value.length == 2) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cmd", 300);
                // Every handled length sends at least {"cmd":300}, even for type 0 or an unknown
                // type.
                switch (value[1]) {
                    case 0:
                        break;
                    case 1: {
                        JSONObject data = new JSONObject();
                        // High nibble gives the button index and low nibble the click count;
                        // masking removes sign extension. Example: 0xA3 gives index 10 and click
                        // 3, reported as {"button_10":3}.
                        int index = value[0] >> 4 & 0x0F;
                        int click = value[0] & 0x0F;
                        data.put("button_" + index, click);
                        jsonObject.put("type", "event_button");
                        jsonObject.put("data", data);
                        break;
                    }
                    case 2:
                        //low
                        jsonObject.put("type", "event_battery_low");
                        break;
                    case 6: {
                        //event
                        JSONObject data = new JSONObject();
                        // Charge data is true only when value[0] is 0.
                        data.put("data", value[0] == 0x00);
                        jsonObject.put("type", "event_charge");
                        jsonObject.put("event_charge", data);
                        break;
                    }
                    case 7: {
                        //传感器
                        JSONObject data = new JSONObject();
                        // A sensor state of 0 is reported as true. Indexes above 2 leave data
                        // empty.
                        int index = value[0] >> 4 & 0x0F;
                        int state = value[0] & 0x0F;
                        if (index == 0x00) {
                            data.put("", state == 0x00);
                        }
                        if (index == 0x01) {
                            data.put("", state == 0x00);
                        }
                        if (index == 0x02) {
                            data.put("", state == 0x00);
                        }
                        jsonObject.put("type", "event_sensor");
                        jsonObject.put("data", data);
                        break;
                    }
                    default:
                        // Type 255 carries a sensor flag chosen by value[0]. Values 4 and 5 set
                        // gesture_status to true and false, and values above 5 give empty data.
                        if ((value[1] & 0xFF) == 255) {
                            Log.d(TAG, "paresEventsProtocol 666666: " + ByteUtils.bytesToHex(value));
                            JSONObject data = new JSONObject();
                            if (value[0] == (byte) 0x00) {
                                data.put("", true);
                            }
                            if (value[0] == (byte) 0x01) {
                                data.put("", true);
                            }
                            if (value[0] == (byte) 0x02) {
                                data.put("", true);
                            }
                            if (value[0] == (byte) 0x03) {
                                data.put("x_down_2", true);
                            }
                            if (value[0] == (byte) 0x04) {
                                data.put("gesture_status", true);
                            }
                            if (value[0] == (byte) 0x05) {
                                data.put("gesture_status", false);
                            }
                            jsonObject.put("type", "event_sensor");
                            jsonObject.put("data", data);
                        }
                        break;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (listener != null) {
                listener.onJsonData(getDeviceId(), jsonObject.toString());
            }
        }
    }

    /**
     * 解析命令回复数据
     *
     */
    private void parseReplyData(byte[] result) {
        // result[0] selects the command being answered. Each branch also checks an exact length,
        // and a mismatch leaves the object empty while "{}" is still sent.
        try {
            JSONObject jsonObject = new JSONObject();
            if (result[0] == 0x01) {
                // 设置时间
                if (result.length == 3) {
                    // A reply of the expected length cancels the set-time timeout and reports
                    // success only when result[2] is 1.
                    setTimePending = false;
                    if (messageHandler.hasMessages(8449)) {
                        messageHandler.removeMessages(8449);
                    }
                    jsonObject.put("cmd", 1);
                    if (result[2] == 0x01) {
                        jsonObject.put("setTime", true);
                    } else {
                        jsonObject.put("setTime", false);
                        jsonObject.put("msg", "set time error");
                    }
                }
            } else if (result[0] == 0X02) {
                // 读取时间
                if (result.length == 8) {
                    // Fields are copied as raw signed bytes without zero padding. The year stays
                    // as its two-digit offset, unlike the read-alarm branch, which adds 2000.
                    int year = result[2];
                    int month = result[3];
                    int day = result[4];
                    int hour = result[5];
                    int minute = result[6];
                    int second = result[7];
                    StringBuilder sb = new StringBuilder();
                    jsonObject.put("cmd", 2);
                    sb.append(year).append(".").append(month).append(".").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second);
                    jsonObject.put("readTime", sb.toString());
                }
            } else if (result[0] == 0x03) {
                // 设置闹钟
                jsonObject.put("cmd", 3);
                // 取消设置闹钟超时
                setAlarmPending = false;
                // The pending flag and its timeout are cleared for any cmd 3 reply, before the
                // length is checked.
                if (messageHandler.hasMessages(8960)) {
                    messageHandler.removeMessages(8960);
                }
                // Three bytes means failure. Five bytes means success, with alarm and repeat flags
                // filled in only when result[2] is 1.
                if (result.length == 3) {
                    jsonObject.put("setAlarm", false);
                    jsonObject.put("msg", "set alarm error");
                } else if (result.length == 5) {
                    jsonObject.put("setAlarm", true);
                    if (result[0] == 0x03 && result[2] == 0x01) {
                        if (result[3] == 0x01) {
                            jsonObject.put("alarmOpen", true);
                        } else if (result[3] == 0x00) {
                            jsonObject.put("alarmOpen", false);
                        }

                        if (result[4] == 0x01) {
                            jsonObject.put("repeatOpen", true);
                        } else if (result[4] == 0x00) {
                            jsonObject.put("repeatOpen", false);
                        }
                    }
                }
            } else if (result[0] == 0x04) {
                // 获取闹钟
                if (result.length == 12) {
                    jsonObject.put("cmd", 4);
                    int year = result[2];
                    int month = result[3];
                    int day = result[4];
                    int hour = result[5];
                    int minute = result[6];
                    int second = result[7];
                    // An all-zero date means no alarm is stored. The clock fields are still
                    // reported, with the year shown as 2000.
                    if (year == 0 && month == 0 && day == 0) {
                        jsonObject.put("hasAlarm", false);
                    } else {
                        jsonObject.put("hasAlarm", true);
                    }
                    JSONObject clockJson = new JSONObject();
                    clockJson.put("year", 2000 + year);
                    clockJson.put("month", month);
                    clockJson.put("day", day);
                    clockJson.put("hour", hour);
                    clockJson.put("minute", minute);
                    clockJson.put("second", second);
                    jsonObject.put("readAlarm", clockJson);
                    jsonObject.put("ring", result[8]);
                    jsonObject.put("wk_time", result[9]);
                    jsonObject.put("repeatOpen", result[10] == 0x01);
                    jsonObject.put("repeat_time", result[11]);
                }
            } else if (result[0] == 0x05) {
                if (result.length == 3) {
                    jsonObject.put("cmd", 5);
                    jsonObject.put("readAlarmNum", result[2]);
                }
            } else if (result[0] == 0x06) {
                if (result.length == 3) {
                    jsonObject.put("cmd", 6);
                    if (result[2] == 0x01) {
                        jsonObject.put("testAlarm", true);
                    } else {
                        jsonObject.put("testAlarm", false);
                    }
                }
            } else if (result[0] == 0x07) {
                // 闹钟到期
                if (result.length == 2 && result[1] == 0x00) {
                    // Alarm-due notify: exactly two bytes, the second one 0.
                    jsonObject.put("cmd", 7);
                    jsonObject.put("alarmComing", true);
                }
            }
            if (listener != null) {
                listener.onJsonData(getDeviceId(), jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted with no delay. Case 8720 writes this 2-byte header and then paces the sequence.
     */
    private void sendAlarmRingStart(byte[] value) {
        LogUtils.d(TAG, "setAlarmRingStartData: " + ByteUtils.bytesToString(value));
        Message message = messageHandler.obtainMessage();
        message.obj = value;
        message.what = 8720;
        messageHandler.sendMessage(message);
    }

    private void writeAlarmRingData(byte[] value, boolean ring) {
        LogUtils.d(TAG, "writeAlarmRingData: " + ByteUtils.bytesToString(value) + ",isCountdown:" + ring);
        // Each ring write cancels the reply timeout, so only the end mark's timeout can be
        // pending.
        if (messageHandler.hasMessages(8705)) {
            messageHandler.removeMessages(8705);
        }
        if (ring) {
            // 铃铛
            alarmRingPending = true;
            // Only the end mark expects a reply. 600 ms without one triggers a resend through case
            // 8705.
            messageHandler.sendEmptyMessageDelayed(8705, 600L);
        }
        writeCharacteristic(BleConstants.ALARM_SERVICE, BleConstants.ALARM_RING_CHAR, value, this.withResponse);
    }

    /**
     * Arms the 200 ms timeout 4097 before writing. A reply whose first byte is 1 clears it and
     * either completes the read or calls this method for the next part.
     */
    public void readKvdbWithOffset(int offset) {
        byte[] value = new byte[]{};
        LogUtils.d(TAG, "" + ByteUtils.bytesToHex(value));
        readOffsetPending = true;
        messageHandler.sendEmptyMessageDelayed(4097, 200L);
        writeCharacteristicChunked(BleConstants.KVDB_SERVICE, BleConstants.KVDB_CHAR, value, this.withResponse, 50);
    }

    /**
     * Replies shorter than 3 bytes are dropped. Otherwise result[0] selects the reply kind: 0 for
     * the start address, 1 for read data, 2 for a write acknowledgement.
     */
    private void parseKvdbReply(byte[] result) {
        if (result == null || result.length < 3) {
            LogUtils.e(TAG, "parseKvdbReply: reply too short");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (result.length >= 6 && result[0] == 0x00 && result[1] == 0x04) {
                // The start address is little-endian. Example: 00 04 00 10 00 00 gives 0x1000 =
                // 4096.
                int address = (result[2] & 0xFF) | ((result[3] & 0xFF) << 8) | ((result[4] & 0xFF) << 16) | ((result[5] & 0xFF) << 24);
                kvdbStartAddress = address;
                startAddressPending = false;
                messageHandler.removeMessages(4353);
                // A pending write is dispatched before a pending read. Both use the same address,
                // and this reply itself still sends an empty JSON object.
                if (kvdbWritePending) {
                    kvdbWritePending = false;
                    chunkIndex = 0;
                    messageHandler.sendEmptyMessage(4608);
                }
                if (kvdbReadPending) {
                    kvdbReadPending = false;
                    messageHandler.sendEmptyMessage(4096);
                }
            } else if (result[0] == 0x01) {
                readOffsetPending = false;
                messageHandler.removeMessages(4097);
                int currentLen = result.length - 3;
                // Bytes 1 and 2 form a little-endian 16-bit size. The first reply of a read fixes
                // the buffer length.
                int total_size = ((result[2] & 0xFF) << 8) | (result[1] & 0xFF);
                if (kvdbReadBuffer == null) kvdbReadBuffer = new byte[total_size];
                // Any chunk that would overrun the buffer aborts the read with a cmd 204 failure
                // and drops the partial buffer.
                if (readOffset < 0 || currentLen > kvdbReadBuffer.length - readOffset) {
                    LogUtils.e(TAG, "readKvdbWithOffset: data length out of range");
                    readOffset = 0;
                    kvdbReadBuffer = null;
                    jsonObject.put("cmd", 204);
                    jsonObject.put("type", "");
                    jsonObject.put("progress", 100);
                    jsonObject.put("success", false);
                    jsonObject.put("msg", "read data length error");
                    if (listener != null) {
                        listener.onJsonData(getDeviceId(), jsonObject.toString());
                    }
                    return;
                }
                System.arraycopy(result, 3, kvdbReadBuffer, readOffset, currentLen);
                int previousOffset = readOffset;
                readOffset += currentLen;
                // The progress percentage is computed before completion is checked. Example: a
                // 100-byte read arriving as 40 then 60 bytes, with size fields 100 and 60, reports
                // 40 and then 100.
                int percent = (int) Math.floor(readOffset * 1.0F / (previousOffset + total_size) * 100);
                jsonObject.put("cmd", 204);
                jsonObject.put("type", "");
                jsonObject.put("progress", percent);
                // A reply completes the read when its size field equals its own data length. In
                // the example above, the second reply has 60 bytes and size 60.
                if (total_size == currentLen) {
                    JSONObject kvdbJson = KvdbScriptCodec.parseScriptToJson(kvdbReadBuffer, kvdbStartAddress);
                    if (kvdbJson.length() > 0) {
                        jsonObject.put("success", true);
                        jsonObject.put("data", kvdbJson);
                    } else {
                        jsonObject.put("success", false);
                        jsonObject.put("msg", "analytic exception");
                    }
                    readOffset = 0;
                    kvdbReadBuffer = null;
                } else {
                    readKvdbWithOffset(readOffset);
                }
            } else if (result[0] == 0x02) {
                writeChunkPending = false;
                messageHandler.removeMessages(4609);
                // FF FF in bytes 1 and 2 makes the write start again from chunk 0, without
                // reporting progress.
                if (((result[1] & 0xFF) == 255) && ((result[2] & 0xFF) == 255)) {
                    chunkIndex = 0;
                    writeKvdbChunk(0);
                } else {
                    // Example: a 70-byte script goes out as 29, 29 and 12 bytes, reporting 41, 82
                    // and then 100 with success true.
                    int percent = (int) Math.floor(bytesWritten * 1.0F / scriptBytes.length * 100);
                    if (percent != 100) {
                        chunkIndex += 1;
                        writeKvdbChunk(chunkIndex);
                    } else {
                        jsonObject.put("success", true);
                    }
                    jsonObject.put("cmd", 205);
                    jsonObject.put("type", "");
                    jsonObject.put("progress", percent);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Every path that reaches here sends the object, including the empty one after a
        // start-address reply.
        if (listener != null) {
            listener.onJsonData(getDeviceId(), jsonObject.toString());
        }
    }

    /**
     * Any ring reply stops the end-mark resend loop. Only FF EE and the token's first two bytes
     * are acted on.
     */
    private void parseAlarmRingReplyData(byte[] result) {
        alarmRingPending = false;
        if (messageHandler.hasMessages(8705)) {
            messageHandler.removeMessages(8705);
        }
        // FF EE reports a cmd 3 failure. The alarm is not saved.
        if (result[0] == (byte) 0xEE && result[1] == (byte) 0xFF) {
            LogUtils.e(TAG, "");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", 3);
                jsonObject.put("setAlarm", false);
                jsonObject.put("msg", "set alarm ring error");
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (result[0] == alarmRingToken[0] && result[1] == alarmRingToken[1]) {
            // An echo of the count header confirms the upload, and the alarm is then written with
            // the legacy-style command.
            LogUtils.d(TAG, "setAlarm: \u95f9\u94c3\u8bbe\u7f6e\u6210\u529f");
            // 保存闹钟
            saveAlarmV2(mPendingAlarm);
        }
    }

    /**
     * Written without response, unlike the other alarm writes, so no reply or timeout follows.
     */
    private void writeAlarmTestData(byte[] value) {
        LogUtils.d(TAG, "writeAlarmTestData: " + ByteUtils.bytesToString(value));
        writeCharacteristic(BleConstants.ALARM_SERVICE, BleConstants.ALARM_TEST_CHAR, value, false);
    }

    /**
     * The empty end mark is queued 100 ms after the last ring write, keeping the same pacing as
     * the ring steps.
     */
    private void sendAlarmRingEnd() {
        LogUtils.d(TAG, "setAlarmRingEndData");
        Message message = messageHandler.obtainMessage();
        message.obj = new byte[]{};
        message.what = 8752;
        messageHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Writes straight to the alarm script characteristic with no queue or reply tracking.
     * Consecutive calls are issued back to back.
     */
    private void writeScript(byte[] value) {

        writeCharacteristic(BleConstants.ALARM_SCRIPT_SERVICE, BleConstants.ALARM_SCRIPT_CHAR, value, this.withResponse);
    }

    /**
     * Request 00 00 00, answered by the 6-byte start-address reply handled in parseKvdbReply. A
     * 200 ms timeout leads to a retry or a failure in case 4353.
     */
    private void readKvdbStartAddress() {
        byte[] values = new byte[]{
                0x00, 0x00, 0x00
        };
        startAddressPending = true;
        messageHandler.sendEmptyMessageDelayed(4353, 200L);
        writeCharacteristic(BleConstants.KVDB_SERVICE, BleConstants.KVDB_CHAR, values, this.withResponse);
    }

    private void writeKvdbChunk(int index) {
        // Nothing is sent when scriptBytes is null or longer than 4095 bytes, and no timeout is
        // armed in that case.
        if (scriptBytes != null && scriptBytes.length <= 4095) {
            if (index == 0) {
                bytesWritten = 0;
            }
            int chunkSize = 29;
            int totalLen = scriptBytes.length;
            // Chunks are 29 bytes each, and the last one is cut to the script end.
            int start = (index) * chunkSize;
            int end = (index + 1) * chunkSize;
            if (end > totalLen) {
                end = totalLen;
            }
            int chunkLen = end - start;
            bytesWritten += chunkLen;
            // The 16-bit little-endian remaining count includes this chunk. For a 70-byte script,
            // chunk 0 carries 02 46 00 (70 left) and chunk 2 carries 12.
            int remaining = totalLen - start;
            byte[] pkt = new byte[3 + chunkLen];
            pkt[0] = 0x02;
            pkt[1] = (byte) (remaining & 0xFF);
            pkt[2] = (byte) ((remaining >> 8) & 0xFF);
            if (chunkLen >= 0) System.arraycopy(scriptBytes, start, pkt, 3, chunkLen);
            // Armed once per chunk. The acknowledgement path in parseKvdbReply removes it before
            // the next chunk is sent.
            writeChunkPending = true;
            messageHandler.sendEmptyMessageDelayed(4609, 200L);
            writeCharacteristicChunked(BleConstants.KVDB_SERVICE, BleConstants.KVDB_CHAR, pkt, this.withResponse, 50);
        }
    }

    private void setDreamlandData(Calendar calendar, List<VTDreamland> dreamlands) {
        byte[] valueStart = new byte[8];
        // The header frame's group byte is the frame count, the entries plus this header. Its
        // frame id is 1 and its last byte is 0.
        valueStart[0] = (byte) (dreamlands.size() + 1);
        valueStart[1] = (byte) 0x01;
        valueStart[2] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        valueStart[3] = (byte) (calendar.get(Calendar.MONTH) + 1);
        valueStart[4] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        valueStart[5] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        valueStart[6] = (byte) calendar.get(Calendar.MINUTE);
        valueStart[7] = 0;
        mDreamlandFrames.add(valueStart);
        for (int i = 0; i < dreamlands.size(); i++) {
            VTDreamland dreamland = dreamlands.get(i);
            // Every frame shares that group id, and entry i gets frame id i+2. With 3 entries, the
            // frames are 1 to 4 in group 4.
            byte group = (byte) (dreamlands.size() + 1);
            byte frame = (byte) (i + 2);
            byte strength = (byte) dreamland.getStrength();
            byte mode = (byte) dreamland.getMode();
            byte[] time = ByteUtils.shortToBytes(dreamland.getDuration());
            byte seconds1 = time[0];
            byte seconds2 = time[1];
            byte[] delay = ByteUtils.shortToBytes(dreamland.getDelay());
            byte delaySeconds1 = delay[0];
            byte delaySeconds2 = delay[1];
            byte[] values = new byte[8];
            values[0] = group;
            values[1] = frame;
            values[2] = strength;
            values[3] = mode;
            values[4] = seconds1;
            values[5] = seconds2;
            values[6] = delaySeconds1;
            values[7] = delaySeconds2;
            mDreamlandFrames.add(values);
        }
        // Message obj is not read by case 8192, which takes frames from mDreamlandFrames by index.
        Message message = new Message();
        message.obj = mDreamlandFrames;
        message.what = 8192;
        messageHandler.sendMessageDelayed(message, 100);
    }

    private void writeDreamlandData(byte[] data) {
        LogUtils.d(TAG, "writeDreamlandData: " + ByteUtils.bytesToString(data));
        writeCharacteristic(BleConstants.ALARM_SERVICE, BleConstants.DREAMLAND_CHAR, data, this.withResponse);
    }

    /**
     * A reply is the group and frame of an acknowledged frame. Equal values mean the last frame
     * was accepted, since its frame id equals the group id.
     */
    private void parseDreamlandReply(byte[] value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This completion check runs before the group comparison. In group 4, the reply 4, 4
            // ends the transfer rather than advancing it.
            if (value[0] == value[1]) {
                mDreamlandFrames.clear();
                dreamlandIndex = 0;
                messageHandler.removeMessages(8192);
                jsonObject.put("setDreamland", true);
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), jsonObject.toString());
                }
                LogUtils.d(TAG, "write dreamland finish\uff01");
            } else if (value[0] == currentGroupId) {
                // A matching acknowledgement schedules the next frame after 100 ms. Once the last
                // index is reached, no further step is scheduled.
                if (value[1] == currentFrameId) {
                    if (dreamlandIndex < mDreamlandFrames.size() - 1) {
                        dreamlandIndex++;
                        messageHandler.sendEmptyMessageDelayed(8192, 100);
                    }
                } else if (value[1] == (byte) 0x00) {
                    // Frame id 0 within the current group is a rejection, so the transfer is
                    // abandoned with a failure report.
                    mDreamlandFrames.clear();
                    dreamlandIndex = 0;
                    messageHandler.removeMessages(8192);
                    jsonObject.put("setDreamland", false);
                    jsonObject.put("message", "write dreamland value error");
                    if (listener != null) {
                        listener.onJsonData(getDeviceId(), jsonObject.toString());
                    }
                }
            } else if ((value[0] & 0xFF) == 238 && (value[1] & 0xFF) == 255) {
                // EE FF means the device refused the groups, reported as more than 10 groups.
                // Replies that match no case are ignored.
                mDreamlandFrames.clear();
                dreamlandIndex = 0;
                messageHandler.removeMessages(8192);
                jsonObject.put("setDreamland", false);
                jsonObject.put("message", "more than 10 groups");
                if (listener != null) {
                    listener.onJsonData(getDeviceId(), jsonObject.toString());
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void saveDreamland(@NonNull Calendar calendar, @NonNull List<VTDreamland> values) {
        // A new list is created on every call, even one that is rejected, so frames from an
        // unfinished transfer are dropped.
        mDreamlandFrames = new ArrayList<>();
        if (Calendar.getInstance().after(calendar)) {
            JSONObject errorJsonObject = new JSONObject();
            try {
                errorJsonObject.put("setDreamland", false);
                errorJsonObject.put("message", "target time is earlier than the current time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.e(TAG, errorJsonObject.toString());
            if (listener != null) {
                listener.onJsonData(getDeviceId(), errorJsonObject.toString());
            }
            return;
        }
        // An empty list is only logged. The listener gets no report.
        if (!values.isEmpty()) {
            setDreamlandData(calendar, values);
        } else {
            LogUtils.e(TAG, "dreamland value is null");
        }
    }


    /**
     * 保存闹钟
     *
     * @param vtAlarm vtAlarm
     */
    private void saveAlarmV2(VTAlarm vtAlarm) {
        // Same 12-byte layout as setLegacyAlarm, except that bytes 8 and 9 carry wk_time and
        // wk_duty instead of ring and wk_time.
        if (vtAlarm == null) {
            LogUtils.e(TAG, "saveAlarm: vtAlarm is null");
            return;
        }
        Calendar calendar = vtAlarm.getCalendar();
        int wk_time = vtAlarm.getWk_time();
        int wk_duty = vtAlarm.getWk_duty();
        int status = vtAlarm.isOpen() ? 1 : 0;
        int recur = vtAlarm.getRepeat_time();
        byte[] values = new byte[12];
        values[0] = (byte) 0x03;
        values[1] = (byte) 0x0A;
        values[2] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        values[3] = (byte) (calendar.get(Calendar.MONTH) + 1);
        values[4] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        values[5] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        values[6] = (byte) calendar.get(Calendar.MINUTE);
        values[7] = (byte) calendar.get(Calendar.SECOND);
        values[8] = (byte) wk_time;
        values[9] = (byte) wk_duty;
        values[10] = (byte) status;
        values[11] = (byte) recur;
        // 设置闹钟超时
        setAlarmPending = true;
        // 超时消息
        if (messageHandler.hasMessages(8960)) {
            messageHandler.removeMessages(8960);
        }
        // Armed before the write, replacing any earlier timeout. A cmd 3 reply in parseReplyData
        // cancels it.
        messageHandler.sendEmptyMessageDelayed(8960, 600L);
        writeData(values, "saveAlarmV2");
    }

    /**
     * 写入闹钟命令数据
     */
    private void writeData(byte[] values, String from) {
        // All command packets share this characteristic. Their replies arrive on it and are
        // decoded by parseReplyData.
        LogUtils.d(TAG, "writeData from: " + from + ",value:" + ByteUtils.bytesToString(values));
        writeCharacteristic(BleConstants.ALARM_SERVICE, BleConstants.ALARM_COMMAND_CHAR, values, this.withResponse);
    }
}
