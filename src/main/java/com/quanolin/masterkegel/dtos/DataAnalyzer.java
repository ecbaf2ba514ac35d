/*
 * Collects the samples of one training session and turns them into a Records entry and scores,
 * leaving the metric formulas to subclasses. Callers feed samples through addRecord or
 * addRecordDetailed, where a status code routes a sample into one of four phase lists while the
 * lowest zero value and, on request, raw relax values are tracked. Nothing in the class clears
 * these lists. buildRecords merges the phases and calls the abstract fill methods to set the
 * metric strings, or sets them to "0" when phases two to four are empty. calculateScore parses
 * those strings back, rounds them, passes them to the subclass scorers and caps at 99;
 * calculateTotalScore weights the four sub-scores, and getLevel maps a score to a band.
 */
package com.quanolin.masterkegel.dtos;

import app.sensor.SensorData;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.utils.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public abstract class DataAnalyzer {
    protected static final String TAG = "a";

    //记录状态
    private static final int STATUS_IGNORED = 0x01;
    /**
     * Status codes 2 to 5 select phases one to four, and 1 discards the sample outright. Any other
     * value stores no sample but still updates minZeroBoth and, if requested, relaxRawValues.
     */
    private static final int STATUS_FIRST = 0x02;
    private static final int STATUS_SECOND = 0x03;
    private static final int STATUS_THIRD = 0x04;
    private static final int STATUS_FOURTH = 0x05;

    /**
     * Score bands used by getLevel: 0 to 60 is bad, above 60 up to 80 is normal, above 80 up to
     * 100 is good.
     */
    protected static final double BAD_THRESHOLD = 60D;
    protected static final double NORMAL_THRESHOLD = 80D;
    protected static final double GOOD_THRESHOLD = 100D;

    /**
     * Samples of each phase in arrival order; buildRecords and getThirdPhaseData read them.
     */
    private List<SensorData> firstPhaseData = new ArrayList<>();
    private List<SensorData> secondPhaseData = new ArrayList<>();
    private List<SensorData> thirdPhaseData = new ArrayList<>();
    private List<SensorData> fourthPhaseData = new ArrayList<>();
    /**
     * Raw readings kept only for calls with isCurrentUsingRaw true; buildRecords hands them to
     * fillRelaxDegree.
     */
    private List<Integer> relaxRawValues = new ArrayList<>();

    /**
     * Starts at Float.MAX_VALUE so the first stored value replaces it, and getMinZeroBoth returns
     * MAX_VALUE until then. addRecord passes 0, so one non-ignored addRecord call sets the minimum
     * to 0 or below.
     */
    private float minZeroBoth = Float.MAX_VALUE; //最小的零点
    private CourseDataManager courseDataManager = CourseDataManager.getInstance();

    /**
     * Fetched once when the analyzer is created; the user id, course and level in the record and
     * in the frame lookups come from it.
     */
    protected UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();

    public DataAnalyzer() {

    }

    /**
     * buildRecords calls the fill methods only when phases two to four hold samples, after setting
     * the sensor max, in the order relax degree, dura max, max grip power, control power.
     */
    protected abstract void fillRelaxDegree(Records record, List<Integer> relaxRawDataArray);

    protected abstract void fillControlPower(Records record, List<SensorData> thirdPhaseData);

    protected abstract void fillMaxGripPower(Records record, List<SensorData> sensorDataArrays);

    /**
     * Weight multiplied with each sub-score in calculateTotalScore.
     */
    protected abstract float getScoreWeight(ScoreItem scoreItem);

    /**
     * scoreControlPower, scoreMaxGripPower and scoreRelaxDegree receive the record's string value
     * rounded half up, while scoreDuraMax gets only the record.
     */
    protected abstract int scoreControlPower(int controlPower);

    protected abstract int scoreDuraMax(Records records);

    protected abstract int scoreMaxGripPower(Records records, int maxGripPower);

    protected abstract int scoreRelaxDegree(Records records,int relaxDegree);

    protected abstract void fillDuraMax(Records record, List<Integer> sensorDataArray);

    /**
     * Returns 1 for null or empty thresholds and for values at or below the first threshold, and
     * length-1 for values at or above the last. Otherwise it returns i+1 for the interval
     * (thresholds[i], thresholds[i+1]] that holds the value. With {0, 10, 20}, 15 gives 2, 20
     * gives 2, 5 gives 1 and -3 gives 1. At the last index the first test fails because the value
     * is below the last threshold, so thresholds[i+1] is not read.
     */
    private int findBucketIndex(double value, double[] thresholds) {
        int bucketIndex = 1;
        if (thresholds != null && thresholds.length > 0) {
            if (value >= thresholds[thresholds.length - 1]) {
                bucketIndex = thresholds.length - 1;
            } else {
                for (int i = 0; i < thresholds.length; i++) {
                    if (value > thresholds[i] && value <= thresholds[i + 1]) {
                        bucketIndex = i + 1;
                    }
                }
            }
        }
        return bucketIndex;
    }

    @NonNull
    private List<Integer> collectAllValues() {
        //获取合并后的数组
        List<Integer> sensorDataArray = new ArrayList<>();
        for (SensorData sensorData : firstPhaseData) {
            sensorDataArray.add(sensorData.sensorData);
        }
        if (!secondPhaseData.isEmpty()) {
            for (SensorData sensorData : secondPhaseData) {
                sensorDataArray.add(sensorData.sensorData);
            }
        }
        if (!thirdPhaseData.isEmpty()) {
            for (SensorData sensorData : thirdPhaseData) {
                sensorDataArray.add(sensorData.sensorData);
            }
        }
        if (!fourthPhaseData.isEmpty()) {
            for (SensorData sensorData : fourthPhaseData) {
                sensorDataArray.add(sensorData.sensorData);
            }
        }
        return sensorDataArray;
    }

    @NonNull
    private List<SensorData> collectLaterPhases() {
        //合并第二、三、四阶段数据
        List<SensorData> sensorDataArrays = new ArrayList<>();
        sensorDataArrays.addAll(secondPhaseData);
        sensorDataArrays.addAll(thirdPhaseData);
        sensorDataArrays.addAll(fourthPhaseData);
        return sensorDataArrays;
    }

    private void fillSensorMax(Records records, String deviceType) {
        int sensor_max = getSensorMax(deviceType);
        records.setSensorMax(sensor_max);
    }

    /**
     * Ascending sort used by trimmedMean; a subclass can override it to change which values end up
     * trimmed.
     */
    protected void sortValues(Integer[] values) {
        Arrays.sort(values);
    }

    /**
     * sensorData is clamped and sensorDataRaw is not, and dataBoth feeds minZeroBoth; the
     * timestamp is taken at call time.
     */
    public void addRecordDetailed(int sensorData, int sensorDataRaw, float dataBoth, int status, boolean isCurrentUsingRaw) {

        if (status == STATUS_IGNORED) //该状态的数据不添加
        {
            return;
        }
        // Values of zero or below become 1, so -5 and 0 are both stored as 1.
        if (sensorData <= 0) {
            sensorData = 1;
        }
        SensorData sensorDataObject = new SensorData();
        sensorDataObject.sensorData = sensorData;
        // Formatted with the default time zone and locale, using a new formatter per call.
        sensorDataObject.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (status == STATUS_FIRST) {
            firstPhaseData.add(sensorDataObject);
        } else if (status == STATUS_SECOND) {
            secondPhaseData.add(sensorDataObject);
        } else if (status == STATUS_THIRD) {
            thirdPhaseData.add(sensorDataObject);
        } else if (status == STATUS_FOURTH) {
            fourthPhaseData.add(sensorDataObject);
        }
        Timber.tag(TAG).d("dataAnalyze zeroBoth: %s,,,status:%s,,isRelax:%s", dataBoth, status, isCurrentUsingRaw);
        // Runs for any status except 1, even one that stored no sample.
        if (dataBoth < minZeroBoth) //调整最小的零点
        {
            minZeroBoth = dataBoth;
        }
        if (isCurrentUsingRaw) {
            relaxRawValues.add(sensorDataRaw);
        }

    }

    /**
     * Uses the same value as the raw reading and 0 as the zero value.
     */
    public void addRecord(int sensorData, int status, boolean isCurrentUsingRaw) {
        addRecordDetailed(sensorData, sensorData, 0, status, isCurrentUsingRaw);
    }

    //最终生成record
    public Records buildRecords(String deviceType) {
        // Call after all samples are added; the lists are read and not cleared, so a second call
        // sees the same data plus anything added since.
        LogUtils.log(TAG, "doAnalyze relaxRawDataArray size: "+relaxRawValues.size());
        LogUtils.log(TAG, "doAnalyze relaxRawDataArray toString: "+ Arrays.toString(relaxRawValues.toArray()));
        List<Integer> sensorDataArray = collectAllValues();
        LogUtils.log(TAG, "doAnalyze size: "+sensorDataArray.size());
        LogUtils.log(TAG, "doAnalyze toString: "+ Arrays.toString(sensorDataArray.toArray()));

        List<SensorData> sensorDataArrays = collectLaterPhases();

        Records record = new Records();
        // Without any phase two to four sample, every metric is "0" and sensorMax is 0, even if
        // phase one has samples.
        if (sensorDataArrays.isEmpty()) {
            record.setRelaxDegree("0");
            record.setMaxGripPower("0");
            record.setControlPower("0");
            record.setDuraMax("0");
            record.setSensorMax(0);
        } else {
            // Each metric comes from its own slice: relax degree from the raw values, dura max
            // from all phases, max grip from phases two to four, control power from phase three
            // only.
            fillSensorMax(record, deviceType);
            fillRelaxDegree(record, relaxRawValues);
            fillDuraMax(record, sensorDataArray);
            fillMaxGripPower(record, sensorDataArrays);
            fillControlPower(record, thirdPhaseData);
        }
        // The record time is the build time, separate from the per-sample timestamps.
        record.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.setUuuId(userInfo.getUuuId());
        record.setCourseType(userInfo.getCurrentCourse());
        record.setCourseLevel(userInfo.getCurrentLevel());
        record.setType("1");
        record.setDeviceType(deviceType);
        return record;
    }

    /**
     * The cast binds to sum before the division, so this is integer division that truncates: {1,
     * 2, 2} gives 5 / 3 = 1. Null or empty input gives 0.
     */
    protected int average(List<Integer> data) {
        int result = 0;
        if (data == null || data.isEmpty()) {
            return result;
        }
        double sum = 0;
        for (int j = 0; j < data.size(); j++) {
            sum += data.get(j);
        }
        result = (int) sum / data.size();
        return result;
    }

    /**
     * 去掉极值后，求均值
     *
     * @param data      待求均值的原始数据
     * @param minPercent 去掉的最小值比例（以10为基数）
     * @param maxPercent 去掉的最大值比例（以10为基数）
     * @return 返回均值
     */
    protected int trimmedMean(List<Integer> data, float minPercent, float maxPercent) {
        if (data.isEmpty()) {
            return 0;
        }

        int result = 0;

        int dataCount = data.size();
        // Sorts a copy, so data keeps its order.
        Integer[] sortedValues = new Integer[dataCount];
        data.toArray(sortedValues);
        KegelLog.debugLong(TAG, "sorted before: " + Arrays.toString(sortedValues));
        sortValues(sortedValues);
        KegelLog.debugLong(TAG, "sorted after: " + Arrays.toString(sortedValues));

        //排序后，删除两端的一部分
        int maxRemoveCount = (int) (maxPercent / 10 * dataCount);
        // Percentages are in tenths. With 25 values, minPercent 1 removes (int) 2.5 = 2 from the
        // bottom and maxPercent 2 removes 5 from the top, leaving indices 2 to 19. The two counts
        // together may not exceed dataCount, or subList throws.
        int minRemoveCount = (int) (dataCount * (minPercent / 10));
        KegelLog.info(TAG, "dataCount:" + dataCount + "，minRemoveCount: " + minRemoveCount + ",maxRemoveCount: " + maxRemoveCount);

        //获取排序后需要计算的部分，并做均值
        List<Integer> trimmed = Arrays.asList(sortedValues).subList(minRemoveCount, dataCount - maxRemoveCount);
        KegelLog.debugLong(TAG, "maxData: " + Arrays.toString(trimmed.toArray()));
        // The counts can remove everything, as with 5 and 5 tenths of 10 values; the plain average
        // of all the data is then used.
        if (trimmed.isEmpty()) {
            result = average(data);
        } else {
            result = average(trimmed);
        }

        return result;
    }

    /**
     * Keys for the four sub-scores passed to calculateScore and getScoreWeight.
     */
    public enum ScoreItem {
        Score_RelaxDegree, Score_DuraMax, Score_ControlPower, Score_MaxGripPower;
    }

    public enum ScoreLevel {
        LEVEL_BAD, LEVEL_NORMAL, LEVEL_GOOD;
    }

    public float getMinZeroBoth() {
        return minZeroBoth;
    }

    protected int getLevelScore(int index) {
        // Repeat count of the frame at index, for the user's current course and level.
        return courseDataManager.getFrames(userInfo.getCurrentCourse(), userInfo.getCurrentLevel())[index].duration;
    }

    /**
     * Parses the stored string and rounds half up, so "2.5" gives 3 and "2.4" gives 2. Null or
     * empty counts as "0", and a non-numeric string throws NumberFormatException. Only the top is
     * capped: above 99 becomes 99, and negative scores pass through.
     */
    public int calculateScore(Records record, ScoreItem scoreItem) {
        String defaultValue = "0";
        // Each of the four constants has a case, so this start value does not reach the return.
        int score = 888;
        switch (scoreItem) {
            case Score_RelaxDegree:
                String relaxDegree = record.getRelaxDegree();
                relaxDegree = TextUtils.isEmpty(relaxDegree) ? defaultValue : relaxDegree;
                int degreeRoundHalfUp = new BigDecimal(relaxDegree).setScale(0, RoundingMode.HALF_UP).intValue();
                score = scoreRelaxDegree(record, degreeRoundHalfUp);
                break;
            case Score_DuraMax:
                score = scoreDuraMax(record);
                break;
            case Score_ControlPower:
                String controlPower = record.getControlPower();
                controlPower = TextUtils.isEmpty(controlPower) ? defaultValue : controlPower;
                int powerRoundHalfUp = new BigDecimal(controlPower).setScale(0, RoundingMode.HALF_UP).intValue();
                score = scoreControlPower(powerRoundHalfUp);
                break;
            case Score_MaxGripPower:
                String gripPower = record.getMaxGripPower();
                gripPower = TextUtils.isEmpty(gripPower) ? defaultValue : gripPower;
                int gripRoundHalfUp = new BigDecimal(gripPower).setScale(0, RoundingMode.HALF_UP).intValue();
                score = scoreMaxGripPower(record,gripRoundHalfUp);
                break;
        }
        return score > 99 ? 99 : score;
    }

    public int getScore(Records record, ScoreItem scoreItem) {
        return calculateScore(record, scoreItem);
    }

    public int getTotalScore(Records record) {
        return calculateTotalScore(record);
    }

    /**
     * Each sub-score is already capped at 99, and the weighted sum is rounded and capped again.
     * With scores 80, 90, 70, 60 and weights of 0.25 each, the total is round(75.0) = 75.
     */
    public int calculateTotalScore(Records record) {
        int relaxDegree = calculateScore(record, ScoreItem.Score_RelaxDegree);
        float relaxDegreeW = getScoreWeight(ScoreItem.Score_RelaxDegree);
        int duraMax = calculateScore(record, ScoreItem.Score_DuraMax);
        float duraMaxW = getScoreWeight(ScoreItem.Score_DuraMax);
        int controlPower = calculateScore(record, ScoreItem.Score_ControlPower);
        float controlPowerW = getScoreWeight(ScoreItem.Score_ControlPower);
        int maxGripPower = calculateScore(record, ScoreItem.Score_MaxGripPower);
        float maxGripPowerW = getScoreWeight(ScoreItem.Score_MaxGripPower);
        KegelLog.info(TAG,"TotalScore relaxDegree:"+relaxDegree+",duraMax:"+duraMax+",controlPower:"+controlPower+",maxGripPower:"+maxGripPower);
        int totalScore = Math.round(relaxDegree * relaxDegreeW + duraMax * duraMaxW + controlPower * controlPowerW + maxGripPower * maxGripPowerW);
        return totalScore > 99 ? 99 : totalScore;
    }

    public ScoreLevel getScoreLevel(int score) {
        return getLevel(score);
    }

    /**
     * The top of each band is inclusive: 60 is bad, 61 and 80 are normal, 81 and 100 are good.
     * Scores below 0 or above 100 fall back to normal.
     */
    public ScoreLevel getLevel(int totalScore) {
        ScoreLevel level;
        if (totalScore <= BAD_THRESHOLD && totalScore >= 0) {
            level = ScoreLevel.LEVEL_BAD;
        } else if (totalScore <= NORMAL_THRESHOLD && totalScore > BAD_THRESHOLD) {
            level = ScoreLevel.LEVEL_NORMAL;
        } else if (totalScore > NORMAL_THRESHOLD && totalScore <= GOOD_THRESHOLD) {
            level = ScoreLevel.LEVEL_GOOD;
        } else {
            level = ScoreLevel.LEVEL_NORMAL;
        }


        return level;
    }

    /**
     * Expects four dash-separated parts and reads the second and third as hex. "A-12-43-B" gives
     * 0x12 and 0x43 and so 5000, and "A-12-40-B" gives 1500. Other hardware values, empty input or
     * another part count give 500. Non-hex middle parts throw NumberFormatException.
     */
    protected int getSensorMax(String deviceType) {
        //获取支持的最大值
        Timber.tag(TAG).d("getSensorMax deviceType: %s", deviceType);
        int sensor_max;
        if (TextUtils.isEmpty(deviceType)) {
            sensor_max = 500;
        } else {
            String[] split = deviceType.split("-");
            if (split.length == 4) {
                int hardware = Integer.parseInt(split[1], 16);
                int communication = Integer.parseInt(split[2], 16);
                if (hardware == 0x12) {
                    if (communication == 0x43) {
                        sensor_max = 5000;
                    } else {
                        sensor_max = 1500;
                    }
                } else {
                    sensor_max = 500;
                }
            } else {
                sensor_max = 500;
            }
        }
        Timber.tag(TAG).d("getSensorMax sensor_max: %s", sensor_max);
        return sensor_max;
    }

    /**
     * Returns the live list, so changes made by the caller alter the analyzer's data.
     */
    protected List<SensorData> getThirdPhaseData() {
        return thirdPhaseData;
    }

    protected int getTargetValue(int courseType, int level, int frameIndex) {
        // Contraction seconds of the first point of the frame at frameIndex.
        return courseDataManager.getFrames(courseType, level)[frameIndex].points[0].first;
    }

}
