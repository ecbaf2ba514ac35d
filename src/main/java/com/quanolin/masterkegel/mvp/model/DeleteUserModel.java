/*
 * Sends a delete-user request, and when the server answers, marks the locally stored default
 * account as logged out and saves it. The request runs on an IO thread, and results arrive on the
 * main thread through the callback given to the constructor.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import app.contract.AccountContract;
import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * delete user model
 */
public class DeleteUserModel implements AccountContract.AccountModel {
    private static final String TAG = "DeleteUserModel";
    private DeleteUserCallback callback;

    public DeleteUserModel(DeleteUserCallback callback) {
        this.callback = callback;
    }


    @Override
    public void deleteUser() {
        RetrofitManager.builder().deleteUser().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<Repo>() {
                @Override
                public void onErr(Throwable ex) {
                    // The failure is logged under the class tag before it is reported, and only
                    // the message text reaches the callback.
                    Log.d(TAG, "onErr: " + ex.getMessage());
                    if (callback != null ){
                        callback.onError(ex.getMessage());
                    }
                }
                @Override
                public void onNext(Repo response) {
                    // The logout flag is written only when a callback is set, so with a null
                    // callback a successful delete leaves the stored account marked as logged in.
                    if (callback != null) {
                        Account account = AccountManager.getInstance().getDefaultAccount();
                        account.setLogin(false);
                        account.saveOrUpdate();
                        callback.onSuccess();
                    }
                }
            });
    }

    /**
     * network service status callback
     */
    public interface DeleteUserCallback{
        void onSuccess();   //delete user api success
        void onError(String errMessage); //errMessage
    }
}
