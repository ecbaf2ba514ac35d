/*
 * Turns one channel of recorded DTOS sensor samples into a scored training record by overriding
 * the DataAnalyzer hooks. The fill methods derive relax degree, control power and two
 * grip/endurance values into a Records object. The score methods map each value onto a piecewise
 * scale whose pieces meet at 60 and 80. fillDuraMax stores the value that fillMaxGripPower then
 * reads as its threshold, so it has to run first. fillControlPower shares the sampleWindow and
 * windowFull fields with addSample and resets them before each pass.
 */
package com.quanolin.masterkegel.dtos;

import app.sensor.SensorData;

import android.text.TextUtils;

import com.quanolin.masterkegel.data.TrainingState;
import com.quanolin.masterkegel.database.table.Records;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class DtosSensorAnalyzer extends DataAnalyzer {

    /**
     * Sliding window of recent samples; with eight held, fillControlPower compares each sample
     * with the one seven positions earlier.
     */
    private LinkedList<Float> sampleWindow;
    /**
     * Turns true on the eighth addition and stays true until fillControlPower resets it, so no
     * edge is measured on the first seven samples.
     */
    private boolean windowFull;

    public DtosSensorAnalyzer() {
        windowFull = false;
        sampleWindow = new LinkedList<>();
        Timber.tag(TAG).d("SensorAnalyzeDtos");
    }

    // Keeps the last 8 samples; the window counts as full once 8 samples were added.
    private void addSample(float value) {
        sampleWindow.addLast(value);
        if (sampleWindow.size() == 8) {
            windowFull = true;
        }
        if (sampleWindow.size() == 9) {
            sampleWindow.removeFirst();
        }
    }

    @Override
    protected void fillRelaxDegree(Records record, List<Integer> array) {
        // The relax degree is average(array) above the baseline from getMinZeroBoth, floored at 1
        // so it is always positive; e.g. an average of 120 with a baseline of 100 gives 20, while
        // an average of 90 gives 1.
        int min = (int) getMinZeroBoth();
        int releaseAvg = average(array);
        int real = releaseAvg - min;
        if (real <= 0) {
            real = 1;
        }
        KegelLog.info(TAG, "紧致度real: " + real + ",releaseAvg:" + releaseAvg + ",minZeroBoth: " + min);
        record.setRelaxDegree(real + "");
    }

    @Override
    protected void fillControlPower(Records record, List<SensorData> array) {
        // An empty trace stores 1, the same value as a trace in which no edge is found.
        if (array.isEmpty()) {
            record.setControlPower("1");
            return;
        }

        // tense and relax latch the direction of the last counted edge, so a long rise or fall
        // counts once; each change of direction adds one to holdRelaxCount.
        boolean tense = false;
        boolean relax = false;
        int holdRelaxCount = 0;

        // Reset the shared window so samples from an earlier call don't mix into this trace.
        windowFull = false;
        sampleWindow.clear();

        SensorData data = array.get(0);
        for (SensorData sensorData : array) {
            if (sensorData.sensorData > data.sensorData) {
                data = sensorData;
            }
        }
        // An edge must move the signal by more than 30% of the peak sample across the window; e.g.
        // a peak of 500 gives a threshold of 150.
        int threshold = (int) (data.sensorData * 0.3);

        KegelLog.info(TAG, "controlPowerAnalyze sensorDataMax: " + data.sensorData + ",threshold: " + threshold);
        for (SensorData sensorData : array) {
            addSample(sensorData.sensorData);
            if (windowFull) {
                // A negative diff means the signal rose across the window (tensing); a positive
                // diff means it fell (relaxing).
                float diff = sampleWindow.getFirst() - sampleWindow.getLast();

                if (diff < 0 && Math.abs(diff) > threshold && tense == false) {

                    if (relax) {
                        KegelLog.error(TAG, "add 放松-->收紧-----------------");
                        relax = false;
                    } else {
                        KegelLog.error(TAG, "收紧-----------------maxDiff:" + diff);
                    }
                    holdRelaxCount++;
                    tense = true;
                }
                if (diff > 0 && diff > threshold && relax == false) {

                    if (tense) {
                        KegelLog.error(TAG, "add 收紧-->放松-----------------");
                        tense = false;
                    } else {
                        KegelLog.error(TAG, "放松-----------------maxDiff:" + diff);
                    }
                    holdRelaxCount++;
                    relax = true;
                }
            }


        }
        // Two edges make one cycle, rounded half up, so 5 edges give 3.
        int count = Math.round(holdRelaxCount / 2f);

        KegelLog.info(TAG, "控制力 controlCount:" + count + ",holdRelaxCount:" + holdRelaxCount);
        if (count == 0) {
            record.setControlPower("1");
            return;
        }

        // Counts above the target repetition count fold back as repCount - count % repCount, and
        // counts beyond twice the target get 0; e.g. with repCount 10, a count of 13 gives 7 and a
        // count of 25 gives 0.
        int repCount = getLevelScore(1);
        int controlCount = count;
        if (count <= repCount * 2) {
            if (count > repCount) {
                controlCount = repCount - (count % repCount);
            }
        } else
            controlCount = 0;

        // Scaled to tenths of the target using integer division; e.g. 7 of 10 stores 7.
        int finalScore = (controlCount * 10 / repCount);
        KegelLog.info(TAG, "控制力 controlCount:" + controlCount + ",repCount:" + repCount + ",count:" + finalScore);
        record.setControlPower(finalScore + "");

    }

    @Override
    protected void fillDuraMax(Records record, List<Integer> array) {
        KegelLog.info(TAG, "最大握力");
        // The result is stored as the max grip power, which fillMaxGripPower later reads as its
        // threshold.
        int max = trimmedMean(array, 9, 0);
        KegelLog.info(TAG, "最大握力 :" + max);
        record.setMaxGripPower(max + "");
    }

    @Override
    protected void fillMaxGripPower(Records record, List<SensorData> array) {
        // The threshold is the value stored by fillDuraMax; if that value is missing, the
        // threshold is 0.
        String gripPowerStr = record.getMaxGripPower();
        if (gripPowerStr == null) {
            gripPowerStr = "0";
        }
        int gripPower = Integer.parseInt(gripPowerStr);

        Timber.tag(TAG).d("duraMaxAnalyze maxLine: %s", gripPower);
        String startTime = "";
        String endTime = "";

        // Each run above the threshold is timed from its first sample to the first sample below
        // it. A sample equal to the threshold neither opens nor closes a run, and a run still open
        // at the end is not counted.
        List<Integer> durationList = new ArrayList<>();
        for (SensorData data : array) {
            if (data.sensorData > gripPower && startTime.isEmpty()) {
                startTime = data.dateTime;
            }
            if (data.sensorData < gripPower && !startTime.isEmpty()) {
                endTime = data.dateTime;
                // Timestamps have second resolution, so durations are whole seconds, and a
                // zero-length run is recorded as 1.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date dateStart = null;
                Date dateEnd = null;

                try {
                    dateStart = simpleDateFormat.parse(startTime);
                    dateEnd = simpleDateFormat.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long between = (dateEnd.getTime() - dateStart.getTime()) / 1000;
                int count = (int) between;
                if (count * 10 % 10 > 0) {
                    count += 1;
                    durationList.add(count);
                } else if (count == 0) {
                    durationList.add(1);
                } else {
                    durationList.add(count);
                }
                startTime = "";
            }
        }
        // Sorted ascending so the backward scan meets the longest durations first.
        Integer[] sortedArray = new Integer[durationList.size()];
        durationList.toArray(sortedArray);
        Arrays.sort(sortedArray);
        int level = TrainingState.getCurrentLevel();
        int type = TrainingState.getCurrentCourse();
        if (sortedArray.length > 0) {
            // Stores the longest run not above the course target, or the target itself if every
            // run exceeds it; with no runs, duraMax is left untouched. E.g. with a target of 10,
            // runs [3, 8, 12] store 8 and runs [12, 15] store 10.
            int persistence = getTargetValue(type, level, 2);
            Timber.tag(TAG).d("持久度：" + persistence + ",sortedArray: " + Arrays.toString(sortedArray));
            for (int i = sortedArray.length - 1; i >= 0; i--) {
                int nearestValue = sortedArray[i];
                if (nearestValue <= persistence) {
                    if (nearestValue == persistence) {
                        record.setDuraMax(persistence + "");
                    } else
                        record.setDuraMax(sortedArray[i] + "");
                    break;
                } else {
                    if (i == 0) {
                        record.setDuraMax(persistence + "");
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    @Override
    protected int scoreDuraMax(Records record) {
        String duraMax = record.getDuraMax();
        if (TextUtils.isEmpty(duraMax)) {
            duraMax = "0";
        }
        int level = record.getCourseLevel();
        int type = record.getCourseType();

        // Piecewise over thirds of the target time t: 0..t/3 maps to 0..60, up to 2t/3 maps to
        // 60..80, and above that the score reaches 100 at t and keeps rising past it. E.g. t 9 and
        // value 6 give (6-3)*20/(6-3)+60 = 80. A target of 0 scores 0.
        float value = Float.parseFloat(duraMax);
        int time = getTargetValue(type, level, 2);
        Timber.tag(TAG).d("getScoreForDuraMax value: " + value + ",time: " + time);
        int score = 0;
        if (time != 0) {
            if (value <= Math.round(time / 3.0) && value >= 0) {
                score = (int) (value * 60.0 / Math.round(time / 3.0));
            } else if (value <= Math.round(2 * time / 3.0) && value > Math.round(time / 3.0)) {
                score = (int) ((value - Math.round(time / 3.0)) * 20.0 / (Math.round(2 * time / 3.0) - Math.round(time / 3.0)) + 60);
            } else if (value > Math.round(2 * time / 3.0)) {
                score = (int) ((value - Math.round(2 * time / 3.0)) * 20.0 / (time - Math.round(2 * time / 3.0)) + 80);
            }
        }
        return score;
    }

    @Override
    protected int scoreRelaxDegree(Records record, int relaxDegree) {
        double max = record.getSensorMax();
        // The scale is based on 30% of the record's sensor max. Up to a tenth of that maps to
        // 0..60, up to 70% maps to 60..80, and anything higher maps to 80..100, capped at 100.
        // E.g. max 1000 gives 300, and a relaxDegree of 120 scores (90*20/180)+60 = 70.
        float highMax = (float) (0.3f * max);
        int score;
        if (relaxDegree >= 0 && relaxDegree <= (0.1f * highMax)) {
            score = (int) (((relaxDegree) * 60.0) / (0.1f * highMax));
        } else {
            if (relaxDegree > 0.1f * highMax && relaxDegree <= 0.7f * highMax) {
                score = (int) (((relaxDegree - 0.1f * highMax) * 20.0) / (0.7f * highMax - 0.1f * highMax) + 60);
            } else if (relaxDegree > 0.7f * highMax) {
                score = (int) (((relaxDegree - 0.7f * highMax) * 20.0) / (highMax - 0.7f * highMax) + 80);
            } else {
                score = 0;
            }
        }
        if (score > 100)
            score = 100;
        return score;
    }


    @Override
    protected int scoreMaxGripPower(Records record, int gripPower) {
        double max = record.getSensorMax();
        Timber.tag(TAG).d("getScoreForMaxGripPower: %s ,%s", max, gripPower);
        int score = 0;
        // Breakpoints sit at the rounded 40% and 80% of the sensor max; e.g. with max 1000, 400
        // scores 60, 800 scores 80 and 1000 scores 100, and there is no cap above the max.
        if (gripPower <= Math.round(0.4 * max) && gripPower >= 0) {
            score = (int) (gripPower * 60.0 / Math.round(0.4 * max));
        } else if (gripPower <= Math.round(0.8 * max) && gripPower > Math.round(0.4 * max)) {
            score = (int) ((gripPower - Math.round(0.4 * max)) * 20.0 / (Math.round(0.8 * max) - Math.round(0.4 * max)) + 60);
        } else if (gripPower > Math.round(0.8 * max)) {
            score = (int) ((gripPower - Math.round(0.8 * max)) * 20.0 / (max - Math.round(0.8 * max)) + 80);
        }
        return score;
    }

    @Override
    protected int scoreControlPower(int controlPower) {
        int score;
        // Values on the 0..10 control scale map with 4 giving 60, 8 giving 80 and 10 giving 100;
        // e.g. 6 gives 70, and negatives give 0.
        if (controlPower >= 0 && controlPower <= 4) {
            score = (int) (controlPower * 60 / 4d);
        } else if (controlPower > 4 && controlPower <= 8) {
            score = (int) ((controlPower - 4) * 20 / 4d + 60);
        } else if (controlPower > 8) {
            score = (int) ((controlPower - 8) * 20 / 2d + 80);
        } else {
            score = 0;
        }
        return score;
    }

    @Override
    protected float getScoreWeight(ScoreItem scoreType) {
        // The four weights sum to 1.0, and any other item gets 0.
        switch (scoreType) {
            case Score_RelaxDegree:
                return 0.2f;
            case Score_ControlPower:
                return 0.3f;
            case Score_DuraMax:
                return 0.1f;
            case Score_MaxGripPower:
                return 0.4f;
            default:
                return 0.0f;
        }
    }

    @Override
    public ScoreLevel getLevel(int score) {
        // Scores from 0 to BAD_THRESHOLD are bad, up to NORMAL_THRESHOLD are normal and up to
        // GOOD_THRESHOLD are good; negatives and scores above GOOD_THRESHOLD are reported as
        // normal.
        if (score <= BAD_THRESHOLD && score >= 0) {
            return ScoreLevel.LEVEL_BAD;
        } else if (score <= NORMAL_THRESHOLD && score > BAD_THRESHOLD) {
            return ScoreLevel.LEVEL_NORMAL;
        } else if (score > NORMAL_THRESHOLD && score <= GOOD_THRESHOLD) {
            return ScoreLevel.LEVEL_GOOD;
        } else {
            return ScoreLevel.LEVEL_NORMAL;
        }
    }
}
