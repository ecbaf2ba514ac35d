/*
 * Awards achievement badges. The single instance registers a database change listener. A saved
 * UserInfo row triggers a day-streak check, and a saved Records row triggers per-training,
 * same-day and level-completion checks. Every qualifying condition goes through grantReward, which
 * stores a Rewards row for the default user once per reward id and then opens GetRewardActivity.
 * getRewardIdsForCategory groups reward ids into three categories, and findCategory and
 * getRewardId both rely on that grouping. getAllRewards builds display entries from string and
 * icon resource arrays.
 */
package com.quanolin.masterkegel.rewards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.Rewards;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class RewardManager {

    /**
     * Static and overwritten by every getInstance call; grantReward and getAllRewards use it to
     * reach resources and to start activities.
     */
    private static Context appContext;
    private static RewardManager instance;
    /**
     * Last streak value the listener has seen, so the streak check runs only when the running-day
     * count changes, not on every UserInfo save.
     */
    private int completedDays;

    public static final int CATEGORY_COUNT = 3;

    public static final int CATEGORY_0 = 0;
    public static final int CATEGORY_1 = 1; //坚持训练
    public static final int CATEGORY_2 = 2;


    public static final int REWARD_0 = 0; //奖励-训练一次
    public static final int REWARD_1 = 1;
    public static final int REWARD_2 = 2;
    public static final int REWARD_3_COURSE = 3; //奖励-一天内完成当前计划的连续训练
    public static final int REWARD_4 = 4;
    public static final int REWARD_21 = 21;
    public static final int REWARD_5 = 5;   //奖励-连续完成两天训练
    public static final int REWARD_6 = 6;   //奖励-连续完成五天训练
    public static final int REWARD_7 = 7;   //奖励-连续完成十天训练
    public static final int REWARD_8 = 8;   //奖励-连续完成三十天训练
    public static final int REWARD_9 = 9;   //奖励-连续完成九十天训练
    public static final int REWARD_10 = 10; //奖励-同一类型训练，每天的训练完成
    public static final int REWARD_11 = 11;   //奖励-完成一级课程的所有训练
    public static final int REWARD_12 = 12;   //奖励-完成二级课程的所有训练
    public static final int REWARD_13 = 13;   //奖励-完成三级课程的所有训练
    public static final int REWARD_14 = 14;   //奖励-完成四级课程的所有训练
    public static final int REWARD_15 = 15;
    public static final int REWARD_16 = 16;
    public static final int REWARD_17 = 17;
    public static final int REWARD_18 = 18;
    public static final int REWARD_19 = 19;
    public static final int REWARD_20 = 20;


    /**
     * Field initialisers run before the constructor body, so runningDayListener is already built
     * when it is registered here. completedDays is seeded from the complete-day value, which must
     * be a decimal string or parseInt throws.
     */
    private RewardManager(Context context) {
        appContext = context;
        DatabaseHelper.getInstance().registerOnDatabaseChangeListener(runningDayListener);
        completedDays = Integer.parseInt(UserInfoManager.getInstance().getDefaultUserInfo().getCompleteDay());
    }

    private static final String TAG = "c";
    /**
     * Receives whatever object the database reports as saved; objects that are neither UserInfo
     * nor Records are ignored.
     */
    private DatabaseHelper.OnDatabaseChangeListener runningDayListener = new DatabaseHelper.OnDatabaseChangeListener() {
        @Override
        public void onDatabaseChanged(Object obj) {
            LogUtils.debug(TAG, "onDatabaseChanged: ");
            if (obj instanceof UserInfo) {
                //验证是否获得连续天数奖励
                int currentCompletedDays = Integer.parseInt(((UserInfo) obj).getRunningDay());
                if (completedDays != currentCompletedDays) {
                    completedDays = currentCompletedDays;
                    checkDayStreakRewards(completedDays);
                }
            } else if (obj instanceof Records) {
                //验证是否获得当日训练相关奖励
                checkTrainingRewards((Records) obj);
            }
        }
    };

    /**
     * Every check below ends in grantReward, which skips ids already stored for the user, so
     * running these checks on each training never grants the same reward twice.
     */
    private void checkTrainingRewards(Records records) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        CourseDataManager manager = CourseDataManager.getInstance();
        //用户每次训练都颁一个小奖励
        grantReward(REWARD_0);
        //验证是否获得级别内当日所有训练完成奖励
        if (db.getTrainingCountTodayByUser(records.getUuuId(), records.getCourseType(), records.getCourseLevel()) == 3) {
            grantReward(REWARD_3_COURSE);
        }
        //验证是否获得级别内当天两轮训练完成奖励
        int levelItemCount = manager.getFrameCount(records.getCourseType(), records.getCourseLevel()); //单次训练项目数量
        // Example: with a frame count of 4, REWARD_10 is granted when today's count for this user,
        // type and level is exactly 8; the equality test means only the save that reaches 8
        // triggers it.
        if (db.getTrainingCountTodayByUser(records.getUuuId(), records.getCourseType(), records.getCourseLevel()) == levelItemCount * 2) {
            grantReward(REWARD_10);
        }
        //验证是否获得级别课程完成奖励
        if (manager.getLevelTotalDays(records.getCourseType(), records.getCourseLevel()) == db.getCourseLevelCompleteDays(records.getUuuId(), records.getCourseType(), records.getCourseLevel())) {
            int rewardType = -1;
            // Only levels 0 to 3 have a completion reward; any other level leaves rewardType at -1
            // and nothing is granted.
            switch (records.getCourseLevel()) {
                case 0:
                    rewardType = REWARD_11;
                    break;
                case 1:
                    rewardType = REWARD_12;
                    break;
                case 2:
                    rewardType = REWARD_13;
                    break;
                case 3:
                    rewardType = REWARD_14;
                    break;
                default:
                    break;
            }
            if (rewardType != -1) {
                grantReward(rewardType);
            }

        }
    }

    /**
     * Picks a single reward for the streak band, e.g. 7 days falls in 5 to 9 and gives REWARD_6,
     * while fewer than 2 days gives nothing. A jump from 1 straight to 12 grants only REWARD_7,
     * not the lower bands.
     */
    private void checkDayStreakRewards(int completedDays) {
        int rewardType = -1;
        if (completedDays >= 2 && completedDays < 5) {
            rewardType = REWARD_5;
        } else if (completedDays >= 5 && completedDays < 10) {
            rewardType = REWARD_6;
        } else if (completedDays >= 10 && completedDays < 30) {
            rewardType = REWARD_7;
        } else if (completedDays >= 30 && completedDays < 90) {
            rewardType = REWARD_8;
        } else if (completedDays >= 90) {
            rewardType = REWARD_9;
        }

        if (rewardType != -1) {
            grantReward(rewardType);
        }
    }


    /**
     * The first call creates the instance and so registers the database listener; no reward checks
     * happen until something has called this.
     */
    public static RewardManager getInstance() {
        appContext = AppContextUtil.getContext();
        if (instance == null) {
            instance = new RewardManager(appContext);
        }
        return instance;
    }

    /**
     * Searches categories 0 to 2 in order and returns the first that lists the id; ids in no list,
     * such as REWARD_1, REWARD_2 or REWARD_21, give -1, which grantReward then stores as the
     * reward's type.
     */
    private int findCategory(int rewardId) {
        int[] rewardIds;
        for (int category = 0; category < 3; category++) {
            rewardIds = getRewardIdsForCategory(category);
            if (rewardIds == null) {
                return -1;
            }
            for (int id : rewardIds) {
                if (rewardId == id) {
                    return category;
                }
            }
        }
        return -1;
    }

    /**
     * The reward is keyed to the default user's uuid, not to any id on the triggering record.
     * FLAG_ACTIVITY_NEW_TASK allows the start when appContext is not an Activity.
     */
    public void grantReward(int rewardId) {
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        String uuid = userInfo.getUuuId();
        DatabaseHelper db = DatabaseHelper.getInstance();
        if (!db.isRewardExist(uuid, rewardId)) {
            Rewards rewards = new Rewards();
            rewards.setUuuId(uuid);
            rewards.setType(findCategory(rewardId));
            rewards.setRewardId(rewardId);
            rewards.setDateTime(DateUtils2.getCurrentDateTime());
            rewards.setSubType(-1);
            rewards.save(true, true);
            Intent i = new Intent(appContext, GetRewardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("rewardId", rewardId);
            appContext.startActivity(i);
        }
    }


    /**
     * Builds one Reward per entry of reward_descriptions; reward_names and reward_icons need at
     * least as many entries, and an icon entry that is not a resource yields 0.
     */
    public List<Reward> getAllRewards() {
        List<Reward> list = new ArrayList<Reward>();
        String[] rewardNames = appContext.getResources().getStringArray(R.array.reward_names);
        String[] rewardDescription = appContext.getResources().getStringArray(R.array.reward_descriptions);
        TypedArray iconRes = appContext.getResources().obtainTypedArray(R.array.reward_icons);

        Reward reward;
        for (int i = 0; i < rewardDescription.length; i++) {
            reward = new Reward();
            reward.setName(rewardNames[i]);
            reward.setDescription(rewardDescription[i]);
            reward.setIconRes(iconRes.getResourceId(i, 0));
            list.add(reward);
        }
        LogUtils.info(TAG, "getAllRewardInfo list.size() == " + list.size());
        return list;
    }

    /**
     * Maps a list position to a reward id, e.g. category 1, position 2 gives REWARD_7 (7); an
     * unknown category or a position past the end gives -1.
     */
    public int getRewardId(int categoryId, int position) {
        int[] rewardIds = getRewardIdsForCategory(categoryId);
        if (rewardIds == null) {
            return -1;
        } else if (position >= rewardIds.length) {
            return -1;
        }
        return rewardIds[position];
    }

    /**
     * Returns a new array on each call, so callers may modify it; unknown categories give null.
     * The order inside each array is the position order getRewardId uses.
     */
    public int[] getRewardIdsForCategory(int categoryId) {
        switch (categoryId) {
            case CATEGORY_0:
                return new int[]{REWARD_0, REWARD_3_COURSE, REWARD_4};
            case CATEGORY_1:
                return new int[]{REWARD_5, REWARD_6, REWARD_7, REWARD_8, REWARD_9};
            case CATEGORY_2:
                return new int[]{REWARD_10, REWARD_11, REWARD_12, REWARD_13, REWARD_14,
                        REWARD_15, REWARD_16, REWARD_17, REWARD_18, REWARD_19, REWARD_20};
        }
        return null;
    }
}
