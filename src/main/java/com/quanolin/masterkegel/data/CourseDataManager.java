/*
 * Loads a course's per-level readings from CourseRepository and turns one level's frames into a
 * timed list of TrainingPart cues, holds, contractions and relaxes for playback. Every lookup goes
 * from typeIndex to a course name through the repository, then to the SensorSession with exactly
 * that name, then to the reading at levelIndex. The single-value getters return -1 when the course
 * or level is missing, and getFrames returns null. buildSequence picks a stage for each frame from
 * its position and the course type, and that stage selects the sound resources. Cue lengths are
 * measured by preparing each sound in a MediaPlayer, while the totals methods count only contract
 * and relax time and repetitions.
 */
package com.quanolin.masterkegel.data;

import app.sensor.SensorReading;
import app.sensor.SensorSample;
import app.sensor.SensorSession;
import app.sensor.SensorValue;
import sensor.TrainingPart;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 课程数据管理器：负责从 CourseRepository 加载课程，
 * 并提供训练序列构建、帧数据、音频、索引等计算。
 */
public class CourseDataManager {
    private static final String TAG = "b";
    /**
     * Stage values encode a frame's position in buildSequence: 0, 1 and 2 are first, middle and
     * last for ordinary courses, and 3, 4 and 5 are the same positions for typeIndex 6.
     */
    private static final int STAGE_0 = 0;
    private static final int STAGE_1 = 1;
    private static final int STAGE_2 = 2;
    private static final int STAGE_3 = 3;
    private static final int STAGE_4 = 4;
    private static final int STAGE_5 = 5;
    /**
     * Only LEVEL_LOW is checked directly, in getHoldSeconds, and any other level gets the longer
     * hold there.
     */
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MIDDLE = 1;
    public static final int LEVEL_HIGH = 2;
    private static com.quanolin.masterkegel.data.CourseDataManager instance;

    private CourseDataManager() {
    }


    /**
     * The instance is created lazily on the first call and returned on every later call.
     */
    public static com.quanolin.masterkegel.data.CourseDataManager getInstance() {
        if (instance == null) {
            instance = new com.quanolin.masterkegel.data.CourseDataManager();
        }
        return instance;
    }

    /**
     * 根据课程名获取各等级数据
     */
    private SensorReading[] getReadings(String courseName) {
        if (TextUtils.isEmpty(courseName)) return null;
        SensorSession session = findSession(courseName);
        if (session == null) return null;
        return session.readings;
    }

    /**
     * 在课程列表中查找指定课程
     */
    private SensorSession findSession(String courseName) {
        if (TextUtils.isEmpty(courseName)) return null;
        SensorSession[] sessions = getCourses();
        if (sessions == null) return null;
        for (SensorSession session : sessions) {
            // Names must match exactly, and the first matching session wins if two share a name.
            if(session.sessionName.equals(courseName)) {
                return session;
            }
        }
        return null;
    }

    /**
     * 获取所有课程
     */
    private SensorSession[] getCourses() {
        return CourseRepository.getInstance().courses;
    }

    private int getCueRaw(int stage) {
        switch (stage) {
            case STAGE_0:
                return R.raw.j;
            case STAGE_1:
                return R.raw.j;
            case STAGE_2:
            case STAGE_5:
                // Both the final ordinary stage and the final typeIndex-6 stage pick one of three
                // cue sounds at random, seeded by the current time.
                int[] raws = {R.raw.k, R.raw.l, R.raw.m};
                int randomNum = new Random(System.currentTimeMillis()).nextInt(3);
                return raws[randomNum];
            case STAGE_3:
                return R.raw.j;
            case STAGE_4:
                return R.raw.j;
            default:
                return 0;
        }
    }

    private int getStartSoundRaw(int stage) {
        switch (stage) {
            case STAGE_0:
            case STAGE_2:
            case STAGE_3:
            case STAGE_4:
            case STAGE_5:
                return R.raw.e;
            case STAGE_1:
                return R.raw.a;
            default:
                return 0;
        }
    }

    private int getValueOneSoundRaw(int stage) {
        switch (stage) {
            case STAGE_0:
            case STAGE_2:
            case STAGE_3:
            case STAGE_4:
            case STAGE_5:
                return R.raw.q;
            case STAGE_1:
                return R.raw.b;
            default:
                return 0;
        }
    }

    /**
     * Returns whole seconds rounded up with one extra second, so 2500 ms gives 3 and exactly 2000
     * ms also gives 3. If loading throws IOException, duration stays 0 and the result is 1.
     */
    private int getDurationSeconds(Context ctx, int rawId) {
        int duration = 0;
        try {
            Uri uri = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + rawId);
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(ctx, uri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            duration = player.getDuration();
            player.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration / 1000 + 1;
    }

    private int getEndCueRaw(int stage) {
        int[] raws = null;
        switch (stage) {
            case STAGE_0:
            case STAGE_1:
                raws = new int[]{R.raw.f, R.raw.g, R.raw.h, R.raw.i};
                break;
            case STAGE_2:
                raws = new int[]{R.raw.n, R.raw.o, R.raw.p, R.raw.r, R.raw.c};
                break;
            case STAGE_3:
            case STAGE_4:
                raws = new int[]{R.raw.g, R.raw.h, R.raw.i};
                break;
            case STAGE_5:
                raws = new int[]{R.raw.o, R.raw.p, R.raw.r, R.raw.c};
                break;
        }
        // The end cue is chosen at random from the stage's list, for example one of five sounds on
        // the last frame of an ordinary course.
        int randomNum = new Random(System.currentTimeMillis()).nextInt(raws.length);
        return raws[randomNum];
    }

    /**
     * 获取持续收缩时长（单位：秒）
     */
    private int getHoldSeconds(int typeIndex, int levelIndex, int stage) {
        // Only typeIndex 6 gets a long hold, and not on its last frame. There, LEVEL_LOW gives 30
        // seconds and any other level gives 60. Every other case gets 3 seconds.
        if (typeIndex == 6 && stage != STAGE_5) {
            return levelIndex == LEVEL_LOW ? 30 : 60;
        }
        return 3;
    }


    /**
     * 构建指定课程与等级的播放序列
     */
    public ArrayList<TrainingPart> buildSequence(Context ctx, int typeIndex, int levelIndex, int phaseStartMode) {
        // Returns null when the course or level is missing, so callers must handle a null list as
        // well as an empty one.
        SensorSample[] frames = getFrames(typeIndex, levelIndex);
        if (frames == null) return null;

        ArrayList<TrainingPart> seq = new ArrayList<>();
        int n = frames.length;

        for (int i = 0; i < n; i++) {
            int stage;
            // With a single frame, i is both 0 and n - 1, and the first-frame stage wins because
            // it is tested first.
            if (typeIndex == 6) {
                if (i == 0) {
                    stage = STAGE_3;
                } else if (i == n - 1) {
                    stage = STAGE_5;
                } else {
                    stage = STAGE_4;
                }
            } else {
                if (i == 0) {
                    stage = STAGE_0;
                } else if (i == n - 1) {
                    stage = STAGE_2;
                } else {
                    stage = STAGE_1;
                }
            }

            // 起始提示
            if (phaseStartMode == 0) {
                int soundStart = getCueRaw(stage);
                int durStart = getDurationSeconds(ctx, soundStart);
                seq.add(new TrainingPart(TrainingPart.E_PART_START, durStart, soundStart));
            }

            // 持续
            seq.add(new TrainingPart(TrainingPart.E_PART_HOLD, getHoldSeconds(typeIndex, levelIndex, stage), R.raw.b));

            // 收缩与休息
            for (int j = 0; j < frames[i].duration; j++) {
                for (int k = 0; k < frames[i].points.length; k++) {
                    seq.add(new TrainingPart(TrainingPart.E_PART_CONTRACT, frames[i].points[k].first, getValueOneSoundRaw(stage)));
                    seq.add(new TrainingPart(TrainingPart.E_PART_RELAX, frames[i].points[k].second, getStartSoundRaw(stage)));
                }
            }

            // 结束提示
            if (phaseStartMode == 0 ||
                    (phaseStartMode == 2 && i == n - 1)) {
                int soundEnd = getEndCueRaw(stage);
                int durEnd = getDurationSeconds(ctx, soundEnd);
                seq.add(new TrainingPart(TrainingPart.E_PART_END, durEnd, soundEnd));
            }
        }
        return seq;
    }

    /**
     * 获取阶段索引 2 值
     */
    public int getRateType(int typeIndex, int levelIndex) {
        SensorReading[] sets = getReadings(CourseRepository.getInstance().getCourseNameByIndex(typeIndex));
        if (sets == null) return -1;
        // A levelIndex at or beyond the number of readings yields -1 rather than an exception.
        if (levelIndex < sets.length) {
            return sets[levelIndex].rateType;
        }
        return -1;
    }

    /**
     * 获取阶段索引 3 值
     */
    public int getFrameCount(int typeIndex, int levelIndex) {
        SensorReading[] sets = getReadings(CourseRepository.getInstance().getCourseNameByIndex(typeIndex));
        if (sets == null) return -1;
        if (levelIndex < sets.length) {
            return sets[levelIndex].frameCount;
        }
        return -1;
    }

    /**
     * 获取训练总时长（秒），另加 9 秒
     */
    public int getTotalDuration(int typeIndex, int levelIndex) {
        // Counts only the contract and relax seconds, not the cue or hold parts added by
        // buildSequence. Points (3,2) and (5,5) with duration 2 give 30, plus 9, so 39. With no
        // frames the result is 0, without the 9.
        int allCountTime = 0;
        SensorSample[] arr = getFrames(typeIndex, levelIndex);
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                SensorSample item = arr[i];
                int duration = 0;
                for (int j = 0; j < arr[i].points.length; j++) {
                    SensorValue point = arr[i].points[j];
                    duration = duration + point.first + point.second;
                }
                allCountTime += duration * item.duration;
            }
            allCountTime += 9;
        }
        return allCountTime;
    }

    /**
     * 获取训练动作总次数
     */
    public int getTotalCount(int typeIndex, int levelIndex) {
        // Counts one repetition per point per frame repeat. Two points with duration 2 plus one
        // point with duration 3 gives 2×2 + 1×3 = 7.
        int allCount = 0;
        SensorSample[] arr = getFrames(typeIndex, levelIndex);
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                SensorSample item = arr[i];
                allCount += item.points.length * item.duration;
            }
        }
        return allCount;
    }


    /**
     * 根据课程类型与等级，获取分帧数据
     */
    public SensorSample[] getFrames(int typeIndex, int levelIndex) {
        // Every public getter that reads level data goes through this method or repeats its
        // lookup, so a missing course name or out-of-range level surfaces here as null.
        LogUtils.debug(TAG, "getCourseSetArrayByCourseAndLevel, type: " + typeIndex + ", level: " + levelIndex);
        SensorReading[] courseSets = getReadings(CourseRepository.getInstance().getCourseNameByIndex(typeIndex));
        if (courseSets == null) return null;
        if (levelIndex < courseSets.length) {
            return courseSets[levelIndex].frames;
        }
        return null;
    }


    /** Days of a level (SensorReading.energy). */
    public int getLevelTotalDays(int typeIndex, int levelIndex) { return getEnergy(typeIndex, levelIndex); }
    /**
     * These aliases return exactly what their target returns, including -1 when the course or
     * level is missing.
     */
    public int getCourseDays(int typeIndex, int levelIndex) { return getEnergy(typeIndex, levelIndex); }

    /** Trainings required per day (SensorReading.rateType). */
    public int getTrainingCount(int typeIndex, int levelIndex) { return getRateType(typeIndex, levelIndex); }
    public int getCourseCount(int typeIndex, int levelIndex) { return getRateType(typeIndex, levelIndex); }
    public int getRequiredCount(int typeIndex, int levelIndex) { return getRateType(typeIndex, levelIndex); }
    public int getRequiredTimes(int typeIndex, int levelIndex) { return getRateType(typeIndex, levelIndex); }
    public int getTargetCount(int typeIndex, int levelIndex) { return getRateType(typeIndex, levelIndex); }

    /** Seconds of one training, as getTotalDuration. */
    public int getCourseDuration(int typeIndex, int levelIndex) { return getTotalDuration(typeIndex, levelIndex); }
    public int getDuration(int typeIndex, int levelIndex) { return getTotalDuration(typeIndex, levelIndex); }
    public int getTimeNumber(int typeIndex, int levelIndex) { return getTotalDuration(typeIndex, levelIndex); }

    /** Points of one training: its number of contractions, as getTotalCount. */
    public int getTrainingScore(int typeIndex, int levelIndex) { return getTotalCount(typeIndex, levelIndex); }

    /**
     * 获取阶段索引 1 值
     */
    public int getEnergy(int typeIndex, int levelIndex) {
        SensorReading[] sets = getReadings(CourseRepository.getInstance().getCourseNameByIndex(typeIndex));
        if (sets == null) return -1;
        if (levelIndex < sets.length) {
            return sets[levelIndex].energy;
        }
        return -1;
    }
}
