/*
 * Static event-logging entry points called by the library; logError writes to the Android error
 * log under the tag VTError.
 */
package com.quanolin.vtsocial.flurry;

import android.util.Log;

import java.util.Map;

public class FlurryLogger {

    public static void logEvent(String eventName) {
    }

    public static void logEventWithParams(String eventName, Map<String, String> parameters) {
    }

    public static void endEvent(String eventName) {
    }

    public static void endEventWithParams(String eventName, Map<String, String> params) {
    }

    public static void logTimedEvent(String eventName, Map<String, String> parameters, boolean timed) {
    }

    public static void logError(String errorId, String message, Throwable throwable) {
        // String concatenation turns a null throwable into "null" and logs only its toString, not
        // the stack trace.
        Log.e("VTError", "errorId: " + errorId + " message: " + message + " exception: " + throwable);
    }
}
