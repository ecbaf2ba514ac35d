/*
 * Thin static wrappers around android.util.Log that put "Kegel." in front of every tag, so the tag
 * "MenstrualUtils" is logged as "Kegel.MenstrualUtils". Each level has a long-named method, plus
 * short aliases that forward to those methods: debug level also through d, debug and log, info
 * through info, and error through error and e.
 */
package com.quanolin.masterkegel.utils;

import android.util.Log;

/**
 * Utility class for writing logs.
 */
public class LogUtils {
	/**
	 * Prepended to every tag so that all of the app's log lines can be filtered by a single
	 * prefix.
	 */
	private static final String LOG_TAG_PREFIX = "Kegel.";

	public static void logDebug(final String TAG, final String logMessage) {
		Log.d(LOG_TAG_PREFIX + TAG, logMessage);
	}

	public static void logError(final String TAG, final String logMessage) {
		Log.e(LOG_TAG_PREFIX + TAG, logMessage);
	}

	public static void logInfo(final String TAG, final String logMessage) {
		Log.i(LOG_TAG_PREFIX + TAG, logMessage);
	}

	public static void logVerbose(final String TAG, final String logMessage) {
		Log.v(LOG_TAG_PREFIX + TAG, logMessage);
	}

	public static void logWarning(final String TAG, final String logMessage) {
		Log.w(LOG_TAG_PREFIX + TAG, logMessage);
	}

	/** Short names used by callers: d, debug and log write at debug level. */
	public static void d(String tag, String msg) { logDebug(tag, msg); }

	public static void debug(String tag, String msg) { logDebug(tag, msg); }

	public static void log(String tag, String msg) { logDebug(tag, msg); }

	/**
	 * Forwards to logInfo, so the tag gets the same prefix as the other levels.
	 */
	public static void info(String tag, String msg) { logInfo(tag, msg); }

	public static void error(String tag, String msg) { logError(tag, msg); }

	public static void e(String tag, String msg) { logError(tag, msg); }
}
