/*
 * Keeps the local training data in step with the server by comparing version numbers. syncData
 * asks the server for its version and compares it with the cache version stored on the default
 * Account. A newer server version leads to downloadSyncData; an equal or older one uploads pending
 * sync logs through uploadSyncData, or reports success at once when there are none. Downloaded
 * content is written to the local tables by parseSyncData, and both transfer paths store the
 * version the server returns on the Account, so the next comparison starts from it. Results reach
 * the SyncDataCallback, and successful syncs are also announced as an "event_sync_success"
 * EventBus post.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.quanolin.masterkegel.bean.SyncDataListBean;
import com.quanolin.masterkegel.bean.SyncDataResult;
import com.quanolin.masterkegel.bean.VersionRepo;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.database.table.EntityBase;
import com.quanolin.masterkegel.database.table.Plants;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.Rewards;
import com.quanolin.masterkegel.database.table.SyncDataBean;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.ResultResponse;
import com.quanolin.masterkegel.http.RetrofitManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import app.contract.VersionContract;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SyncDataModelImpl implements VersionContract.VersionModel {


    private static final String TAG = "SyncDataModelImpl";

    /**
     * Receives the outcome of the sync chain. Each call site checks it for null before use.
     */
    private SyncDataCallback callback;


    public SyncDataModelImpl(SyncDataCallback callback) {
        this.callback = callback;
    }


    private void refreshTrainingStats() {
        List<String> trainingDays = new ArrayList<>();

        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        Set<String> days = DatabaseHelper.getInstance().getTrainingDateFromRecord(
                userInfo.getUuuId());
        if (days != null && !days.isEmpty()) {
            trainingDays.addAll(days);
            Collections.sort(trainingDays, new Comparator<String>() {
                @Override
                public int compare(String left, String right) {
                    return right.compareTo(left);//倒序排列
                }
            });
        }


        //总时长
        int totalTime = 0;
        List<Records> allRecords = DatabaseHelper.getInstance().getAllRecord(
                userInfo.getUuuId());
        for (int i = 0; i < allRecords.size(); i++) {
            Records records = allRecords.get(i);
            totalTime = totalTime + CourseDataManager.getInstance().getCourseDuration(records.getCourseType(), records.getCourseLevel());
        }
        userInfo.setTotalTime(String.valueOf(totalTime));



        int completeDay = 0;//完成天数
        int totalDay = 0;
        for (int i = 0; i < trainingDays.size(); i++) {
            Records records = DatabaseHelper.getInstance().getTrainingRecordsOfOneDay(
                    userInfo.getUuuId(), trainingDays.get(i)).get(0);
            if (records != null) {
                totalDay++;
                int requiredCount = CourseDataManager.getInstance().getCourseCount(records.getCourseType(), records.getCourseLevel());
                List<Records> list = DatabaseHelper.getInstance().getTrainingRecordsOfOneDay(
                        userInfo.getUuuId(), trainingDays.get(i));
                if (list.size() >= requiredCount) {
                    completeDay++;
                }
            }
        }
        //完成天数，持续（训练）天数,累计（训练）天数
        userInfo.setCompleteDay(String.valueOf(completeDay));
        userInfo.setRunningDay(String.valueOf(completeDay));
        userInfo.setTotalDay(String.valueOf(totalDay));
        userInfo.saveOrUpdate(true, false);
    }

    /**
     * 解析下载下来的数据
     */
    private Boolean parseSyncData(SyncDataListBean syncDataListBean) {
        //解析userinfo数据
        List<SyncDataBean> userInfo = syncDataListBean.getUserinfo();
        // The four lists are handled in the order userinfo, records, plants, rewards, and null or
        // empty lists are skipped. Each entry's content string is parsed as JSON, turned back into
        // text and mapped by Gson onto the table class before it is saved. An entry whose content
        // throws JSONException is printed and skipped, and the loop goes on to the next entry.
        Log.d(TAG, "parseSyncData: ");
        if (userInfo != null && userInfo.size() > 0) {

            for (int i = 0; i < userInfo.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject(userInfo.get(i).getContent());
                    UserInfo info = new Gson().fromJson(jsonObject.toString(), UserInfo.class);
                    info.saveOrUpdate(false, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //解析Records数据
        List<SyncDataBean> records = syncDataListBean.getRecords();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject(records.get(i).getContent());
                    Records info = new Gson().fromJson(jsonObject.toString(), Records.class);
                    info.save(false, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        //解析Plants数据
        List<SyncDataBean> plants = syncDataListBean.getPlants();
        if (plants != null && plants.size() > 0) {
            for (int i = 0; i < plants.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject(plants.get(i).getContent());

                    Plants info = new Gson().fromJson(jsonObject.toString(), Plants.class);
                    info.saveOrUpdate(false, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //解析Rewards数据，已存在的不重复保存
        List<SyncDataBean> rewards = syncDataListBean.getRewards();
        if (rewards != null && rewards.size() > 0) {
            // The default user's uuid is read once before the loop and used for every existence
            // check. Rewards are therefore matched against that user together with the reward id,
            // so downloading the same data twice does not save a second copy.
            UserInfo defaultUserInfo = UserInfoManager.getInstance().getDefaultUserInfo();
            DatabaseHelper helper = DatabaseHelper.getInstance();
            for (int i = 0; i < rewards.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject(rewards.get(i).getContent());

                    Rewards info = new Gson().fromJson(jsonObject.toString(), Rewards.class);
                    boolean exists = helper.isRewardExist(defaultUserInfo.getUuuId(), info.getRewardId());
                    if (!exists) {
                        info.save(false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "parseSyncData: reward error" + e.getMessage());
                }
            }
        }
        // Posted after all four lists are written, so listeners see the tables in their downloaded
        // state. The method then returns true, which downloadSyncData uses as its gate for storing
        // the new version.
        EventBus.getDefault().post("event_sync_success");

        return true;
    }

    @Override
    public void syncData() {
        // The version request runs on an IO thread and onNext and onErr run on the main thread, so
        // the database work and callbacks below happen on the main thread.
        RetrofitManager.builder().checkVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultResponse<VersionRepo>>() {
                    @Override
                    public void onNext(ResultResponse<VersionRepo> response) {
                        Account account = AccountManager.getInstance().getDefaultAccount();
                        // This is the cache version last saved on the Account, which
                        // downloadSyncData and uploadSyncData update from server replies.
                        int localVersion = account.getCacheVersion();
                        int serverVersion = response.getResult().getVersion();
                        Log.d(TAG, "checkVersion: serverVersion:" + serverVersion + ",localVersion:" + localVersion);
                        // Example: server 5 and local 3 with no pending logs downloads from
                        // version "3". With pending logs, the local tables are wiped first and the
                        // download starts from "0". Server 3 with local 3, or server 2 with local
                        // 3, goes to the else branch.
                        if (serverVersion > localVersion) {
                            Account account1 = AccountManager.getInstance().getDefaultAccount();
                            DatabaseHelper helper = DatabaseHelper.getInstance();
                            // Pending sync logs are local changes not yet sent to the server. In
                            // this branch they are discarded along with the local data.
                            boolean hasLogs = helper.hasSyncDataLog(account1.getUuuId());

                            if (hasLogs) {
                                Log.d(TAG, "hasSyncDataLog");
                                //有本地数据，并没有上传到服务器
                                localVersion = 0;// the database is wiped below, so download from 0
                                account1.setCacheVersion(0);
                                // saved before the wipe: its listeners read the user info, and after
                                // the wipe that read would create a blank one with a sync log
                                account1.saveOrUpdate();
                                // 版本号冲突，删除本地数据
                                helper.deleteOperationInfo(account1.getUuuId());
                                // Together with deleteOperationInfo, this clears the pending logs
                                // and the user's local tables, so the download from version 0
                                // fills them from server data alone.
                                helper.deleteAllDatabaseInfo(account1.getUuuId());
                            }
                            //开始下载数据
                            downloadSyncData(String.valueOf(localVersion));
                        } else {
                            //本地版本号为最高版本
                            EntityBase account1 = AccountManager.getInstance().getDefaultAccount();
                            DatabaseHelper helper = DatabaseHelper.getInstance();
                            boolean hasLogs = helper.hasSyncDataLog(account1.getUuuId());

                            if (hasLogs) {
                                //获取syncData
                                Log.d(TAG, "hasSyncDataLog");

                                // When the local version is not behind, only the pending logs need
                                // sending. They are wrapped with the local version into a
                                // SyncDataResult and uploaded as its JSON string.
                                SyncDataResult syncDataResult = new SyncDataResult();

                                SyncDataListBean syncDataLogs = helper.getSyncDataLogs(account1.getUuuId());
                                syncDataResult.setSyncData(syncDataLogs);
                                syncDataResult.setVersion(localVersion);

                                uploadSyncData(syncDataResult.toJsonString());
                            } else {
                                //无本地数据，无需上传云端

                                EventBus.getDefault().post("event_sync_success");

                                // With nothing to download or upload, success is reported right
                                // after the event post.
                                if (callback != null) {
                                    callback.onSyncSuccess();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        //请求失败
                        if (callback != null) {
                            // A failed version request leaves local data and the cache version
                            // untouched and forwards the throwable's message.
                            callback.onSyncError(throwable.getMessage());
                        }
                    }
                });
    }

    //下载数据
    public void downloadSyncData(String version) {
        // The version string tells the server which version the client already holds. syncData
        // passes either the local cache version or "0" after a wipe.
        RetrofitManager.builder().downloadData(version).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultResponse<SyncDataResult>>() {
                    @Override
                    public void onNext(ResultResponse<SyncDataResult> response) {
                        //获取到了数据
                        SyncDataResult syncDataResult = response.getResult();
                        Account account = AccountManager.getInstance().getDefaultAccount();
                        // The returned version is stored only after parsing, so the Account's
                        // version moves forward only once the data has been written.
                        int newVersion = syncDataResult.getVersion();
                        //首先解析
                        SyncDataListBean syncData = syncDataResult.getSyncData();
                        if (parseSyncData(syncData)) {
                            //解析数据完成
                            if (newVersion != account.getCacheVersion()) {
                                account.setCacheVersion(newVersion);
                                account.saveOrUpdate();
                            }
                            if (callback != null) {
                                callback.onSyncSuccess();
                            }
                        }
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // If syncData wiped the tables before this request, they stay empty and
                        // the cache version stays 0. The next syncData therefore compares the
                        // server version against 0 again.
                        Log.d(TAG, "throwable: " + throwable.getMessage());
                        if (callback != null) {
                            callback.onSyncError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the pending logs. The operation logs are cleared only after the server accepts them.
     * If the upload fails they are kept, so the next syncData retries the upload.
     */
    public void uploadSyncData(String syncData) {
        Log.d(TAG, "upLoadData: " + syncData);
        Logger.json(syncData);
        // The payload is the JSON from SyncDataResult.toJsonString, carrying the pending logs and
        // the local version. It is sent on an IO thread, and the reply is handled on the main
        // thread.
        RetrofitManager.builder().uploadData(syncData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultResponse<VersionRepo>>() {
                    @Override
                    public void onNext(ResultResponse<VersionRepo> response) {
                        VersionRepo versionRepo = response.getResult();
                        Account account = AccountManager.getInstance().getDefaultAccount();
                        //如果成功，清除所有的日志信息
                        DatabaseHelper.getInstance().deleteOperationInfo(account.getUuuId());

                        // The version the server returns replaces the cached one, for example
                        // cache 4 becomes 5, so the next syncData compares against it.
                        int newVersion = versionRepo.getVersion();
                        Log.d(TAG, "upLoadData , onNext , versionRepo = " + newVersion);
                        if (newVersion != account.getCacheVersion()) {
                            account.setCacheVersion(newVersion);
                            account.saveOrUpdate();
                        }

                        //发送上传成功的消息
                        EventBus.getDefault().post("event_sync_success");
                        if (callback != null) {
                            callback.onSyncSuccess();
                        }
                    }


                    @Override
                    public void onErr(Throwable throwable) {
                        //失败了
                        Log.d(TAG, "onErr:upLoadData =" + throwable.toString());
                        if (callback != null) {
                            callback.onSyncError(throwable.getMessage());
                        }
                    }
                });
    }




    /**
     * Both methods are called from main-thread subscribers. onSyncSuccess fires after a download
     * is parsed, after an upload is accepted, or when there is nothing to send. onSyncError gets
     * the message of whichever request failed.
     */
    public interface SyncDataCallback {
        void onSyncSuccess();

        void onSyncError(String errorMsg);
    }
}
