package com.quanolin.masterkegel.dtos;

import android.text.TextUtils;
import android.util.Log;

/**
 * Static logging front end. Every method logs nothing until enabled is set, and all output tags
 * carry the "kegel." prefix.
 */
public class KegelLog {

    /**
     * Starts false, so nothing is logged until it is set.
     */
    private static boolean enabled;
    private static final String LOG_PREFIX = "kegel.";

    /**
     * Send an INFO log message.
     */
    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(LOG_PREFIX + tag, message);
        }
    }

    /**
     * Send a DEBUG log message, split into chunks of 3072 characters.
     */
    public static void debugLong(String tag, String content) {
        if (!enabled)
            return;
        // An empty tag or empty content logs nothing.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content))
            return;
        String chunk;
        // Content is logged in pieces of 3 * 1024 = 3072 characters, and whatever is left is
        // logged last.
        while (content.length() > 3 * 1024) {
            chunk = content.substring(0, 3 * 1024);
            content = content.substring(3 * 1024);
            Log.d(tag, chunk);
        }
        Log.d(LOG_PREFIX + tag, content);
    }

    /**
     * Send an ERROR log message.
     */
    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(LOG_PREFIX + tag, message);
        }
    }

    /**
     * Send an INFO log message.
     */
    public static void infoMessage(String tag, String message) {
        if (enabled) {
            Log.i(LOG_PREFIX + tag, message);
        }
    }

    /**
     * Send an INFO log message.
     */
    public static void infoDetail(String tag, String message) {
        if (enabled) {
            Log.i(LOG_PREFIX + tag, message);
        }
    }

    /**
     * Send a WARNING log message.
     */
    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(LOG_PREFIX + tag, message);
        }
    }

}
