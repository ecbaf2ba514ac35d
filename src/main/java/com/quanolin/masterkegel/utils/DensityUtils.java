package com.quanolin.masterkegel.utils;

import android.app.PendingIntent;
import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.quanolin.masterkegel.app.KegelApplication;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;

/**
 * Unit conversion plus the helpers the news request uses: the Volley queue and the JSON form of
 * the saved news counts.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth() {
        return AppUtils.getScreenWidth();
    }

    /** Makes sure the shared Volley queue exists before a request is sent on it. */
    public static void prepareRequest(Context context) {
        if (KegelApplication.requestQueue == null) {
            KegelApplication.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static Map<String, String> jsonToMap(String json) {
        return AppUtils.stringToMap(json);
    }

    public static String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    public static void setAlarm(Context context, Calendar time, PendingIntent pendingIntent) {
        AlarmUtils.setAlarm(context, time, pendingIntent);
    }
}
