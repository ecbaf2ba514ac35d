/*
 * Base Flowable subscriber for HTTP calls. It requests everything up front, ignores completion,
 * and passes every error first to the subclass's onErr. It then looks for a ResultException
 * carrying USER_NOT_AUTH and, at most once per subscriber instance, signs in again on the io
 * scheduler with the stored account.
 */
package com.quanolin.masterkegel.http;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.table.Account;

import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;

import org.json.JSONException;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements Subscriber<T> {

    private static final String TAG = "BaseSubscriber";
    /**
     * Kept per instance, so each subscriber can trigger at most one re-login. The re-login's own
     * subscriber starts again at zero.
     */
    private int reLoginCount = 0;

    @Override
    public void onSubscribe(Subscription s) {
        // Unbounded demand, so the Flowable emits without waiting for further requests.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onComplete() {}

    public abstract void onErr(Throwable e);

    @Override
    public void onError(Throwable e) {
        onErr(e);
        Log.d(TAG, "onError,e = " + e);

        // keeps the innermost throwable that still has a cause
        Throwable tempE = e;
        Throwable cause = e;
        // Trace: a lone ResultException has no cause, so tempE stays e. For A caused by B, where B
        // has no cause, tempE ends at A.
        while (cause.getCause() != null) {
            tempE = cause;
            cause = cause.getCause();
        }
        if (tempE instanceof ResultException) {
            if (ErrCode.USER_NOT_AUTH.equals(tempE.getMessage())) {
                // Only USER_NOT_AUTH leads to reLogin, and only while reLoginCount is below 1.
                if (reLoginCount < 1) {
                    reLogin();
                }
            }
        } else if (tempE instanceof JsonParseException) {
        } else if (tempE instanceof JSONException) {
        } else if (tempE instanceof ParseException) {
        } else {
        }
    }

    /**
     * Signs in again with the stored account, as LoginModel does; the new session cookie serves
     * the calls after this one.
     */
    private void reLogin() {
        // Counted before the account lookup, so a missing stored account still uses up the single
        // attempt.
        reLoginCount++;
        Account account = AccountManager.getInstance().getLoggedAccount();
        if (account != null) {
            // The anonymous subscriber drops both the result and any error of this sign-in.
            RetrofitManager.builder().login(account.getName(), account.getPwd())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<Repo>() {
                        @Override
                        public void onNext(Repo repo) {
                        }

                        @Override
                        public void onErr(Throwable e) {
                        }
                    });
        }
    }

}
