/*
 * Wraps LocalBroadcastManager in a chained builder for sending and receiving broadcasts inside
 * this app's process. A helper comes from create(), and setAction must come before any put call,
 * because ensureIntent only builds the Intent once an action is set. Puts made earlier are logged
 * and dropped. send() delivers the single accumulated Intent, and register and unregister attach
 * receivers to a filter of actions.
 */
package com.quanolin.masterkegel.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用LocalBroadcast 发送广播
 */
public class LocalBroadcastHelper {

    private static final String TAG = "d";
    /**
     * Built lazily and reused, so every send() delivers this same instance with all extras added
     * so far.
     */
    private Intent intent;
    /**
     * Stamped onto the intent at send(), overriding the action of any intent supplied through
     * setIntent.
     */
    private String action;
    private androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;

    private void ensureIntent() {
        // Does nothing if an intent already exists. If action is null or empty, intent stays null.
        if (intent == null && !TextUtils.isEmpty(action)) {
            intent = new Intent(action);
        }
    }

    public static LocalBroadcastHelper create(Context context) {
        LocalBroadcastHelper helper = new LocalBroadcastHelper();
        // The manager is looked up through the application context, so the helper keeps no
        // reference to the caller's context.
        helper.localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext());
        return helper;
    }

    public LocalBroadcastHelper setAction(String action) {
        // Changing the action after the intent exists does not rebuild it. send() still writes the
        // latest action onto the existing intent.
        this.action = action;

        return this;
    }

    /**
     * 发送本地广播
     */
    public void send() {
        // The intent is built here too, so setAction followed directly by send() works without any
        // extras.
        ensureIntent();
        if (intent == null) {
            return;
        }
        // An intent supplied through setIntent is still not sent unless an action was set.
        if (action == null) {
            return;
        }
        intent.setAction(action);
        // A helper made with new instead of create() has no manager, so its sends are dropped
        // silently.
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * 设置扩展参数
     *
     * @param bundle 扩展参数
     */
    public LocalBroadcastHelper putExtras(Bundle bundle) {
        // Same guard as every put method: without an action there is no intent, and the extras are
        // discarded with an error log.
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtras(bundle);
        return this;
    }

    /**
     * 设置Intent
     *
     * @param intent 系统Intent
     */
    public LocalBroadcastHelper setIntent(Intent intent) {
        // Replaces any intent built so far, losing its extras. Passing null lets the next put
        // rebuild the intent from the action.
        this.intent = intent;
        return this;
    }


    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */
    public LocalBroadcastHelper putDouble(String key, double value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */
    public LocalBroadcastHelper putFloat(String key, float value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */
    public LocalBroadcastHelper putInt(String key, int value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */
    public LocalBroadcastHelper putLong(String key, long value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */

    public LocalBroadcastHelper putParcelable(String key, Parcelable value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */
    public LocalBroadcastHelper putString(String key, String value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */
    public LocalBroadcastHelper putParcelableList(String key, ArrayList<? extends Parcelable> value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key   键
     * @param value 值
     */
    public LocalBroadcastHelper putBoolean(String key, boolean value) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 设置扩展参数
     *
     * @param key    键
     * @param values 值
     */
    public LocalBroadcastHelper putParcelableArray(String key, Parcelable[] values) {
        ensureIntent();
        if (intent == null) {
            Log.e(TAG, "intent create failed");
            return this;
        }
        intent.putExtra(key, values);
        return this;
    }

    public void register(BroadcastReceiver broadcastReceiver, List<String> intentActions) {
        // A null receiver or null list registers nothing and reports nothing.
        if (broadcastReceiver == null) {

            return;
        }
        if (intentActions == null) {

            return;
        }
        // All actions go into one filter, so a single registration delivers any of them to the
        // receiver.
        IntentFilter intentFilter = new IntentFilter();


        for (String intentAction : intentActions) {
            intentFilter.addAction(intentAction);

        }
        if (localBroadcastManager != null) {

            localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public void registerActions(BroadcastReceiver broadcastReceiver, String... intentActions) {
        if (intentActions == null) {
            return;
        }
        // An empty varargs call returns before register, so no filter without actions gets
        // registered.
        if (intentActions.length <= 0) {
            return;
        }
        List<String> actions = Arrays.asList(intentActions);
        register(broadcastReceiver, actions);
    }


    public void unregister(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver == null) {
            return;
        }
        try {
            // Any exception here is swallowed, including the one from a null manager.
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    public void unregisterActions(BroadcastReceiver broadcastReceiver, @NonNull String... intentActions) {
        // The actions are not consulted; the receiver is removed for every action it was
        // registered under.
        unregister(broadcastReceiver);
    }
}
