package com.quanolin.masterkegel.http;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.text.ParseException;

import org.json.JSONException;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements Subscriber<T> {

    private static final String TAG = "BaseSubscriber";
    private int reLoginConunt = 0;

    @Override
    public void onSubscribe(Subscription s) {
        // Requests an unbounded amount, so this subscriber never holds the publisher back.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onComplete() {}

    public abstract void onErr(Throwable e);

    @Override
    public void onError(Throwable e) {
        // Subclasses get every error first, before logging and the cause walk.
        onErr(e);
        Log.d(TAG, "onError,e = " + e);

        // keeps the innermost throwable that still has a cause
        Throwable tempE = e;
        Throwable cause = e;
        // For A caused by B caused by C, tempE ends as B. An error with no cause is checked as
        // itself.
        while (cause.getCause() != null) {
            tempE = cause;
            cause = cause.getCause();
        }
        if (tempE instanceof ResultException) {
            if (ErrCode.USER_NOT_AUTH.equals(tempE.getMessage())) {
                // Only USER_NOT_AUTH leads to reLogin, and only while reLoginConunt is below 1.
                if (reLoginConunt < 1) {
                    reLogin();
                }
            }
        } else if (tempE instanceof JsonParseException) {
        } else if (tempE instanceof JSONException) {
        } else if (tempE instanceof ParseException) {
        } else {
        }
    }

    private void reLogin() {

    }

}
