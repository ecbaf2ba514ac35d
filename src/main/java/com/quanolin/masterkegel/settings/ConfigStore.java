/*
 * Keeps app settings as strings in SharedPreferences, with ConfigKey naming each setting and the
 * DEFAULT_ constants holding first-run values. init stores the context and writes every default
 * whose key reads back empty; getConfig and saveConfig then read and write through that context.
 * Two further methods store raw boolean values under caller-given keys in the same file. Because
 * the context is static, any instance works once some instance has run init, which is how
 * DeviceDisplayUtils reads the vendor through a freshly created ConfigStore.
 */
package com.quanolin.masterkegel.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.utils.LogUtils;

/**
 * Every value is stored as a string in the SharedPreferences file named after the package, under
 * "KegelConfig_" plus the enum name. appContext is static and set only by init, so init must run
 * before any read or write.
 */
public class ConfigStore {

    private final String TAG = ConfigStore.class.getSimpleName();
    /**
     * One context for all instances; a ConfigStore built with new after init has run elsewhere
     * reads and writes the same file.
     */
    private static Context appContext = null;


    /**
     * The constant names become the stored keys, so renaming a constant, including the
     * KEGELCONFIG_MENSTURAL_FLAG spelling, loses its saved value.
     * KEGELCONFIG_AGGRESS_GET_PERMISSION gets no default in init and reads as "" until it is
     * saved.
     */
    public enum ConfigKey {
        KEGELCONFIG_SOUNDSWITCH, KEGELCONFIG_DEVICE_STRENGTH, KEGELCONFIG_VENDOR,
        KEGELCONFIG_DEVICE_SUBTYPE, KEGELCONFIG_DEVICE_TYPE,
        KEGELCONFIG_TEST_SENSOR,
        KEGELCONFIG_TEST_SENSOR_MAX,
        KEGELCONFIG_ALARM_MORNING, KEGELCONFIG_ALARM_NOON, KEGELCONFIG_ALARM_EVENING,
        KEGELCONFIG_ENTERTAINMENT_STRENGTH, /*娱乐功能默认强度*/
        KEGELCONFIG_PRIVATE_PASSWORD, /*私密空间密码*/
        KEGELCONFIG_PRIVATE_STATE, // 私密空间开关
        KEGELCONFIG_POSE_REMIND_STATE,/*姿势提醒开关*/
        KEGELCONFIG_SENSOR_SUPPORT, //标志位，是否有传感器
        KEGELCONFIG_MENSTRUAL_DATE,//例假日日期
        KEGELCONFIG_MENSTRUAL_KEEP_DATA,
        KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA,
        KEGELCONFIG_MENSTURAL_FLAG,
        KEGELCONFIG_MENSTRUAL_ISCOMMIT,
        KEGELCONFIG_MENSTRUAL_ISOPEN, //经期关怀功能开关
        KEGELCONFIG_DEVICE_ACTIVE, //设备是否被激活
        KEGELCONFIG_SOW_STATE,
        KEGELCONFIG_IS_SHOW_UPLEVEL, //是否弹出升级对话框
        KEGELCONFIG_GUIDE_COMPLETED, //新手引导是否完成
        KEGELCONFIG_COURSE_YU_ACTIVE, //预约教学是否开启过
        KEGELCONFIG_NEWS_COUNT, //信息流未读个数
        KEGELCONFIG_NEWS_ISCLICK, //信息流是否点击
        KEGELCONFIG_READ_PRIVATE_CLAUSE, //第一次用户协议

        KEGELCONFIG_AGGRESS_GET_PERMISSION,

        CLICK_SHOP,
        KEGELCONFIG_HOW_CONNECT,
        KEGELCONFIG_GUIDE_TEST,
        KEGELCONFIG_USER_AGREEMENT, //用户协议同意
        KEGELCONFIG_DEVICE_NAME,
        KEGELCONFIG_WELCOME_PERMISSION //欢迎界面权限


    }

    private static final String DEFAULT_DEVICE_ACTIVE = "false";
    private static final String DEFAULT_SOW_STATE = "false";
    private static final String DEFAULT_IS_SHOW_UPLEVEL = "false";
    private static final String DEFAULT_GUIDE_COMPLETED = "false";
    private static final String DEFAULT_COURSE_YU_ACTIVE = "false";
    private static final String DEFAULT_NEWS_COUNT = "0";
    private static final String DEFAULT_NEWS_ISCLICK = "true";
    private static final String DEFAULT_READ_PRIVATE_CLAUSE = "false";
    private static final String DEFAULT_HOW_CONNECT = "false";
    private static final String DEFAULT_GUIDE_TEST = "false";
    private static final String DEFAULT_USER_AGREEMENT = "false";
    private static final String DEFAULT_WELCOME_PERMISSION = "true";

    /**
     * Keys for saveBooleanPref and getBooleanPref; these are used exactly as given, without the
     * KegelConfig_ prefix, in the same preferences file.
     */
    public static final String USER_REJECTED_LOCATION_KEY = "User_rejected_location";

    public static final String USER_REJECTED_LOCATION_ALL_KEY = "User_rejected_location_all";

    /**
     * CLICK_SHOP defaults to "", which init cannot tell apart from unset, so it is rewritten on
     * every init call.
     */
    private static final String DEFAULT_EMPTY = "";
    /**
     * Numeric settings are kept as decimal strings such as "40"; DeviceDisplayUtils parses the
     * vendor value with Integer.parseInt, so it must stay a plain integer string.
     */
    private static final String DEFAULT_SOUNDSWITCH = "1";
    private static final String DEFAULT_DEVICE_STRENGTH = "40";
    private static final String DEFAULT_VENDOR = "0";
    private static final String DEFAULT_DEVICE_SUBTYPE = "0";
    private static final String DEFAULT_DEVICE_TYPE = "0";
    /**
     * The four-letter string "null", not a null reference, so this key never reads back as ""
     * after init.
     */
    private static final String DEFAULT_DEVICE_NAME = "null";
    private static final String DEFAULT_TEST_SENSOR = "0";

    private static final String DEFAULT_TEST_SENSOR_MAX = "500";
    /**
     * Each alarm default joins a 24-hour time and a boolean with an underscore.
     */
    private static final String DEFAULT_ALARM_MORNING = "03:00_false";
    private static final String DEFAULT_ALARM_NOON = "11:00_false";
    private static final String DEFAULT_ALARM_EVENING = "19:00_false";

    private static final String DEFAULT_ENTERTAINMENT_STRENGTH = "30";
    private static final String DEFAULT_PRIVATE_PASSWORD = "0000";
    private static final String DEFAULT_PRIVATE_STATE = "false";/*待验证，默认是true呢还是false呢*/
    private static final String DEFAULT_POSE_REMIND_STATE = "false";/*待验证，默认是true呢还是false呢*/
    private static final String DEFAULT_SENSOR_SUPPORT = "false";
    private static final String DEFAULT_MENSTURAL_FLAG = "0";
    private static final String DEFAULT_MENSTRUAL_KEEP_DATA = "5";
    private static final String DEFAULT_MENSTRUAL_KEEP_TOTAL_DATA = "28";
    private static final String DEFAULT_MENSTRUAL_ISCOMMIT = "false";
    private static final String DEFAULT_MENSTRUAL_ISOPEN = "true";
    /**
     * Built once when the class loads, as year-month-day with month and day padded to two digits,
     * e.g. month 3 and day 7 become "-03-07" after the year; a process that keeps running past
     * midnight keeps the earlier date as this default.
     */
    private static final String DEFAULT_MENSTRUAL_DATE = DateUtils2.getYear() + "-" +
            (DateUtils2.getMonth() < 10 ? ("0" + DateUtils2.getMonth()) : DateUtils2.getMonth()) + "-" +
            (DateUtils2.getDay() < 10 ? ("0" + DateUtils2.getDay()) : DateUtils2.getDay());


    /**
     * Returns "" when the key is absent, and init relies on that as its unset marker. Mode 0 is a
     * private file.
     */
    public String getConfig(ConfigKey configType) {
        return appContext.getSharedPreferences(appContext.getPackageName(), 0)
                .getString("KegelConfig_" + configType, "");
    }

    /**
     * Returns false both when the key is absent and when false was saved, so callers cannot tell
     * the two apart.
     */
    public boolean getBooleanPref(String key) {
        return appContext.getSharedPreferences(appContext.getPackageName(), 0)
                .getBoolean(key, false);
    }


    /**
     * A null context returns before appContext is set. Each check writes the default only when the
     * read gives "", so values saved earlier survive, and each write is committed on its own.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        LogUtils.debug(TAG, "init()");
        appContext = context;

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_SOUNDSWITCH))) {
            saveConfig(ConfigKey.KEGELCONFIG_SOUNDSWITCH, DEFAULT_SOUNDSWITCH);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_DEVICE_STRENGTH))) {
            saveConfig(ConfigKey.KEGELCONFIG_DEVICE_STRENGTH, DEFAULT_DEVICE_STRENGTH);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_VENDOR))) {
            saveConfig(ConfigKey.KEGELCONFIG_VENDOR, DEFAULT_VENDOR);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_DEVICE_SUBTYPE))) {
            saveConfig(ConfigKey.KEGELCONFIG_DEVICE_SUBTYPE, DEFAULT_DEVICE_SUBTYPE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_DEVICE_TYPE))) {
            saveConfig(ConfigKey.KEGELCONFIG_DEVICE_TYPE, DEFAULT_DEVICE_TYPE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_DEVICE_NAME))) {
            saveConfig(ConfigKey.KEGELCONFIG_DEVICE_NAME, DEFAULT_DEVICE_NAME);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_TEST_SENSOR))) {
            saveConfig(ConfigKey.KEGELCONFIG_TEST_SENSOR, DEFAULT_TEST_SENSOR);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_TEST_SENSOR_MAX))) {
            saveConfig(ConfigKey.KEGELCONFIG_TEST_SENSOR_MAX, DEFAULT_TEST_SENSOR_MAX);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_ALARM_MORNING))) {
            saveConfig(ConfigKey.KEGELCONFIG_ALARM_MORNING, DEFAULT_ALARM_MORNING);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_ALARM_NOON))) {
            saveConfig(ConfigKey.KEGELCONFIG_ALARM_NOON, DEFAULT_ALARM_NOON);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_ALARM_EVENING))) {
            saveConfig(ConfigKey.KEGELCONFIG_ALARM_EVENING, DEFAULT_ALARM_EVENING);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_ENTERTAINMENT_STRENGTH))) {
            saveConfig(ConfigKey.KEGELCONFIG_ENTERTAINMENT_STRENGTH, DEFAULT_ENTERTAINMENT_STRENGTH);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD))) {
            saveConfig(ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD, DEFAULT_PRIVATE_PASSWORD);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_PRIVATE_STATE))) {
            saveConfig(ConfigKey.KEGELCONFIG_PRIVATE_STATE, DEFAULT_PRIVATE_STATE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_POSE_REMIND_STATE))) {
            saveConfig(ConfigKey.KEGELCONFIG_POSE_REMIND_STATE, DEFAULT_POSE_REMIND_STATE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_SENSOR_SUPPORT))) {
            saveConfig(ConfigKey.KEGELCONFIG_SENSOR_SUPPORT, DEFAULT_SENSOR_SUPPORT);
        }

        // Stores the date captured when the class loaded, not the date of this init call.
        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_DATE))) {
            saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_DATE, DEFAULT_MENSTRUAL_DATE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA))) {
            saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_DATA, DEFAULT_MENSTRUAL_KEEP_DATA);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA))) {
            saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA, DEFAULT_MENSTRUAL_KEEP_TOTAL_DATA);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_MENSTURAL_FLAG))) {
            saveConfig(ConfigKey.KEGELCONFIG_MENSTURAL_FLAG, DEFAULT_MENSTURAL_FLAG);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_ISCOMMIT))) {
            saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_ISCOMMIT, DEFAULT_MENSTRUAL_ISCOMMIT);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_ISOPEN))) {
            saveConfig(ConfigKey.KEGELCONFIG_MENSTRUAL_ISOPEN, DEFAULT_MENSTRUAL_ISOPEN);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_DEVICE_ACTIVE))) {
            saveConfig(ConfigKey.KEGELCONFIG_DEVICE_ACTIVE, DEFAULT_DEVICE_ACTIVE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_SOW_STATE))) {
            saveConfig(ConfigKey.KEGELCONFIG_SOW_STATE, DEFAULT_SOW_STATE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_IS_SHOW_UPLEVEL))) {
            saveConfig(ConfigKey.KEGELCONFIG_IS_SHOW_UPLEVEL, DEFAULT_IS_SHOW_UPLEVEL);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_GUIDE_COMPLETED))) {
            saveConfig(ConfigKey.KEGELCONFIG_GUIDE_COMPLETED, DEFAULT_GUIDE_COMPLETED);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_COURSE_YU_ACTIVE))) {
            saveConfig(ConfigKey.KEGELCONFIG_COURSE_YU_ACTIVE, DEFAULT_COURSE_YU_ACTIVE);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_NEWS_COUNT))) {
            saveConfig(ConfigKey.KEGELCONFIG_NEWS_COUNT, DEFAULT_NEWS_COUNT);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_NEWS_ISCLICK))) {
            saveConfig(ConfigKey.KEGELCONFIG_NEWS_ISCLICK, DEFAULT_NEWS_ISCLICK);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_READ_PRIVATE_CLAUSE))) {
            saveConfig(ConfigKey.KEGELCONFIG_READ_PRIVATE_CLAUSE, DEFAULT_READ_PRIVATE_CLAUSE);
        }

        if ("".equals(getConfig(ConfigKey.CLICK_SHOP))) {
            saveConfig(ConfigKey.CLICK_SHOP, DEFAULT_EMPTY);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_HOW_CONNECT))) {
            saveConfig(ConfigKey.KEGELCONFIG_HOW_CONNECT, DEFAULT_HOW_CONNECT);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_GUIDE_TEST))) {
            saveConfig(ConfigKey.KEGELCONFIG_GUIDE_TEST, DEFAULT_GUIDE_TEST);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_USER_AGREEMENT))) {
            saveConfig(ConfigKey.KEGELCONFIG_USER_AGREEMENT, DEFAULT_USER_AGREEMENT);
        }

        if ("".equals(getConfig(ConfigKey.KEGELCONFIG_WELCOME_PERMISSION))) {
            saveConfig(ConfigKey.KEGELCONFIG_WELCOME_PERMISSION, DEFAULT_WELCOME_PERMISSION);
        }
    }

    /**
     * commit writes synchronously on the calling thread and its boolean result is ignored. Only
     * the private password is masked in the log; every other value is logged as given.
     */
    public void saveConfig(ConfigKey configType, String value) {
        SharedPreferences preferences = appContext.getSharedPreferences(
                appContext.getPackageName(), 0);
        // 私密空间密码不写入日志
        LogUtils.debug(TAG, "saveConfig, contfigType: " + configType
                + ", value: " + (configType == ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD ? "***" : value));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KegelConfig_" + configType, value);
        editor.commit();
    }

    /**
     * Commits synchronously like saveConfig, but the key is written exactly as the caller passes
     * it.
     */
    public void saveBooleanPref(String key, boolean b) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(appContext.getPackageName(), 0).edit();
        editor.putBoolean(key, b);
        editor.commit();
    }


}
