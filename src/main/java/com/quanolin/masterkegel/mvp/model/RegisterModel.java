/*
 * Creates a server account, then on success builds the local profile and pushes pending local
 * data. After the register call returns, the default account and user info are updated with the
 * new nickname and email. The operation logs for the account's uuid are then gathered, with its
 * cache version, into a SyncDataResult and sent through uploadData, and a nickname request is
 * built. uploadData runs on its own chain; when it succeeds, it deletes the uploaded logs and
 * takes the server's version number.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import app.contract.PasswordContract;
import com.quanolin.masterkegel.bean.AccountInfo;
import com.quanolin.masterkegel.bean.SyncDataResult;
import com.quanolin.masterkegel.bean.VersionRepo;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.ResultResponse;
import com.quanolin.masterkegel.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * register model
 */
public class RegisterModel implements PasswordContract.PasswordModel {
    private static final String TAG = "RegisterModelImpl";
    private RegisterCallback callback;

    public RegisterModel(RegisterCallback callback) {
        this.callback = callback;
    }


    @Override
    public void register(final String uuid,final String nickname, final String email,
                                final String password) {
        // The nickname is not part of this request. It is used locally after success and placed in
        // a separate request.
        RetrofitManager.builder().registerAccount(uuid,email,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultResponse<AccountInfo>>() {
                    @Override
                    public void onNext(ResultResponse<AccountInfo> response) {

                        AccountManager.getInstance().saveRegAccountInfo(nickname,email,password,0);
                        //account info  写入表 即时保存标志
                        UserInfo defUserInfo = UserInfoManager.getInstance().getDefaultUserInfo();
                        defUserInfo.setNick(nickname);
                        defUserInfo.saveOrUpdate(true,true);

                        //自动上传本地数据并改变标志位
                        SyncDataResult data = new SyncDataResult();
                        DatabaseHelper helper = DatabaseHelper.getInstance();
                        // The default account is read after saveRegAccountInfo, so the uuid and
                        // cache version used for the sync are those in place once the registration
                        // data is stored.
                        Account defAccount = AccountManager.getInstance().getDefaultAccount();
                        data.setSyncData(helper.getSyncDataLogs(defAccount.getUuuId()));
                        data.setVersion(defAccount.getCacheVersion());
                        // onSuccess below is called without waiting for this upload, and upload
                        // failures never reach the callback.
                        uploadData(data.toJsonString());

                        //服务器保存昵称
                        Map<String, String> nickItem = new HashMap<>();
                        nickItem.put("nick",nickname);
                        RetrofitManager.builder().setAccountInfo(nickItem);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onErr(Throwable ex) {
                        // Only the message of the registration failure is passed on. Nothing is
                        // stored locally on this path.
                        if (callback != null ){
                            callback.onError(ex.getMessage());
                        }
                    }

                });
    }
    /**
     * upload data
     */
    private void uploadData(final String data){
        Log.d(TAG, "upLoadData:" + data);
        com.orhanobut.logger.Logger.json(data);
        RetrofitManager
                .builder()
                .uploadData(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultResponse<VersionRepo>>() {
                    @Override
                    public void onNext(ResultResponse<VersionRepo> response) {
                        // resultBody is used right away for its version, so the upload response is
                        // expected to carry a result.
                        VersionRepo  resultBody = response.getResult();
                        // update state;
                        Account account = AccountManager.getInstance().getDefaultAccount();
                        // The account's operation logs are deleted only after the server confirms
                        // the upload, so a failed upload leaves them in place.
                        DatabaseHelper.getInstance().deleteOperationInfo(account.getUuuId());
                        int serverVersion = resultBody.getVersion();
                        Log.d(TAG, "upLoadData, serverVersion:" + serverVersion);
                        // Saves only when the version has changed. If the server replies 5 and the
                        // cache holds 4, the account is set to 5 and saved; if both are 5, nothing
                        // is written.
                        if (serverVersion != account.getCacheVersion()){
                            account.setCacheVersion(serverVersion);
                            account.saveOrUpdate();
                        }
                    }

                    @Override
                    public void onErr(Throwable e) {
                        // upload failures are ignored
                    }

                });

    }
    /**
     * callback
     */
    public interface RegisterCallback{
        void onSuccess();   //register success
        void onError(String errMessage); //errMessage
    }
}
