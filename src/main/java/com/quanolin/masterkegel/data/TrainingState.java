package com.quanolin.masterkegel.data;

import com.quanolin.masterkegel.database.managers.UserInfoManager;

/**
 * The course and level the default user is training now, as stored by
 * UserInfoManager.setCourseTypeAndLevel. Read fresh on each call.
 */
public class TrainingState {
    private TrainingState() {
    }

    public static int getCurrentCourse() {
        return UserInfoManager.getInstance().getDefaultUserInfo().getCurrentCourse();
    }

    public static int getCurrentLevel() {
        return UserInfoManager.getInstance().getDefaultUserInfo().getCurrentLevel();
    }
}
