/*
 * Turns grip-sensor samples into a training record's sub-values and converts those sub-values into
 * piecewise scores with fixed weights for the DataAnalyzer base class. The fill methods write
 * strings into a Records object. Relax degree is a plain average, control power counts rises above
 * and falls below a trimmed-mean threshold, and the longest hold is measured from timestamped runs
 * above a threshold. fillDuraMax stores its trimmed mean with setMaxGripPower, and
 * fillMaxGripPower reads that field back as its threshold, so the value it sees depends on which
 * one the base class calls first.
 */
package com.quanolin.masterkegel.data;

import app.sensor.SensorData;

import android.text.TextUtils;

import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.dtos.DataAnalyzer;

import timber.log.Timber;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GripSensorAnalyzer extends DataAnalyzer {
    public GripSensorAnalyzer() {
        Timber.tag(TAG).d("SensorAnalyze");
    }

    @Override
    protected void fillRelaxDegree(Records resultValue, List<Integer> values) {
        String relaxDegree = "" + this.average(values);
        resultValue.setRelaxDegree(relaxDegree);
    }

    @Override
    protected void fillControlPower(Records resultValue, List<SensorData> values) {
        String controlPower;
        // With no samples the stored control power is "1", the same as when samples exist but no
        // complete run is found.
        if (values.size() == 0) {
            controlPower = "1";
            resultValue.setControlPower(controlPower);
        } else {
            List<Integer> thirdPhaseData = new ArrayList();
            Iterator phaseIterator = this.getThirdPhaseData().iterator();

            while(phaseIterator.hasNext()) {
                SensorData item = (SensorData)phaseIterator.next();
                thirdPhaseData.add(item.sensorData);
            }

            // The threshold is taken from the third-phase samples, not from values, so both lists
            // must cover the same session for the count to mean anything.
            int avg = this.trimmedMean(thirdPhaseData, 6.0F, 1.0F);
            controlPower = "";
            int runCount = 0;
            Iterator valueIterator = values.iterator();

            while(valueIterator.hasNext()) {
                SensorData item = (SensorData)valueIterator.next();
                // A run starts when a sample rises strictly above the threshold and ends when a
                // later sample falls strictly below it. Samples equal to the threshold neither
                // start nor end a run. A run still open at the end is not counted.
                if (item.sensorData > avg && controlPower.isEmpty()) {
                    controlPower = item.dateTime;
                }

                if (item.sensorData < avg && !controlPower.isEmpty()) {
                    ++runCount;
                    controlPower = "";
                }
            }

            if (runCount == 0) {
                resultValue.setControlPower("1");
            } else {
                int repCount = this.getLevelScore(1);
                // Folds the run count back into 0..repCount. With repCount 10, 13 runs become 10 -
                // 3 = 7 and a score of 7, exactly 20 runs becomes 10, and 25 runs becomes 0.
                // Integer division truncates, so with repCount 4 and 3 runs the score is 30 / 4 =
                // 7.
                if (runCount > repCount * 2) {
                    runCount = 0;
                } else if (runCount > repCount) {
                    runCount = repCount - runCount % repCount;
                }

                long finalScore = (long)(runCount * 10 / repCount);
                controlPower = "" + finalScore;
                resultValue.setControlPower(controlPower);
            }
        }

    }

    @Override
    protected void fillMaxGripPower(Records resultValue, List<SensorData> values) {
        // The threshold is whatever the record currently holds in maxGripPower, with null treated
        // as 0.
        String maxGripPower = resultValue.getMaxGripPower();
        if (maxGripPower == null) {
            maxGripPower = "0";
        }

        int v = Integer.parseInt(maxGripPower);
        String firstDateTime = "";
        List<Integer> durations = new ArrayList();
        Iterator valueIterator = values.iterator();

        while(valueIterator.hasNext()) {
            SensorData item = (SensorData)valueIterator.next();
            if (item.sensorData > v && firstDateTime.isEmpty()) {
                firstDateTime = item.dateTime;
            }

            if (item.sensorData < v && !firstDateTime.isEmpty()) {
                // Run lengths come from the second-resolution timestamps, so a run that starts and
                // ends within the same second counts as 1 second instead of 0.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateFirst = null;
                Date dateSecond = null;

                try {
                    dateFirst = format.parse(firstDateTime);
                    dateSecond = format.parse(item.dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                firstDateTime = "";
                long diff = dateSecond.getTime() - dateFirst.getTime();
                int second = (int)(diff / 1000L);
                if (second * 10 % 10 > 0) {
                    durations.add(second + 1);
                } else if (second == 0) {
                    durations.add(1);
                } else {
                    durations.add(second);
                }
            }
        }

        Integer[] integers = new Integer[durations.size()];
        durations.toArray(integers);
        this.sortValues(integers);
        if (integers.length > 0) {
            // Scanning from the last element, the first length not above the level's target is
            // stored. If every run is longer than the target, the target itself is stored. With no
            // runs at all, DuraMax is left unchanged.
            for(int i = integers.length - 1; i >= 0; --i) {
                if (integers[i] <= this.getTargetValue(TrainingState.getCurrentCourse(), TrainingState.getCurrentLevel(), 2)) {
                    resultValue.setDuraMax("" + integers[i]);
                    break;
                }

                if (i == 0) {
                    resultValue.setDuraMax("" + this.getTargetValue(TrainingState.getCurrentCourse(), TrainingState.getCurrentLevel(), 2));
                }
            }
        }

    }

    @Override
    protected float getScoreWeight(DataAnalyzer.ScoreItem item) {
        // The four weights sum to 1.0, so the weighted total stays on the same scale as the
        // individual scores.
        switch (item) {
            case Score_RelaxDegree:
                return 0.4F;
            case Score_DuraMax:
                return 0.15F;
            case Score_ControlPower:
                return 0.05F;
            case Score_MaxGripPower:
                return 0.4F;
            default:
                return 0.0F;
        }
    }

    @Override
    protected int scoreControlPower(int value) {
        // Values 0–4 map linearly to 0–60, 4–8 to 60–80, and each step above 8 adds 10, so 6 gives
        // 70, 10 gives 100 and 12 gives 120. Negative values give 0.
        double part = value >= 0 && value <= 4 ? (double)value * 60.0D / 4.0D : (value > 4 && value <= 8 ? (double)(value - 4) * 20.0D / 4.0D + 60.0D : (value > 8 ? (double)(value - 8) * 20.0D / 2.0D + 80.0D : 0.0D));
        return (int)part;
    }

    @Override
    protected int scoreDuraMax(Records record) {
        double part = 0.0D;
        String dura_max = record.getDuraMax();
        if (TextUtils.isEmpty(dura_max)) {
            dura_max = "0";
        }

        // The stored string is rounded half-up to an integer, and an empty or null value counts as
        // 0.
        int dura = (new BigDecimal(dura_max)).setScale(0, RoundingMode.HALF_UP).intValue();
        int target = this.getTargetValue(record.getCourseType(), record.getCourseLevel(), 2);
        if (target == 0) {
            return (int)part;
        } else {
            // The breakpoints are one third and two thirds of the target, each rounded. With
            // target 30, 5 scores 30, 15 scores 60 + 5×20/10 = 70, 25 scores 80 + 5×20/10 = 90,
            // and 30 scores 100.
            if ((long)dura <= Math.round((double)target / 3.0D) && dura >= 0) {
                part = (double)dura * 60.0D / (double)Math.round((double)target / 3.0D);
            } else if ((long)dura <= Math.round((double)target * 2.0D / 3.0D) && (long)dura > Math.round((double)target / 3.0D)) {
                part = (double)(dura - Math.round((double)target / 3.0D)) * 20.0D / (double)(Math.round((double)target * 2.0D / 3.0D) - Math.round((double)target / 3.0D)) + 60.0D;
            } else if ((long)dura > Math.round((double)target * 2.0D / 3.0D)) {
                part = (double)(dura - Math.round((double)target * 2.0D / 3.0D)) * 20.0D / (double)(target - Math.round((double)target * 2.0D / 3.0D)) + 80.0D;
            }

            return (int)part;
        }
    }

    @Override
    protected int scoreMaxGripPower(Records record, int value) {
        double part = 0.0D;
        double max = (double)record.getSensorMax();
        // The breakpoints are 40% and 80% of the record's sensor maximum, each rounded. With max
        // 100, a value of 20 scores 30, 60 scores 60 + 20×20/40 = 70, and 90 scores 80 + 10×20/20
        // = 90.
        if ((long)value <= Math.round(0.4D * max) && value >= 0) {
            part = (double)value * 60.0D / (double)Math.round(0.4D * max);
        } else if ((long)value <= Math.round(0.8D * max) && (long)value > Math.round(0.4D * max)) {
            part = (double)((long)value - Math.round(0.4D * max)) * 20.0D / (double)(Math.round(0.8D * max) - Math.round(0.4D * max)) + 60.0D;
        } else if ((long)value > Math.round(0.8D * max)) {
            part = (double)((long)value - Math.round(0.8D * max)) * 20.0D / (max - (double)Math.round(0.8D * max)) + 80.0D;
        }

        return (int)part;
    }

    @Override
    protected int scoreRelaxDegree(Records record, int value) {
        double part = 0.0D;
        // Values 0–10 map to 0–60 and 10–70 map to 60–80, and above 70 each 130 adds 20. So 40
        // scores 70, 200 scores 100, and a negative value scores 0.
        if (value >= 0 && value <= 10) {
            part = (double)value * 60.0D / 10.0D;
        } else if (value > 10 && value <= 70) {
            part = (double)(value - 10) * 20.0D / 60.0D + 60.0D;
        } else if (value > 70) {
            part = (double)(value - 70) * 20.0D / 130.0D + 80.0D;
        }

        return (int)part;
    }

    @Override
    protected void fillDuraMax(Records resultValue, List<Integer> values) {
        // The trimmed mean of the durations is written into the maxGripPower field, where
        // fillMaxGripPower later reads it as its threshold. Both branches store the number as a
        // plain decimal string.
        int score = this.trimmedMean(values, 6.0F, 1.0F);
        if (score == 0) {
            resultValue.setMaxGripPower("0");
        } else {
            resultValue.setMaxGripPower("" + score);
        }

    }
}
