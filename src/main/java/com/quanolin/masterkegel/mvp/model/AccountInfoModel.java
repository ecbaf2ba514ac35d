/*
 * Fetches the signed-in user's profile from the server on an IO thread. On the Android main thread
 * it copies the uuid, nickname and avatar into the locally stored default Account and saves that
 * account. Results go to the callback given to the constructor, which may be null; with a null
 * callback the fetch and the local update still happen, but no one is told.
 */
package com.quanolin.masterkegel.mvp.model;

import app.contract.AccountInfoContract;
import com.quanolin.masterkegel.bean.AccountInfo;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.ResultResponse;
import com.quanolin.masterkegel.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * account information model ,get account info
 */
public class AccountInfoModel implements AccountInfoContract.AccountInfoModel {
    private static final String TAG = "GetAccountInfoModelImpl";
    /**
     * Receives the results. It is set once in the constructor and checked for null before each
     * call.
     */
    private AccountInfoCallback callback;

    public AccountInfoModel(AccountInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getAccountInfo() {
        // subscribeOn moves the request to an IO thread, and observeOn delivers onNext and onErr
        // on the main thread, so callback methods may touch the UI.
        RetrofitManager.builder().getAccountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultResponse<AccountInfo>>() {
                    @Override
                    public void onNext(ResultResponse<AccountInfo> response) {
                        AccountInfo accountInfo = response.getResult();
                        // If the response's result is null, nothing is updated and neither
                        // onSuccess nor onError is called, so the caller hears nothing in that
                        // case.
                        if (accountInfo != null){
                            Account account = AccountManager.getInstance().getDefaultAccount();
                            account.setUuuId(accountInfo.getUuuid());
                            account.setNickname(accountInfo.getNick());
                            account.setAvatarUrl(accountInfo.getAvatar());
                            // The default account is changed in place and saved before onSuccess,
                            // so a listener that reads it sees the new values.
                            account.saveOrUpdate();
                            if (callback != null ){
                                callback.onSuccess();
                            }
                        }
                    }
                    @Override
                    public void onErr(Throwable ex) {
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                });
    }

    /**
     * callback
     */
    public interface AccountInfoCallback{
        void onSuccess();   //get account info api success
        void onError(String errMessage); //errMessage
    }
}
