/*
 * Tells the server to end the session. When it replies, marks the stored default account as logged
 * out, clears its avatar URL and saves it. Results come back on the main thread through the
 * callback given to the constructor.
 */
package com.quanolin.masterkegel.mvp.model;

import app.contract.SecurityContract;
import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * log out model
 */
public class LogOutModel implements SecurityContract.SecurityModel {

    private LogOutCallback callback;

    public LogOutModel(LogOutCallback callback) {
        this.callback = callback;
    }

    /*
     * log out
     * */
    @Override
    public void logout() {
        RetrofitManager.builder().logOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Repo>() {
                    @Override
                    public void onErr(Throwable ex) {
                        // Only the exception's message reaches the callback, and that message may
                        // be null.
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Repo response) {
                        //mark as logged out and clear the avatar url
                        Account account = AccountManager.getInstance().getDefaultAccount();
                        account.setLogin(false);
                        // The avatar is cleared to an empty string rather than null.
                        account.setAvatarUrl("");
                        // The account is saved whether or not a callback is set, and before
                        // onSuccess, so listeners read the logged-out state.
                        account.saveOrUpdate();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    public interface LogOutCallback {
        void onSuccess();   //log out success
        void onError(String errMessage); //errMessage
    }
}
