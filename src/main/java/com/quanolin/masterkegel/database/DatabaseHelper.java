/*
 * Wraps one xUtils DbUtils handle over the app's SQLite database and serves as the data-access
 * layer for accounts, user info, training records, rewards, plants, local devices and sync-log
 * entries. getInstance stores the application context and builds the helper once. The constructor
 * opens the database at version 9 and attaches an upgrade listener, which runs the per-version
 * steps in sequence starting from the stored version. Most queries filter on the uuuId column and
 * on dateTime strings, which are compared as text against "yyyy-MM-dd" day bounds. The private
 * isComplete check is shared by several day-completion queries. save, saveOrUpdate, savePlants and
 * the notifying update push the written entity to listeners held in a static WeakHashMap.
 */
package com.quanolin.masterkegel.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.bean.SyncDataListBean;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.database.table.Plants;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.Rewards;
import com.quanolin.masterkegel.database.table.SyncDataBean;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.device.LocalDevice;
import com.quanolin.masterkegel.dtos.SensorAnalyzeManager;
import com.quanolin.masterkegel.dtos.DataAnalyzer;
import com.quanolin.masterkegel.utils.ArrayUtil;
import com.quanolin.masterkegel.utils.LogUtils;

import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Suppresses the lint warning for creating SimpleDateFormat without an explicit Locale; every
 * format built below therefore uses the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Static so the private constructor can read it. getInstance assigns it on every call, before
     * the first construction uses it.
     */
    private static Context mContext;
    private static final boolean DEBUG = false;
    /**
     * File name handed to DbUtils.create; changing it opens a different, empty database file.
     */
    public static final String DATABASE_NAME = "magickegel.db";
    /**
     * When this is raised, DbUtils calls onUpgrade with the version stored on the device, so every
     * new version needs a matching case in dbUpgradeListener.
     */
    private static final int DATABASE_VERSION = 9;
    /**
     * Created lazily and only inside the synchronized getInstance, so concurrent first calls
     * cannot create two helpers.
     */
    private static DatabaseHelper sSingleton;
    private DbUtils mDbUtils;
    /**
     * Keys are held weakly, so a listener that nothing else references can drop out of the map
     * without being unregistered. The values are never read.
     */
    private static WeakHashMap<OnDatabaseChangeListener, Object> mListener;
    /**
     * Name of the account row that versionUpgradeTo6 keeps while the account table is rebuilt.
     */
    private static final String ANONYMOUS = "Anonymous" ;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to DbUtils.create.
     */
    private DbUtils.DbUpgradeListener dbUpgradeListener = new DbUtils.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
            LogUtils.log(TAG , "onUpgrade: oldVersion: " + oldVersion + ", newVersion: " + newVersion );
            // The cases have no break, so each case falls through to every later step. For
            // example, a stored version of 6 runs the steps to 7, 8 and then 9 in that order. Each
            // step expects the schema left by the one before it. A stored version outside 4–8 goes
            // straight to default, and no step runs.
            switch (oldVersion) {
                case 4:
                    upgradeToVersion5(DatabaseHelper.this , db);
                case 5:
                    upgradeToVersion6(DatabaseHelper.this , db);
                case 6:
                    upgradeToVersion7(DatabaseHelper.this , db);
                case 7:
                    upgradeToVersion8(DatabaseHelper.this , db);
                case 8:
                    upgradeToVersion9(DatabaseHelper.this , db);

                // Reached either by falling through after the version 9 step or directly for an
                // unhandled stored version.
                default:
                    break;
            }
        }
    };

    /**
     * This and the following static bridges only forward to the matching private instance step on
     * the helper passed in, which lets the anonymous listener call them with DatabaseHelper.this.
     */
    static void upgradeToVersion5(DatabaseHelper dbHelper , DbUtils db) {
        dbHelper.versionUpgradeTo5(db);
    }

    static void upgradeToVersion6(DatabaseHelper dbHelper , DbUtils db) {
        dbHelper.versionUpgradeTo6(db);
    }

    static void upgradeToVersion7(DatabaseHelper dbHelper , DbUtils db) {
        dbHelper.versionUpgradeTo7(db);
    }

    static void upgradeToVersion8(DatabaseHelper dbHelper , DbUtils db) {
        dbHelper.versionUpgradeTo8(db);
    }
    static void upgradeToVersion9(DatabaseHelper dbHelper , DbUtils db) {
        dbHelper.versionUpgradeTo9(db);
    }

    /**
     * Reads the static mContext, so it relies on getInstance having assigned the context first.
     */
    private DatabaseHelper() {
        /**
         * create database
         */
        mDbUtils = DbUtils.create(mContext, DATABASE_NAME, DATABASE_VERSION, dbUpgradeListener);
        // Lets DbUtils use transactions for its write operations.
        mDbUtils.configAllowTransaction(true);
        mDbUtils.configDebug(false);
    }

    /**
     * Refreshes mContext on every call, but only the first call's context reaches DbUtils, because
     * later calls reuse sSingleton.
     */
    public static synchronized DatabaseHelper getInstance() {
        mContext = AppContextUtil.getContext();
        if (sSingleton == null) {
            sSingleton = new DatabaseHelper();
        }
        return sSingleton;
    }

    static {
        // Created once when the class loads and never reassigned in this class, so every helper
        // call shares the same listener map.
        mListener = new WeakHashMap<OnDatabaseChangeListener, Object>();
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Implementations receive the entity that was just written by a notifying save or update.
     */
    public interface OnDatabaseChangeListener {
        void onDatabaseChanged(Object o);
    }

    /**
     * Common constants for several tables
     */
    public interface BaseColumns {
        /**
         * id
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String ID = "id";

        /**
         * uuuid
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String UUUID = "uuuId";

    }

    /**
     * table Plants.java
     */
    public interface PlantsColumns {

        /**
         * savePlants uses this together with uuuId as the key that decides between insert and
         * update, so one row per user and plant type is expected.
         */
        public static final String TYPE = "type";

        /**
         * One of the two columns rewritten when savePlants finds an existing row.
         */
        public static final String LEVEL = "level";

        public static final String DATETIME = "dateTime";

    }

    /**
     * table Rewards
     */
    public interface RewardsColumns {

        /**
         * rewardId
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String REWARDID = "rewardId";

        /**
         * type
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String TYPE = "type";

        /**
         * dateTime
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DATETIME = "dateTime";

        /**
         * subType
         */
        String SUBTYPE = "subType";
    }

    /**
     * table Records
     */
    public interface RecordsColumns {

        /**
         * courseType
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String COURSETYPE = "courseType";

        /**
         * courseLevel
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String COURSELEVEL = "courseLevel";

        /**
         * dateTime
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DATETIME = "dateTime";

        /**
         * Added as a text column by versionUpgradeTo8. isNoSensor and isAllNoSensor treat the
         * value "2" as a record without sensor data.
         */
        String TYPE = "type";

    }

    /** 传感器的数据*/
    public interface SensordataColumns {
        /**
         * courseType
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String COURSETYPE = "courseType";

        /**
         * courseLevel
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String COURSELEVEL = "courseLevel";

        /** 放松度*/
        public static final String RELAXDEGREE = "relaxDegree";

        /**
         * These sensor metrics are stored as VARCHAR in the records table built by
         * versionUpgradeTo7, and getSensorReportByDate averages them in SQL.
         */
        public static final String DURAMAX = "duraMax";

        public static final String CONTROLPOWER = "controlPower";

        public static final String MAXGRIPPOWER = "maxGripPower";

        /**
         * dateTime
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String DATETIME = "dateTime";
    }

    /**
     * NAME is used both for the anonymous-account lookup during upgrade and by getAccountByName.
     * getLoggedAccount filters the login column for true.
     */
    public interface AccountColumns {
        public static final String NAME = "name";
        public static final String PWD = "pwd";
        public static final String LOGIN = "login";
        public static final String TYPE = "type";
        public static final String TOKEN = "token";
        public static final String NICKNAME = "nickname";
        public static final String UNIONID = "unionId";
        public static final String CACHEVERSION = "cacheVersion";
    }

    /**
     * table UserInfo.java
     */
    public interface UserInfoColumns {

        /**
         * currentCourse
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String CURRENTCOURSE = "currentCourse";

        /**
         * coin
         * <P>
         * Type: TEXT
         * </P>
         */
        public static final String COIN = "coin";

        /**
         * hasDevice
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String HASDEVICE = "hasDevice";

        /**
         * currentLevel
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String CURENTLEVEL = "currentLevel";

        /**
         * height
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String HEIGHT = "height";

        /**
         * gender
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String GENDER = "gender";

        public static final String COURSES = "courses";
        /**
         * create completeDay
         * <P>
         * Type: varchar(32)
         * </P>
         */
        public static final String COMPLETEDAY = "completeDay";

        public static final String NAME = "name";

        public static final String TOTALDAY = "totalDay";

        public static final String TOTALTIME = "totalTime";

        public static final String HASTEST = "hasTest";

        public static final String METADATA = "metaData";

        public static final String BIRTH = "birth";
        public static final String RUNNINGDAY = "runningDay";
    }

    /**
     * Table names
     */

    public interface Tables {
        /**
         * table UserInfo
         */
        String USERINFO = "userinfo";

        /**
         * table Plants
         */
        String PLANTS = "plants";

        /**
         * table Rewards
         */
        String REWARDS = "rewards";

        /**
         * table Records
         */
        String RECORDS = "records";
    }

    /**
     * Values that tag each SyncDataBean row with its source table. getSyncDataLogs queries each of
     * them in turn.
     */
    public interface Category {
        /**
         * UserInfo category
         */
        String userinfo = "userinfo";

        /**
         * Plants category
         */
        String plants = "plants";

        /**
         * Rewards category
         */
        String rewards = "rewards";

        /**
         * Records category
         */
        String records = "records";
    }


    /**
     * Column names of the sync-log table; category holds one of the Category values.
     */
    public interface SyncDataColumns {

        public static final String UUUID = "uuuId";

        public static final String ID = "id";

        public static final String CATEGORY = "category";

    }

    /**
     * Step to version 5 discards the whole database. An exception is printed and swallowed, so the
     * fall-through in onUpgrade still continues to the later steps.
     */
    private void versionUpgradeTo5(DbUtils db) {
        try {
            LogUtils.log(TAG , "onUpgrade: 4");
            // Removes every table and its rows, not just the changed ones.
            db.dropDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the anonymous account while rebuilding the account table. The row is read before
     * the drop, because dropping first would lose it. Saving it afterwards recreates the table
     * from the current Account class.
     */
    private void versionUpgradeTo6(DbUtils db) {
        LogUtils.log(TAG , "onUpgrade: 5");
        try {
            Account account = db.findFirst(Selector.from(Account.class).where(AccountColumns.NAME , "=" , ANONYMOUS));
            db.dropTable(Account.class);
            db.save(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upgrate Database from version 6 to version 7.
     * change table user info,records,rewards.
     * generate all oprations log.
     */
    private void versionUpgradeTo7(DbUtils db) {
        try {
            String TAG = DatabaseHelper.TAG;
            LogUtils.log(TAG , "versionUpgradeTo7: ");
            //Upgrade account table,add avatarUrl column.
            db.execNonQuery("alter table account add avatarUrl text");

            //create the records_temp table with the changed columns.
            db.execNonQuery("create table if not exists records_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,uuuId  VARCHAR(32),courseType  INTEGER,courseLevel INTEGER,dateTime  VARCHAR(32),relaxDegree  VARCHAR(32) ,duraMax  VARCHAR(32),controlPower  VARCHAR(32),maxGripPower  VARCHAR(32) )");

            //copy data from sensordata to records_temp if sensor data is exist.
            if(tableExists(db , "sensordata")){
                // When sensordata exists, its rows become the new records rows, carrying the
                // sensor metrics. The old records table is not read in this branch and is dropped
                // just below.
                db.execNonQuery("INSERT INTO records_temp(uuuId,courseType,courseLevel,dateTime,relaxDegree,duraMax,controlPower,maxGripPower)"
                        + "select uuuId,courseType,courseLevel,dateTime,relaxDegree,duraMax,controlPower,maxGripPower from sensordata");
            }else if(tableExists(db , Tables.RECORDS)){
                // Only checks whether records has at least one row. size ends up as 0 or 1, so the
                // loop below runs at most once. For example, 50 existing rows give size 1, and a
                // single INSERT…SELECT then copies all 50 rows. With no rows, nothing is inserted.
                Cursor cursor = db.execQuery("select * from records");
                int size = 0;
                if(cursor.moveToFirst()){
                    size = 1;
                }
                cursor.close();
                Log.d(TAG , "versionUpgradeTo7: size:" + size);
                for (int i = 0; i < size; i++) {
                    db.execNonQuery("INSERT INTO records_temp(uuuId,courseType,courseLevel,dateTime)"
                            + "select uuuId,courseType,courseLevel,dateTime from records");
                }
            }

            //drop table records,sensordata.
            db.execNonQuery("DROP TABLE IF EXISTS records");
            // Both old tables must be gone before the rename below, because the name records
            // cannot be reused while the old table exists.
            db.execNonQuery("DROP TABLE IF EXISTS sensordata");
            //rename table records_temp to records.
            db.execNonQuery("alter table records_temp rename to records");


            //create UserInfo temp table.
            db.execNonQuery("CREATE TABLE IF NOT EXISTS userinfo_temp(\n"
                    + "id integer PRIMARY KEY AUTOINCREMENT,\n"
                    + "uuuId varchar ,\n"
                    + "currentCourse integer ,\n"
                    + "coin varchar(32) ,\n"
                    + "hasDevice integer ,\n"
                    + "currentLevel integer ,\n"
                    + "dateTime varchar(32) ,\n"
                    + "height integer ,\n"
                    + "gender integer,\n"
                    + "courses varchar(32),\n"
                    + "completeDay varchar(32),\n"
                    + "nick varchar(32),\n"
                    + "totalDay varchar(32),\n"
                    + "hasTest integer,\n"
                    + "metadata blob,\n"
                    + "birth varchar(32),\n"
                    + "totalTime varchar(32),\n"
                    + "runningDay varchar(32),\n"
                    + "funmode varchar(32)\n" + ")");
            //copy data form table userinfo to table userinfo_temp.
            db.execNonQuery("insert into userinfo_temp("
                    + "uuuId,"
                    + "currentCourse,"
                    + "coin,"
                    + "hasDevice,"
                    + "currentLevel,"
                    + "dateTime,"
                    + "height,"
                    + "gender,"
                    + "courses,"
                    + "completeDay,"
                    + "nick,"
                    + "totalDay,"
                    + "hasTest,"
                    + "metadata,"
                    + "birth,"
                    + "totalTime,"
                    + "runningDay,"
                    + "funmode) "
                    + "select "
                    + "uuuId,"
                    + "currentCourse,"
                    + "coin,"
                    + "hasDevice,"
                    + "currentLevel,"
                    + "dateTime,"
                    + "height,"
                    + "gender,"
                    + "courses,"
                    + "completeDay,"
                    + "name,"
                    + "totalDay,"
                    + "hasTest,"
                    + "metadata,"
                    + "birth,"
                    + "totalTime,"
                    + "runningDay,"
                    + "entertainment "
                    + "from userinfo");

            //drop table userinfo
            db.dropTable(UserInfo.class);

            //rename table userinfo_temp to userinfo
            db.execNonQuery("alter table userinfo_temp rename to userinfo");

            // The rebuilt rewards table gains a subType column. The copy on the next line lists
            // only the old columns, so existing rewards get NULL in subType.
            db.execNonQuery("create table if not exists rewards_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,uuuId  VARCHAR(32),rewardId  INTEGER,type INTEGER,subType INTEGER,dateTime  VARCHAR(32))");
            db.execNonQuery("INSERT INTO rewards_temp(uuuId,rewardId,type,dateTime)" + "select uuuId,rewardId,type,dateTime from rewards");

            //drop table rewards
            db.execNonQuery("DROP TABLE IF EXISTS rewards");
            //rename table rewards_temp to rewards
            db.execNonQuery("alter table rewards_temp rename to rewards");

            //generate all oprations log.
            generateAllOperationLogs(db);

        } catch (DbException e) {
            // One catch covers the whole step. A failing statement skips the rest of the step but
            // leaves the earlier statements applied, and onUpgrade still goes on to the
            // versionUpgradeTo8 step.
            e.printStackTrace();
        }
    }

    /**
     * Upgrade database from versio 7 to version 8.
     * Add type column in records,ADD meta column in sync date.
     * @param db
     */
    private void versionUpgradeTo8(DbUtils db) {
        // Each column is added only when its table exists, so a database with either table missing
        // skips that change instead of failing.
        LogUtils.log(TAG, "versionUpgradeTo8: ");
        try {
            //records add type column.
            if(tableExists(db , Tables.RECORDS)){
                // Existing rows get NULL in type. isNoSensor treats NULL as empty, which sends
                // those rows through its older all-zero-metrics test.
                db.execNonQuery("alter table records add type text");
            }

            //syncdate add meta column.
            if(tableExists(db , "syncdata")){
                // Adds a meta column to the sync-log table for its rows.
                db.execNonQuery("alter table syncdata add meta text");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds deviceType, which isMaxScore and isTodayBestRecord pass to SensorAnalyzeManager to
     * choose a score calculator, and the numeric sensorMax column.
     */
    private void versionUpgradeTo9(DbUtils db){
        LogUtils.log(TAG, "versionUpgradeTo9");
        try {
            if (tableExists(db , Tables.RECORDS)){
                // Both ALTERs run in sequence; if the first throws, the second is skipped by the
                // shared catch.
                db.execNonQuery("ALTER TABLE " + Tables.RECORDS + " ADD COLUMN deviceType TEXT");
                db.execNonQuery("ALTER TABLE " + Tables.RECORDS + " ADD COLUMN sensorMax REAL");
            }
        }catch (DbException e){
            e.printStackTrace();
        }
    }
    /**
     * Delete all data of a user.
     */
    public boolean deleteAllDatabaseInfo(String uuid) {

        // One uuuId filter is reused for all four deletes. These delete calls are not wrapped in
        // an explicit transaction here.
        WhereBuilder whereBuilder = WhereBuilder.b(
                DatabaseHelper.BaseColumns.UUUID, "=", uuid);

        try {
            // Deletes run in the order user info, records, rewards, plants. A DbException partway
            // through leaves the earlier deletes done and returns false.
            mDbUtils.delete(UserInfo.class, whereBuilder);

            mDbUtils.delete(Records.class, whereBuilder);

            mDbUtils.delete(Rewards.class, whereBuilder);

            mDbUtils.delete(Plants.class, whereBuilder);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * delete the device saved in local
     */

    public void deleteDevice() {
        // Removes only devices stored with uid 1, the same filter that getAllDevice reads.
        WhereBuilder whereBuilder = WhereBuilder.b("uid", "=", 1);
        try {
            mDbUtils.delete(LocalDevice.class, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete records log of sync data.
     */
    public boolean deleteOperationInfo(String uuid) {
        // Becomes true whenever the delete does not throw, including when no sync rows matched the
        // uuuId.
        boolean result = false;
        try {
            WhereBuilder whereBuilder = WhereBuilder.b(
                    DatabaseHelper.BaseColumns.UUUID, "=", uuid);
            mDbUtils.delete(SyncDataBean.class, whereBuilder);
            result = true;
            LogUtils.log(TAG,"deleteOperationInfo, " + true);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Generate all records log when database upgrade to version 7.
     * @param db
     */
    public void generateAllOperationLogs(DbUtils db) {
        // Reads every row of the user info, records, rewards and plants tables through the db
        // passed in, not through mDbUtils, because during upgrade the helper's own handle is still
        // being created. Each row becomes one SyncDataBean holding its owner's uuuId, its
        // Category, the literal "C" and the row's JSON. An exception stops the remaining entries,
        // but the ones already saved stay.
        try {
            List<UserInfo> userInfos = db.findAll(Selector.from(UserInfo.class));
            if(userInfos != null && userInfos.size() > 0){
                for (int i = 0; i < userInfos.size(); i++) {
                    SyncDataBean bean = new SyncDataBean(userInfos.get(i).getUuuId(), Category.userinfo, "C", userInfos.get(i).toJSONString());
                    bean.save();
                }
            }

            List<Records> records = db.findAll(Selector.from(Records.class));
            if(records != null && records.size() > 0){
                for (int i = 0; i < records.size(); i++) {
                    SyncDataBean bean = new SyncDataBean(records.get(i).getUuuId(), Category.records, "C", records.get(i).toJSONString());
                    bean.save();
                }
            }

            List<Rewards> rewards = db.findAll(Selector.from(Rewards.class));
            if(rewards != null && rewards.size() > 0 ){
                for (int i = 0; i < rewards.size(); i++) {
                    SyncDataBean bean = new SyncDataBean(rewards.get(i).getUuuId(), Category.rewards, "C", rewards.get(i).toJSONString());
                    bean.save();
                }
            }

            List<Plants> plants = db.findAll(Selector.from(Plants.class));
            if(plants != null && plants.size() > 0){
                for (int i = 0; i < plants.size(); i++) {
                    SyncDataBean bean = new SyncDataBean(plants.get(i).getUuuId(), Category.plants, "C", plants.get(i).toJSONString());
                    bean.save();
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public boolean convertAnonymousData(Account account) {

        //TODO convert data
        return false;
    }

    /**
     * Returns the first account with this name, or null when none matches or the query throws.
     */
    public Account getAccountByName(String name) {
        try {
            return mDbUtils.findFirst(Selector.from(Account.class)
                    .where(AccountColumns.NAME, "=", name));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup keyed by uuuId; null on no match or on DbException.
     */
    public Account getAccountByUuuId(String uuuId) {
        try {
            return mDbUtils.findFirst(Selector.from(Account.class)
                    .where(BaseColumns.UUUID, "=", uuuId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @return the devices saved with uid 1
     */
    public List<LocalDevice> getAllDevice() {
        // 获取保存的配置信息
        List<LocalDevice> lstDevices = new ArrayList<LocalDevice>();
        // The uid value 1 matches the filter in deleteDevice, so both methods act on the same set
        // of stored devices.
        WhereBuilder whereBuilder = WhereBuilder.b("uid", "=", 1);
        try {
            // Replaces the empty list with the query result; if the query throws, the empty list
            // created above is returned.
            lstDevices = mDbUtils.findAll(Selector.from(LocalDevice.class).where(whereBuilder));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lstDevices;

    }

    /**
     * Query all traing records of a user
     *
     * @return records list
     */
    public List<Records> getAllRecord(String uuid) {
        // Unlike getAllRewardRecord, this returns null, not an empty list, when the query throws.
        List<Records> result = null;
        try {
            result = mDbUtils.findAll(Selector.from(Records.class).where(
                    BaseColumns.UUUID, "=", uuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<Rewards> getAllRewardRecord(String uuid) {
        // Results are copied into this fresh list, so callers always get a non-null list, empty
        // when nothing matched or the query failed.
        List<Rewards> result = new ArrayList<Rewards>();
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid);
        try {
            List<Rewards> data = mDbUtils.findAll(Selector.from(Rewards.class).where(where));
            if (data != null && data.size() > 0) {
                for (int a = 0; a < data.size(); a++) {
                    result.add(data.get(a));
                }
            }
        } catch (DbException e) {

            e.printStackTrace();
        }

        return result;
    }

    public List<Records> getAllSensorReport(String uuid) {

        // In xUtils, orderBy with true sorts descending, so the newest dateTime text comes first.
        // The initial empty list is returned only when the query throws.
        List<Records> result = new ArrayList<Records>();
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid);
        try {
            result = mDbUtils.findAll(Selector.from(Records.class).where(where).orderBy("dateTime", true));
        } catch (DbException e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the number of days on which the course level was completed
     * @param uuid
     * @param courseType course type
     * @param courseLevel course level
     * @return number of completed days
     */
    public int getCourseLevelCompleteDays(String uuid, int courseType, int courseLevel) {
        // Counts distinct days on which this type and level was trained and the day passes
        // isComplete. The day check loads every record of that day, whatever its course, so the
        // day counts when any course group on it reaches its required count.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and(RecordsColumns.COURSETYPE, "=", courseType).and(RecordsColumns.COURSELEVEL, "=", courseLevel);
        int result = 0;
        try {
            List<Records> records = mDbUtils.findAll(Selector.from(Records.class).where(where));
            if (records != null && records.size() > 0) {
                Set<String> s = new HashSet<String>();
                for (int i = 0; i < records.size(); i++) {
                    // Keeps the text before the first space, which is the "yyyy-MM-dd" part of a
                    // "yyyy-MM-dd HH:mm:ss" dateTime. The set collapses repeated sessions on one
                    // day into a single entry.
                    s.add(records.get(i).getDateTime().split(" ")[0]);
                }
                for (String day : s) {
                    List<Records> dayRecords = getRecordsListInOneDay(uuid,
                            day);
                    // Each day costs one more query through getRecordsListInOneDay, so the work
                    // grows with the number of distinct days.
                    if (isComplete(dayRecords)) {
                        result = result + 1;
                    }
                }
            }
        } catch (DbException e) {

            e.printStackTrace();
        }

        return result;
    }

    /**
     *
     * @return the first Device
     */

    public LocalDevice getFirstDevice() {
        // Picks the first device flagged active, without the uid filter used by getAllDevice and
        // deleteDevice.
        WhereBuilder whereBuilder = WhereBuilder
                .b("active", "=", true);
        try {
            return mDbUtils.findFirst(Selector.from(LocalDevice.class).where(whereBuilder));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Rewards> getLastFourRewards(String uuid) {
        List<Rewards> result = null;
        try {
            WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid);
            // A descending dateTime sort with offset 0 and limit 4 returns at most the four newest
            // rewards. The result is null if the query throws.
            result = mDbUtils.findAll(Selector.from(Rewards.class).where(where).orderBy("dateTime", true).offset(0).limit(4));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Account getLoggedAccount() {
        try {
            // Returns the first account whose login column is true, or null when none is logged in
            // or the query fails.
            return mDbUtils.findFirst(Selector.from(Account.class).where("login", "=", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get a plant by where condition
     * @param where
     * @return Plants
     */
    public Plants getPlant(WhereBuilder where) {
        try {
            // The caller supplies the whole filter. The result is the first match, or null on no
            // match or error.
            return mDbUtils.findFirst(Selector.from(Plants.class).where(where));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * query all records in one day
     *
     * @param uuid
     * @param day
     * @return
     */
    public List<Records> getRecordsListInOneDay(String uuid, String day) {

        // Text comparison on dateTime: a day string D is a prefix of every timestamp on that day,
        // and a longer string sorts after its prefix. So "D 00:00:00" > "D" holds, "D 23:59:59" <=
        // "D 23:59:59" holds, and the next day's timestamps fail the upper bound.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<=", day + " 23:59:59").and("dateTime", ">", day);
        List<Records> records = null;
        try {
            // Returns null instead of an empty list when the query throws.
            records = mDbUtils.findAll(Selector.from(Records.class).where(where));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return records;

    }

    /**
     * Get sensor report by searching data between two dates.
     * @param uuid
     * @param dateStart
     * @param dateEnd
     * @return
     */
    public Records getSensorReportByDate(String uuid, String dateStart,
                                         String dateEnd) {
        // Computes average sensor metrics for one user over an inclusive day range. It returns
        // null when either date is null, and otherwise a Records object whose metric fields are
        // set only when the query succeeds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Records records = new Records();
        Date dateStartTemp = null;
        Date dateEndTemp = null;
        Calendar cal = Calendar.getInstance();
        if (dateStart != null && dateEnd != null) {
            try {
                dateStartTemp = sdf.parse(dateStart);
                dateEndTemp = sdf.parse(dateEnd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reformatting the parsed start normalizes input such as a single-digit month into the
            // zero-padded form used by the stored dateTime text.
            String dtStart = sdf.format(dateStartTemp);
            cal.setTime(dateEndTemp);
            // Moves the end one day forward, so the strict < below still includes every record on
            // the end date. In the default lenient mode, day 32 of a 31-day month becomes day 1 of
            // the next month.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
            String dtEnd = sdf.format(cal.getTime());
            // quotes in the user id are doubled so they cannot end the SQL literal
            String safeUuid = String.valueOf(uuid).replace("'", "''");
            // The aliases are "avg" plus the column name, which must match the getColumnIndex
            // lookups below. SQLite's avg converts the stored text to numbers, and it yields NULL
            // when no row matches.
            String statsSql = "select avg(" + "maxGripPower" + ") as avg" + "maxGripPower" + ", "
                    + "avg(" + "relaxDegree" + ") as avg" + "relaxDegree" + ", "
                    + "avg(" + "duraMax" + ") as avg" + "duraMax" + ", "
                    + "avg(" + "controlPower" + ") as avg" + "controlPower"
                    + " from " + DatabaseHelper.Tables.RECORDS + " where " + "dateTime"
                    + " > '" + dtStart + "'" + " and " + "dateTime" + " < '"
                    + dtEnd + "'" + " and " + "uuuId" + " = '" + safeUuid + "'";

            try {
                Cursor cur = mDbUtils.execQuery(statsSql);
                // An aggregate query without GROUP BY always returns exactly one row. With no
                // matching records, each average is NULL and getString hands null to the setter.
                if (cur.moveToFirst()) {
                    int value = 0;
                    value = cur.getColumnIndex("avgmaxGripPower");
                    records.setMaxGripPower(cur.getString(value));
                    value = cur.getColumnIndex("avgrelaxDegree");
                    records.setRelaxDegree(cur.getString(value));
                    value = cur.getColumnIndex("avgduraMax");
                    records.setDuraMax(cur.getString(value));
                    value = cur.getColumnIndex("avgcontrolPower");
                    records.setControlPower(cur.getString(value));
                }
                cur.close();
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            return null;
        }

        return records;
    }

    /**
     * Returns the sync-log rows for one user and category, or null when the query throws.
     */
    public List<SyncDataBean> getSyncDataLogByuuuId(String uuuid, String category) {
        List<SyncDataBean> result = null;
        try {
            WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuuid).and("category", "=", category);
            result = mDbUtils.findAll(Selector.from(SyncDataBean.class).where(where));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the sync data log list by uuuid
     * @param uuuid
     * @return sync data log list
     */
    public SyncDataListBean getSyncDataLogs(String uuuid) {
        // Runs four separate queries, one per Category. Any of the four lists may be null if its
        // query failed.
        SyncDataListBean syncDataListBean = new SyncDataListBean();
        syncDataListBean.setUserinfo(getSyncDataLogByuuuId(uuuid, Category.userinfo));
        syncDataListBean.setRecords(getSyncDataLogByuuuId(uuuid, Category.records));
        syncDataListBean.setPlants(getSyncDataLogByuuuId(uuuid, Category.plants));
        syncDataListBean.setRewards(getSyncDataLogByuuuId(uuuid, Category.rewards));
        return syncDataListBean;
    }

    /**
     * 获取今天一轮的训练记录
     *
     * @param where
     * @return
     */
    public Records getTodayRecords(WhereBuilder where) {
        Records records = null;
        try {
            // Only the first row matching the caller's filter is returned, or null.
            records = mDbUtils.findFirst(Selector.from(Records.class).where(where));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Today comes from the device clock in the default time zone, and the count is the number of
     * records for this type and level within today's text bounds.
     */
    public int getTrainingCountTodayByUser(String uuid, int type, int level) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date());
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and(RecordsColumns.COURSETYPE, "=", type).and(RecordsColumns.COURSELEVEL, "=", level)
                .and("dateTime", "<=", day + " 23:59:59").and("dateTime", ">", day);
        int count = 0;
        try {
            List<Records> result = mDbUtils.findAll(Selector.from(Records.class).where(where));
            if (result != null && result.size() > 0) {
                count = result.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    public Set<String> getTrainingDateFromRecord(String uuuid) {
        Set<String> s = new HashSet<String>();
        List<Records> records = null;
        try {
            // The descending id order is lost, because the days are collected into a HashSet,
            // which keeps no order.
            records = mDbUtils.findAll(Selector.from(Records.class)
                    .where(BaseColumns.UUUID, "=", uuuid).orderBy("id", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (records != null && !records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                LogUtils.log(TAG, "all Record:55555555 " + new Gson().toJson(records.get(i)));

                // Adds only the date part before the first space, so several records on one day
                // yield one entry.
                s.add(records.get(i).getDateTime().split(" ")[0]);
            }
        }
        return s;
    }

    /**
     * Get a traing records of a user every day
     *
     * @param uuid
     * @param day
     * @return records list
     */
    public List<Records> getTrainingRecordsOfOneDay(String uuid, String day) {
        // Same day bounds and query as getRecordsListInOneDay; null when the query throws.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<=", day + " 23:59:59").and("dateTime", ">", day);
        List<Records> records = null;
        try {
            records = mDbUtils.findAll(Selector.from(Records.class).where(where));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return records;
    }

    /**
     * The total is the sum of CourseDataManager's time value for each of the day's records, looked up by
     * course type and level. A null query result gives 0.
     */
    public int getTrainingTimeTodayByUser(String uuid, String today) {
        // today must be "yyyy-MM-dd" text, so that the bounds match stored timestamps as in
        // getRecordsListInOneDay.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<=", today + " 23:59:59").and("dateTime", ">", today);
        int totalTime = 0;
        List<Records> result = null;
        try {
            result = mDbUtils.findAll(Selector.from(Records.class).where(where));
            if (result == null) {
                return 0;
            } else if (result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    totalTime += CourseDataManager.getInstance().getTimeNumber(result
                            .get(i).getCourseType(), result.get(i).getCourseLevel());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return totalTime;
    }

    /**
     * Same query as getUserInfoByUuuid below, without the debug log.
     */
    public UserInfo getUserInfoByUuuId(String uuuId) {
        try {
            return mDbUtils.findFirst(Selector.from(UserInfo.class)
                    .where(BaseColumns.UUUID, "=", uuuId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * get the userinfo by uuuid
     *
     * @param uuuid
     * @return userinfo
     */
    public UserInfo getUserInfoByUuuid(String uuuid) {
        UserInfo result = null;
        try {
            result = mDbUtils.findFirst(Selector.from(UserInfo.class).where(
                    BaseColumns.UUUID, "=", uuuid));
            // Serializes the result, possibly null, with Gson just for this log line.
            Log.d(TAG, "getUserInfoByUuuid:5555555555 " + new Gson().toJson(result));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Plants getUserPlants(String uuid) {
        // Returns the user's first plant row of any type. savePlants keeps one row per type, so
        // other rows of the user may exist.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid);
        try {
            return mDbUtils.findFirst(Selector.from(Plants.class).where(where));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Query traing records by search data between two dates
     *
     * @param uuid
     * @param dateStart
     * @param dateEnd
     * @return
     */
    public List<Records> getUserTrainingRecordsByDate(String uuid,
                                                      String dateStart, String dateEnd) {
        // Uses the same inclusive range arithmetic as getSensorReportByDate, but through a
        // WhereBuilder and with <= on the next-day bound. Records stamped "E+1 00:00:00" still
        // fall outside, because that text sorts after the bare "E+1". It returns null when either
        // date is null or the query fails.
        List<Records> records = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateStartTemp = null;
        Date dateEndTemp = null;
        Calendar cal = Calendar.getInstance();
        if (dateStart != null && dateEnd != null) {
            try {
                dateStartTemp = sdf.parse(dateStart);
                dateEndTemp = sdf.parse(dateEnd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dtStart = sdf.format(dateStartTemp);
            cal.setTime(dateEndTemp);
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
            String dtEnd = sdf.format(cal.getTime());
            WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", ">", dtStart).and("dateTime", "<=", dtEnd);
            try {
                records = mDbUtils.findAll(Selector.from(Records.class).where(where));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    public boolean hasSyncDataLog(String uuid) {
        boolean result = false;
        try {
            // This first count is only logged; the decision below repeats the same count query.
            long log = mDbUtils.count(Selector.from(SyncDataBean.class).where("uuuId", "=", uuid));
            LogUtils.log(TAG, "hasSyncDataLog log count: " + log);
            if (mDbUtils.count(Selector.from(SyncDataBean.class).where("uuuId", "=", uuid)) > 0) {
                result = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }
    /**
     * 是否所有的传感器数据都没有
     *
     * @param records
     * @return
     */
    public boolean isAllNoSensor(List<Records> records) {
        // A null or empty list counts as having no sensor data at all.
        if (records == null || records.size() == 0) {
            return true;
        }
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            Records temp = records.get(i);
            // Applies the same per-record test as isNoSensor. For example, two records of type "2"
            // and one of type "1" give a count of 2, which is not 3, so the method returns false.
            if ("2".equals(temp.getType())) {
                count++;
            } else if ((TextUtils.isEmpty(temp.getType()) || "0".equals(temp.getType()))
                    && "0".equals(temp.getRelaxDegree())
                    && "0".equals(temp.getControlPower())
                    && "0".equals(temp.getDuraMax())
                    && "0".equals(temp.getMaxGripPower())) {
                count++;
            }
        }
        return count == records.size();
    }

    /**
     * Records are grouped by "type-level". The method returns true as soon as any one group has at
     * least CourseDataManager's required count. For example, three 1-2 records with a required count of 3
     * give true, even if other groups fall short. A null or empty list gives false.
     */
    private boolean isComplete(List<Records> records) {
        // Builds the distinct type-level pairs as "type-level" strings and splits them back into
        // parallel type and level lists. For each pair it then counts matching records against
        // CourseDataManager's required count.
        if (records != null && records.size() > 0) {
            Set<String> s = new HashSet<String>();
            List<String> courseType = new ArrayList<String>();
            List<String> courseLevel = new ArrayList<String>();
            for (int i = 0; i < records.size(); i++) {
                s.add(records.get(i).getCourseType() + "-"
                        + records.get(i).getCourseLevel());
            }
            for (String type : s) {
                courseType.add(type.split("-")[0]);
                courseLevel.add(type.split("-")[1]);
            }
            for (int j = 0; j < courseType.size(); j++) {
                int size = CourseDataManager.getInstance().getRequiredTimes(
                        Integer.parseInt(courseType.get(j)),
                        Integer.parseInt(courseLevel.get(j)));
                int count = 0;
                // Rescans the full list for each pair, so the cost is pairs times records.
                for (int k = 0; k < records.size(); k++) {
                    if (records.get(k).getCourseType() == Integer
                            .parseInt(courseType.get(j))
                            && records.get(k).getCourseLevel() == Integer
                            .parseInt(courseLevel.get(j))) {
                        count++;
                    }
                }

                if (size <= count) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前的训练方式得分是否超过了之前所有方式的最好成绩
     *
     * @param context
     * @param records
     * @return
     */
    public boolean isMaxScore(Context context, Records records) {

        // Scores every stored record of the same user, type and level with the analyzer chosen by
        // the record's deviceType. It then compares the given record against the highest of those
        // scores.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", records.getUuuId())
                .and(RecordsColumns.COURSETYPE, "=", records.getCourseType()).and(RecordsColumns.COURSELEVEL, "=", records.getCourseLevel());
        DataAnalyzer calculator = SensorAnalyzeManager
                .getInstance().getAnalyzer(records.getDeviceType(), "isMaxScore");
        List<Records> result = null;
        try {
            result = mDbUtils.findAll(Selector.from(Records.class).where(where));
        } catch (DbException e) {
            e.printStackTrace();
        }
        boolean flag = false;
        if (result != null && result.size() > 0) {
            int[] scores = new int[result.size()];
            for (int i = 0; i < result.size(); i++) {
                scores[i] = calculator.calculateTotalScore(result.get(i));
            }
            // ArrayUtil.indexOfMax supplies the position of the top score, and that record is
            // rescored for the comparison.
            Records bestRecord = result.get(ArrayUtil.indexOfMax(scores));

            // >= lets a tie win. For example, stored scores 70 and 85 and a new score of 85 return
            // true. An empty or failed query leaves the flag false.
            if (calculator.calculateTotalScore(records) >= calculator.calculateTotalScore(bestRecord)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 无传感器的测试，没有任何数据
     *
     * @param record
     * @return
     */
    public boolean isNoSensor(Records record) {
        // For example, a record with a type of "1" is never treated as no-sensor, even when all
        // four metrics are "0".
        if ("2".equals(record.getType())) {
            //new way to define no sensor.and it weild compatible with the old version.
            return true;
        } else if ((TextUtils.isEmpty(record.getType()) || "0".equals(record.getType()))
                //old method  to define the  NO_SENSOR
                && "0".equals(record.getRelaxDegree())
                && "0".equals(record.getControlPower())
                && "0".equals(record.getDuraMax())
                && "0".equals(record.getMaxGripPower())) {
            return true;
        }
        return false;
    }

    /**
     * is reward had gotted.
     * @param uuid
     * @param rewardId
     * @return
     */
    public boolean isRewardExist(String uuid, int rewardId) {
        boolean flag = false;
        // True as soon as at least one row has this uuuId and rewardId; duplicates make no
        // difference.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("rewardId", "=", rewardId);
        try {
            List<Rewards> result = mDbUtils.findAll(Selector.from(Rewards.class).where(where));
            if (result != null && result.size() > 0) {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断是否是一天中最好的成绩
     *
     * @param records
     * @param context
     * @param time
     * @return
     */
    public boolean isTodayBestRecord(Records records, Context context, String time) {
        // time is a day string passed to getRecordsListInOneDay. The day's best stored score is
        // compared with the given record, and <= means a tie counts as best. An empty or null day
        // list gives false.
        List<Records> list = getRecordsListInOneDay(records.getUuuId(), time);

        DataAnalyzer calculator = SensorAnalyzeManager
                .getInstance().getAnalyzer(records.getDeviceType(), "isTodayBestRecord");
        boolean flag = false;
        if (list != null && !list.isEmpty()) {
            int[] scores = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                scores[i] = calculator.calculateTotalScore(list.get(i));
            }
            int max = ArrayUtil.indexOfMax(scores);

            if (calculator.calculateTotalScore(list.get(max)) <= calculator.calculateTotalScore(records)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * is today complete
     * @param uuid
     * @return
     */
    public boolean isTodayComplete(String uuid) {
        // The query returns today's records for the user, and isComplete returns true when any
        // course group among them has reached its required count.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date());
        boolean flag = false;
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<=", day + " 23:59:59").and("dateTime", ">", day);
        try {
            List<Records> result = mDbUtils.findAll(Selector.from(Records.class).where(where));
            flag = isComplete(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Check whether today user first complete
     *
     * @param uuid
     * @return true if been trained today and all courses is completed ,false if
     * else
     */
    public boolean isUserFirstCompletedToday(String uuid) {
        // Runs the same query and isComplete check as isTodayComplete, so both return the same
        // value at the same moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date());
        boolean flag = false;
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<=", day + " 23:59:59").and("dateTime", ">", day);
        try {
            List<Records> result = mDbUtils.findAll(Selector.from(Records.class).where(where));
            flag = isComplete(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Check whether today user first training
     *
     * @param uuid
     * @return
     */
    public boolean isUserFirstTrainingToday(String uuid) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date());
        boolean flag = false;
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<=", day + " 23:59:59").and("dateTime", ">", day);
        try {
            List<Records> recordList = mDbUtils.findAll(Selector.from(Records.class).where(where));

            // Exactly one record today means true. This happens right after the first session is
            // saved; a second session makes it false.
            if (recordList != null && recordList.size() == 1) {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Is user train and complete yesterday.
     * @param uuid
     * @return
     */
    public boolean isUserTrainingCompletedYesterday(String uuid) {
        // yesterday is formatted with a trailing space, giving "Y ". Yesterday's timestamps "Y
        // HH:mm:ss" are longer strings with that prefix, so they pass > "Y ". The bound < today's
        // "T" then excludes every timestamp of today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date());
        boolean flag = false;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
        String yesterday = sdf2.format(calendar.getTime());
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<", day).and("dateTime", ">", yesterday);
        try {
            List<Records> recordList = mDbUtils.findAll(Selector.from(Records.class).where(where));
            flag = isComplete(recordList);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * is user training today
     * @param uuid
     * @return
     */
    public boolean isUserTrainingToday(String uuid) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date());
        boolean flag = false;
        // True when the user has at least one record within today's text bounds; false on none or
        // on a query error.
        WhereBuilder where = WhereBuilder.b(BaseColumns.UUUID, "=", uuid).and("dateTime", "<=", day + " 23:59:59").and("dateTime", ">", day);
        try {
            List<Records> recordList = mDbUtils.findAll(Selector.from(Records.class).where(where));

            if (recordList != null && recordList.size() > 0) {
                flag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Regist a listener for data change
     *
     * @param l
     */
    public void registerOnDatabaseChangeListener(OnDatabaseChangeListener l) {
        // Adding and removing listeners both lock the helper instance. The stored value is the
        // context, and notifyListener never reads it.
        synchronized (this) {
            mListener.put(l, mContext);
        }
    }

    /**
     * These replace, bulk save, bulk update and saveOrUpdateAll methods only delegate to DbUtils
     * and never notify listeners.
     */
    public void replace(Object entity) throws DbException {
        mDbUtils.replace(entity);
    }

    public void replaceAll(List<?> list) throws DbException {
        mDbUtils.replaceAll(list);
    }

    /**
     * Calls every listener in the map on the thread that performed the write, passing the written
     * entity.
     */
    private void notifyListener(Object data) {
        if (mListener == null || mListener.size() == 0) {
            return;
        }

        for (OnDatabaseChangeListener l : DatabaseHelper.mListener.keySet()) {
            if (l != null) {
                l.onDatabaseChanged(data);
            }
        }
    }

    /**
     * Add the data into table
     *
     * @param obj
     */
    public void save(Object obj, boolean notifyListener)
            throws DbException {
        // If the insert throws, the exception propagates before any listener is called.
        mDbUtils.save(obj);
        if (notifyListener) {
            notifyListener(obj);
        }
    }

    public void saveAll(List<?> list) throws DbException {
        mDbUtils.saveAll(list);
    }

    public boolean saveBindingId(Object entity) throws DbException {
        // Passes the boolean returned by DbUtils.saveBindingId straight through.
        return mDbUtils.saveBindingId(entity);
    }

    public void saveBindingIdAll(List<?> list) throws DbException {
        mDbUtils.saveBindingIdAll(list);
    }

    /**
     * save device info to database
     *
     * @param info
     */
    public void saveDevice(LocalDevice info) {
        try {
            // Saves without notifying listeners and swallows a DbException, so callers cannot tell
            // whether the device was stored.
            save(info, false);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新实体对象。
     *
     * @param entity
     * @throws DbException
     */
    public void saveOrUpdate(Object entity) throws DbException {
        mDbUtils.saveOrUpdate(entity);
        // Unlike save, this always notifies after a successful write; there is no flag to skip it.
        notifyListener(entity);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        mDbUtils.saveOrUpdateAll(entities);
    }

    /**
     * add the plants data into table
     */
    public boolean savePlants(Plants plants, boolean updateIfExist) {
        // The lookup key is uuuId plus plant type. For example, an existing type 3 row at level 1,
        // saved again with level 2, takes the update branch, and LEVEL and TYPE are rewritten on
        // the matching rows.
        WhereBuilder whereBuilder = WhereBuilder.b(
                BaseColumns.UUUID, "=", plants.getUuuId()).and(PlantsColumns.TYPE, "=", plants.getType());
        try {
            Plants p = mDbUtils.findFirst(Selector
                    .from(Plants.class).where(whereBuilder));
            if (p == null) {
                // not exist
                save(plants, true);
            } else {
                // found the type of plant exist
                update(plants, whereBuilder, true, PlantsColumns.LEVEL, PlantsColumns.TYPE);
            }
            // Both paths notify listeners. False is returned only when a DbException was
            // caught.
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
    public void unregisterOnDatabaseChangeListener(OnDatabaseChangeListener l) {
        // Uses the same instance lock as registration.
        synchronized (this) {
            mListener.remove(l);
        }
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        // Updates the listed columns of the row identified by the entity, without notifying
        // listeners.
        mDbUtils.update(entity, updateColumnNames);
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        mDbUtils.updateAll(entities, updateColumnNames);
    }

    public void update(Object entity, WhereBuilder whereBuilder, boolean notifyListener, String... updateColumnNames) throws DbException {
        // Rewrites the listed columns on every row matching whereBuilder, then notifies listeners
        // if asked.
        mDbUtils.update(entity, whereBuilder, updateColumnNames);
        if (notifyListener) {
            notifyListener(entity);
        }
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        // Applies the same where filter and column list for every entity in the list; no
        // notification.
        mDbUtils.updateAll(entities, whereBuilder, updateColumnNames);
    }

    /**
     * Checks sqlite_master for a table with this exact, trimmed name; SQLite resolves
     * Sqlite_master regardless of case. A null name, a zero count or any exception returns false,
     * and the cursor is closed in the finally block on every path.
     */
    private boolean tableExists(DbUtils db, String tableName) {
        if (tableName == null) {
            return false;
        } else {

            Cursor cursor = null;

            try {
                String sqlStr = "select count(*) as c from Sqlite_master  where type ='table' and name ='"
                        + tableName.trim() + "' ";

                cursor = db.execQuery(sqlStr);

                if (cursor.moveToNext()) {

                    // Column 0 is the count(*) alias c, which is 0 or 1 for a single table name.
                    int count = cursor.getInt(0);

                    if (count > 0) {
                        return true;
                    }

                }

            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

}
