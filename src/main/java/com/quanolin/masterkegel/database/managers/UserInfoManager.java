/*
 * Keeps a user-info record for the current default account and updates its training statistics
 * whenever DatabaseHelper reports a new training record. The single instance registers its
 * listener when it is created. The listener adds the course's duration to the total time and
 * counts a training day when DatabaseHelper reports the user's first training today. On the
 * session that completes the day's course, it also counts a completed day, a coin and the
 * consecutive-day streak. getDefaultUserInfo finds the account through AccountManager and creates
 * an empty record for it when none exists, and the setters below write through it.
 */
package com.quanolin.masterkegel.database.managers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.table.EntityBase;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class UserInfoManager {
    public static final String ANONYMOUS = "Anonymous";
    private Context mContext;
    private static UserInfoManager mInstance = null;
    private static final String TAG = "UserInfoManager";

    private UserInfoManager() {
        mContext = AppContextUtil.getContext();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        dbHelper.registerOnDatabaseChangeListener(mListener);
    }

    public static UserInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoManager();
        }
        return  mInstance;
    }

    private DatabaseHelper.OnDatabaseChangeListener mListener = new DatabaseHelper.OnDatabaseChangeListener() {
        @Override
        public void onDatabaseChanged(Object data) {
            LogUtils.info(TAG,"onDatabaseChanged: ");
            if (data instanceof Records) {
                DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                Records record = (Records)data;
                int courseType = record.getCourseType();
                int courseLv = record.getCourseLevel();
                CourseDataManager manage = CourseDataManager.getInstance();
                int courseCount = manage.getTrainingCount(courseType, courseLv);
                int duration = manage.getDuration(courseType, courseLv);
                UserInfo info = getDefaultUserInfo();
                // Counters are stored as strings and parsed here, so each must hold a number or
                // parsing throws out of the listener. The duration comes from CourseDataManager
                // for this record's course and level.
                long totalSeconds = Long.parseLong(info.getTotalTime()) + duration;
                info.setTotalTime(String.valueOf(totalSeconds));
                if (dbHelper.isUserFirstTrainingToday(info.getUuuId())) {
                    info.setTotalDay(String.valueOf(Integer.parseInt(info.getTotalDay()) + 1));
                }

                // Only the session that brings today's count for this course and level to exactly
                // the course's session count qualifies: with 3 sessions, the third record counts
                // and a fourth does not.
                if (dbHelper.getTrainingCountTodayByUser(record.getUuuId(), record.getCourseType(), record.getCourseLevel()) == courseCount) {
                    if (dbHelper.isUserFirstCompletedToday(info.getUuuId())) {
                        info.setCompleteDay(String.valueOf(Integer.parseInt(info.getCompleteDay()) + 1));
                        info.setCoin(String.valueOf(Integer.parseInt(info.getCoin()) + 1));
                        if (dbHelper.isUserTrainingCompletedYesterday(info.getUuuId())) {   //计算行走过的天数，必须时间连续
                            info.setRunningDay(String.valueOf(Integer.parseInt(info.getRunningDay()) + 1));
                        } else {
                            // Without a completion yesterday, the streak resets to 1 instead of
                            // growing.
                            info.setRunningDay(String.valueOf(1));
                        }
                    }
                }
                info.saveOrUpdate(true, true);
            }
        }
    };

    public UserInfo getDefaultUserInfo() {
        AccountManager accountManager = AccountManager.getInstance();
        EntityBase account = accountManager.getDefaultAccount();
        LogUtils.info(TAG,"account.getUuuId(): " + account.getUuuId());
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        UserInfo userInfo = dbHelper.getUserInfoByUuuid(account.getUuuId());
        // The created record holds only the account id and creation time, and it is returned after
        // saving, so the method never returns null.
        if (userInfo == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String now = sdf.format(new Date());
            userInfo = new UserInfo();
            userInfo.setUuuId(account.getUuuId());
            userInfo.setDateTime(now);
            userInfo.saveOrUpdate(true, true);
        }
        return userInfo;
    }

    public void setCourseTypeAndLevel(int courseType, int courseLevel) {
        UserInfo userInfo = getDefaultUserInfo();
        userInfo.setCurrentCourse(courseType);
        userInfo.setCurrentLevel(courseLevel);
        userInfo.saveOrUpdate(true, true);
    }

    public void setHasDeviceTrue() {
        UserInfo userInfo = getDefaultUserInfo();
        // Writes only when the flag is still false, so repeat calls do not save again.
        if (userInfo != null && !userInfo.isHasDevice()) {
            userInfo.setHasDevice(true);
            userInfo.saveOrUpdate(true, false);
        }
    }
}
