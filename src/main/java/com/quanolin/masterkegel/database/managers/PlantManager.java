/*
 * Tracks a per-user plant whose level grows with the user's count of completed training days, and
 * maps that count to a level, an image and a progress fraction. The single instance registers a
 * listener with DatabaseHelper. A new training record creates a level-0 plant when the user has
 * none. A user-info change on the day's first completion re-derives the stored level and sets a
 * level-up display flag. Every query finds the current user through UserInfoManager's default user
 * info, and all level and day arithmetic shares the levelTarget table.
 */
package com.quanolin.masterkegel.database.managers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.table.Plants;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlantManager {
    public final static int PLANT_LEVEL_MAX = 11;
    public final static int PLANT_TYPE_DEFAULT = 0;
    private static PlantManager     mInstance = null;
    DatabaseHelper                  mDbHelper;
    private Context                 mContext;
    private static final String TAG = "PlantManager";
    //各等级所对应的完成天数增量
    private int[] levelTarget = {0, 1, 1, 1, 2, 2, 2, 3, 3, 4, 5, 6};
    private PlantManager(Context context) {
        mContext = context;
        mDbHelper = DatabaseHelper.getInstance();
        mDbHelper.registerOnDatabaseChangeListener(mListener);
    }

    /**
     * Creates the instance only when a context is given; a call with null before the first
     * creation returns null.
     */
    public static PlantManager getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new PlantManager(context);
        }
        return  mInstance;
    }

    /**
     * @return 当前植物等级所对应的完整训练天数，没有植物时返回 0
     */
    private int getPlantCompleteDay() {
        // Returns the completed-day total at which the stored level is reached: 1 plus the first
        // "level" entries of levelTarget. Level 0 gives 1, and level 5 gives 1+0+1+1+1+2 = 6. With
        // no plant it gives 0.
        int completeDay = 0;
        mDbHelper = DatabaseHelper.getInstance();
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        Plants plants = mDbHelper.getUserPlants(userInfo.getUuuId());
        if (plants != null) {
            int newLevelDay = 1;
            for (int i = 0; i < plants.getLevel(); i++) {
                newLevelDay += levelTarget[i];
            }
            completeDay = newLevelDay;
        }
        return completeDay;
    }

    private DatabaseHelper.OnDatabaseChangeListener mListener = new DatabaseHelper.OnDatabaseChangeListener() {
        @Override
        public void onDatabaseChanged(Object data) {
            LogUtils.info(TAG,"onDatabaseChanged: ");
            if (data instanceof Records) {
                insertPlants((Records) data);
            }
            if (data instanceof UserInfo) {
                insertPlantsLevel((UserInfo) data);
            }
        }
    };

    private void insertPlants(Records records) {
        mDbHelper = DatabaseHelper.getInstance();
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        Plants plants = mDbHelper.getUserPlants(userInfo.getUuuId());
        int todaysTraining = mDbHelper.getTrainingCountTodayByUser(userInfo.getUuuId(),
                records.getCourseType(),
                records.getCourseLevel());
        // A plant is only created when the user has none and today's count for this record's
        // course and level is exactly 1, so a second session that day does not create one.
        if (plants == null) {
            if (todaysTraining == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String now = sdf.format(new Date());
                // The new plant starts at level 0 and stores the current time as its planting
                // date, which later level changes copy forward.
                Plants plantNew = new Plants(userInfo.getUuuId(), PLANT_TYPE_DEFAULT, 0, now);
                plantNew.saveOrUpdate(true, true);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void insertPlantsLevel(UserInfo userInfo) {
        mDbHelper = DatabaseHelper.getInstance();
        int userCompletedDay = Integer.parseInt(userInfo.getCompleteDay());
        boolean isTodayComplete = mDbHelper.isTodayComplete(userInfo.getUuuId());
        LogUtils.debug(TAG, "isTodayComplete == " + isTodayComplete + ", completeDay: " + userCompletedDay);
        if (mDbHelper.isUserFirstCompletedToday(userInfo.getUuuId())) {      // 一天中第一次完整训练完才显示level up
            Plants plants = mDbHelper.getUserPlants(userInfo.getUuuId());
            // Nothing is written unless the user already has a plant, since plants are only
            // created from training records.
            int level = getPlantLevelByCompleteDay(userCompletedDay);
            if (plants != null) {
                if (plants.getLevel() != level) {
                    String dateTime = plants.getDateTime();
                    // The replacement keeps the original planting date and is written both through
                    // saveOrUpdate and savePlants.
                    Plants plantNew = new Plants(userInfo.getUuuId(), PLANT_TYPE_DEFAULT, level, dateTime);
                    plantNew.saveOrUpdate(true, true);
                    mDbHelper.savePlants(plantNew, true);
                }
                // The level-up flag is stored on every first completion of a day while a plant
                // exists, even when the level did not change.
                ConfigStore configStore = new ConfigStore();
                configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_IS_SHOW_UPLEVEL, "true");
            }
        }
    }

    // PLANT_LEVEL_MAX = 11; 总共有12个植物level， 0 到 11
    private static int[] PLANTS_IMAGES = new int[] {
        R.mipmap.mipmapLowerI2,
        R.mipmap.mipmapLowerJ2,
        R.mipmap.mipmapLowerM2,
        R.mipmap.mipmapLowerN2,
        R.mipmap.mipmapLowerO2,
        R.mipmap.mipmapLowerP2,
        R.mipmap.mipmapLowerQ2,
        R.mipmap.mipmapLowerR2,
        R.mipmap.mipmapLowerS2,
        R.mipmap.mipmapLowerT2,
        R.mipmap.mipmapLowerK2,
        R.mipmap.mipmapLowerL2,
    };

    public int getPlantImageId(int completeDay) {
        // getPlantLevelByCompleteDay keeps the level within 0..11, matching the twelve entries of
        // PLANTS_IMAGES.
        int plantLevel = getPlantLevelByCompleteDay(completeDay);
        return PLANTS_IMAGES[plantLevel];
    }

    /**
     * @return 返回training_plant level
     */
    public int getPlantLevel() {
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        Plants plants = mDbHelper.getUserPlants(userInfo.getUuuId());
        int level = 0;
        if (plants != null) {
            level = plants.getLevel();
        }
        // A stored level above the maximum reads as 11, and a missing plant reads as level 0.
        if (level >= PLANT_LEVEL_MAX) {
            level = PLANT_LEVEL_MAX;
        }
        return level;
    }

    /**
     * 由现在的天数来算出是第几级，不能用level + 1 ，因为有可能跳级；
     * @param completeDay 开始训练后的所有完整训练的总天数(不是形象level的天数)
     * @return 对应的level天， 即对应的是 PLANT_LEVEL 语句的第多少级，0 ---n
     */
    public int getPlantLevelByCompleteDay(int completeDay) {
        // Walks the cumulative thresholds 1, 2, 3, 4, 6, 8, 10, 13, 16, 20, 25, 31 built from
        // levelTarget and returns how many are at or below completeDay. For example, 7 passes 1,
        // 2, 3, 4 and 6 but not 8, so the loop returns 5, while 0 passes none and returns 0.
        int level = 0;
        int newLevelDay = 1;

        for (int i = 0; i < levelTarget.length; i++) {
            newLevelDay += levelTarget[i];
            LogUtils.debug("PlantManager","newLevelDay == " +newLevelDay + " completeDay == " + completeDay + "i ==" + i);
            if (newLevelDay <= completeDay) {
                level++;
            } else {
                return i;
            }
        }
        // Reached only when every threshold is passed (31 or more days), where the count is 12 and
        // is clamped to the highest level.
        if (level >= PLANT_LEVEL_MAX) {
            level = PLANT_LEVEL_MAX;
        }
        return level;
    }

    /**
     * 获去下一个级别要求 第几天里程碑
     * @return 返回完整训练的第几天
     */
    public int  getPlantNextLevelDay() {
        // Returns the threshold of the level after the stored one, using the same sum as
        // getPlantCompleteDay, so level 5 gives 8. The target level is capped at 11 (25 days), and
        // a user with no plant gets 1.
        int newLevelDay = 1;
        mDbHelper = DatabaseHelper.getInstance();
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        Plants plants = mDbHelper.getUserPlants(userInfo.getUuuId());
        if (plants != null) {
            int level = plants.getLevel() + 1;
            if (level >= PLANT_LEVEL_MAX) {
                level = PLANT_LEVEL_MAX;
            }
            for (int i = 0; i < level; i++) {
                newLevelDay += levelTarget[i];
            }
        }
        return newLevelDay;
    }

    /**
     *  一个等级期间内的所有训练进度
     * @return 返回这个阶段的完成进度，包括所有的具体训练进度
     */
    @SuppressLint("SimpleDateFormat")
    public double getPlantProgress() {
        mDbHelper = DatabaseHelper.getInstance();
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        CourseDataManager cdm = CourseDataManager.getInstance();
        double progress = 0;
        int completeDay = Integer.parseInt(userInfo.getCompleteDay());
        int totalTrain = cdm.getTrainingCount(userInfo.getCurrentCourse(), userInfo.getCurrentLevel());
        int compDay = getPlantCompleteDay();
        boolean isTrainingDone = mDbHelper.isTodayComplete(userInfo.getUuuId());
        // When today's sessions are complete and the total equals the current level's threshold,
        // the level was just reached, so the bar restarts at zero. A zero total is excluded from
        // this case.
        if (isTrainingDone && completeDay == compDay && completeDay != 0) {
            progress = 0.0;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String now = sdf.format(new Date());
            int trainedCount = 0;
            if (mDbHelper.isUserTrainingToday(userInfo.getUuuId())) {
                List<Records> beans = mDbHelper.getUserTrainingRecordsByDate(userInfo.getUuuId(), now, now);
                if (beans != null && beans.size() > 0) {
                    trainedCount = beans.size();
                }
            }
            // Days past the current level's total, divided by the days between the current and the
            // next level's totals. For example, 7 days at level 5 gives (7 - 6) / (8 - 6) = 0.5.
            // When there are no days between them, the next level's total is used. If the result
            // is negative, today's share of the course's sessions is used instead.
            int nextLevelDay = getPlantNextLevelDay();
            int levelSpan = nextLevelDay - compDay;
            double levelProgress = (completeDay - compDay) * 1.0 / (levelSpan > 0 ? levelSpan : nextLevelDay);
            if (levelProgress >= 0) {
                progress = levelProgress;
            } else {
                // For example, a level-0 plant with no completed day gives (0 - 1) / 1 = -1, so 2
                // of 4 sessions done today yields 0.5.
                progress += trainedCount * 1.0 / totalTrain;
            }
        }
        return progress;
    }

    /**
     *
     * @param level 根据当前的level
     * @return level 为 0 时返回 1，否则返回 0
     */
    public int getPlantProduce(int level) {
        if (level == 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
