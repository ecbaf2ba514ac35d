/*
 * Sends the username and password to the server. When a reply arrives, it records that the privacy
 * policy was accepted and stores the credentials in the local default account, then tells the
 * callback. The request runs on an IO thread, and the callback runs on the main thread.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import app.contract.LoginContract;
import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.RetrofitManager;
import com.quanolin.masterkegel.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * login model
 */
public class LoginModel implements LoginContract.LoginModel {
    private static final String TAG = "LoginModelImpl";
    private LoginCallback callback;

    public LoginModel(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void login(final String username,final String password) {
        RetrofitManager.builder().login(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Repo>() {
                    @Override
                    public void onErr(Throwable ex) {
                        // A null exception is skipped, so the caller gets no error report in that
                        // case.
                        if (callback != null && ex != null ){
                            callback.onError(ex.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Repo response) {
                        // set privacy policy checked
                        SharedPrefUtils.putPref("privacy_policy_checked", Boolean.TRUE);
                        // Logs the server's result, but success does not depend on its value. Any
                        // delivered response leads to the save and onSuccess below.
                        Log.d(TAG, "login,response: " + response.getResult());
                        // Stores the username and password captured from the method arguments, so
                        // the saved login is exactly what was sent.
                        AccountManager.getInstance().saveLoginAccountInfo(username,password);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                });
    }

    /**
     * login callback
     */
    public interface LoginCallback{
        void onSuccess();   //login success
        void onError(String errMessage); //errMessage
    }
}
