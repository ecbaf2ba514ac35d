/*
 * Routes live sensor samples to analyzers and turns them into one saved record when a session
 * ends. For DTOS device ids, two DtosSensorAnalyzer instances are fed from the left and right
 * channels of each sample; other devices feed one GripSensorAnalyzer. Feed calls create analyzers
 * lazily, and finishAnalyze builds, saves and drops them, so a session is a series of feeds
 * followed by one finishAnalyze. The singleton holds this per-session state between calls.
 */
package com.quanolin.masterkegel.dtos;

import android.text.TextUtils;

import com.quanolin.masterkegel.data.GripSensorAnalyzer;
import com.quanolin.masterkegel.database.table.Records;

import timber.log.Timber;

public class SensorAnalyzeManager {

    private static final String TAG = "SensorAnalyzeManager";
    private static SensorAnalyzeManager instance;
    /**
     * Created by the first feedSensorValue and cleared by finishAnalyze or clearAnalyze, like
     * rightAnalyzer.
     */
    private DataAnalyzer leftAnalyzer;
    private DataAnalyzer rightAnalyzer;
    /**
     * Set only by feedDefaultAnalyzer and used by finishAnalyze when the id is not DTOS.
     */
    private DataAnalyzer mDefaultAnalyzer;

    private SensorAnalyzeManager() {
    }

    public static synchronized SensorAnalyzeManager getInstance() {
        if (instance == null)
            instance = new SensorAnalyzeManager();

        return instance;
    }

    // A device id with at least 4 hex parts starting with "1-12" is a DTOS device.
    public boolean isDtosDevice(String blueID, String source) {
        Timber.tag(TAG).d("isDtosDevice deviceType: %s ,%s", blueID, source);

        boolean ret = false;
        if (TextUtils.isEmpty(blueID)) {
            return ret;
        }

        String[] versionS = blueID.split("-");
        if (versionS.length < 4) {
            return ret;
        }
        // Parts are parsed as hex, so "01-12-a-b" also matches (1 and 0x12); a part that is not
        // hex throws NumberFormatException instead of returning false.
        int version1 = Integer.parseInt(versionS[0], 16);
        int version2 = Integer.parseInt(versionS[1], 16);
        Timber.tag(TAG).d("isDtosDevice version~: " + version1 + "-" + version2);
        if (version1 == 1 && version2 == 0x12)
            ret = true;
        else
            ret = false;

        return ret;
    }

    /** Drops what was fed; the next feed starts a new analysis. */
    public void clearAnalyze() {
        leftAnalyzer = rightAnalyzer = mDefaultAnalyzer = null;
    }

    public void feedDefaultAnalyzer(int value, int status, boolean isCurrentUsingRaw) {
        // A status of 1 drops the sample.
        if (status == 1)
            return;
        if (mDefaultAnalyzer == null)
            mDefaultAnalyzer = new GripSensorAnalyzer();

        mDefaultAnalyzer.addRecord(value, status, isCurrentUsingRaw);
    }

    public void feedSensorValue(KegelDtosSensorValueBean sensorValueBean, int status, boolean isCurrentUsingRaw) {

        if (status == 1)
            return;

        if (sensorValueBean == null)
            return;

        if (leftAnalyzer == null) {
            leftAnalyzer = new DtosSensorAnalyzer();
        }
        if (rightAnalyzer == null) {
            rightAnalyzer = new DtosSensorAnalyzer();
        }

        // Both sides get the same adjusted combined value, together with their own raw channel and
        // zero point.
        int aValueBoth = (int) sensorValueBean.getAdjustedValueBoth();
        int aValueLeft = sensorValueBean.getRawLeft();
        int aValueRight = sensorValueBean.getRawRight();

        float zeroPointLeft = sensorValueBean.getZeroLeft();
        float zeroPointRight = sensorValueBean.getZeroRight();

        leftAnalyzer.addRecordDetailed(aValueBoth, aValueLeft, zeroPointLeft, status, isCurrentUsingRaw);
        rightAnalyzer.addRecordDetailed(aValueBoth, aValueRight, zeroPointRight, status, isCurrentUsingRaw);
    }

    public void finishAnalyze(String blueID) {
        Timber.tag(TAG).d("doAnalyze deviceType: %s", blueID);
        if (isDtosDevice(blueID, "doAnalyze")) {
            if (leftAnalyzer != null && rightAnalyzer != null) {
                Records leftRecord = leftAnalyzer.buildRecords(blueID);
                Records rightRecord = rightAnalyzer.buildRecords(blueID);
                if (leftRecord != null && rightRecord != null) {
                    // When both sides build a record, only the one with the higher total score is
                    // saved, and a tie saves the right side.
                    if (leftAnalyzer.calculateTotalScore(leftRecord) > rightAnalyzer.calculateTotalScore(rightRecord)) {
                        leftRecord.save(true, true);
                    } else {
                        rightRecord.save(true, true);
                    }
                } else if (leftRecord != null) {
                    leftRecord.save(true, true);
                } else if (rightRecord != null) {
                    rightRecord.save(true, true);
                }
                // The analyzers are dropped even when no record was built, so the next feed starts
                // a fresh session.
                leftAnalyzer = null;
                rightAnalyzer = null;
            } else if (rightAnalyzer != null) {
                Records rightRecord = rightAnalyzer.buildRecords(blueID);
                if (rightRecord != null)
                    rightRecord.save(true, true);
                rightAnalyzer = null;
            } else if (leftAnalyzer != null) {
                Records leftRecord = leftAnalyzer.buildRecords(blueID);
                if (leftRecord != null)
                    leftRecord.save(true, true);
                leftAnalyzer = null;
            }

        } else if (mDefaultAnalyzer != null) {
            // Only reached for ids that are not DTOS; any left or right analyzers are then kept
            // until a DTOS finish or clearAnalyze.
            Records record = mDefaultAnalyzer.buildRecords(blueID);
            record.save(true, true);
            mDefaultAnalyzer = null;
        }
    }

    /**
     * Returns a new analyzer on each call, separate from those held for feeding.
     */
    public DataAnalyzer getAnalyzer(String blueID, String source) {
        Timber.tag(TAG).d("getAnalyze deviceType: %s ,%s", blueID, source);

        if (isDtosDevice(blueID, source))
            return new DtosSensorAnalyzer();

        return new GripSensorAnalyzer();
    }
}
