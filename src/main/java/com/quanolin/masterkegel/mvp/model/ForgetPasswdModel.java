/*
 * Handles the two-step password reset. requestVerifyCode asks the server to send a code for the
 * account, and resetPassword sends the account, the new password and that code. Both requests
 * carry the app's language code, run on an IO thread, and report on the main thread. Each step has
 * its own success and error methods on one callback, so a caller can tell which step failed.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import app.contract.ProfileContract;
import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.RetrofitManager;
import com.quanolin.masterkegel.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * forget password model
 */
public class ForgetPasswdModel implements ProfileContract.ProfileModel {
    private static final String TAG = "ForgetPasswdModelImpl";
    /**
     * One callback serves both steps, so the same instance receives the verify-code results and
     * the reset results.
     */
    private ForgetPasswdCallback callback;

    public ForgetPasswdModel(ForgetPasswdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void resetPassword(final String account, final String newPwd,
                            final String verifyCode) {
        RetrofitManager.builder().resetPwd(account, newPwd, verifyCode, AppUtils.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Repo>() {
                    @Override
                    public void onErr(Throwable ex) {
                        // The error is passed on only when both the callback and the exception are
                        // present, because a null exception would throw on getMessage.
                        if (callback != null && ex != null ){
                            callback.onResetPwdError(ex.getMessage());
                        }
                    }
                    @Override
                    public void onNext(Repo response) {
                        // Logs the response's result before notifying. The result itself is not
                        // checked, so any response delivered here counts as success.
                        Log.d(TAG, "resetPwd,response: " + response.getResult());
                        if (callback != null) {
                            callback.onPwdResetSuccess();
                        }
                    }
                });
    }

    @Override
    public void requestVerifyCode(final String account) {
        RetrofitManager.builder().getVerifyCode(account, AppUtils.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Repo>() {
                    @Override
                    public void onErr(Throwable ex) {
                        // Same guard as the reset flow: a null exception is dropped without
                        // telling the caller.
                        if (callback != null && ex != null ){
                            callback.onVerifyCodeError(ex.getMessage());
                        }
                    }
                    @Override
                    public void onNext(Repo response) {
                        Log.d(TAG, "getVerifyCode,response: " + response.getResult());
                        if (callback != null) {
                            callback.onVerifyCodeSent();
                        }
                    }
                });
    }

    /**
     * callback
     */
    public interface ForgetPasswdCallback{
        void onVerifyCodeSent();
        void onVerifyCodeError(String errMessage);
        void onPwdResetSuccess();
        void onResetPwdError(String errMessage);
    }
}
