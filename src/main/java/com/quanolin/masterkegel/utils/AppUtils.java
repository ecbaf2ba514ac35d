package com.quanolin.masterkegel.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared across the app: hashing, input checks, unit conversion, locale and
 * platform checks, and parsing of stored strings.
 */
public class AppUtils {

    private AppUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, 32 characters long. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp (text size units) to whole pixels. */
    public static int toPixels(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Language of the current locale, e.g. "zh" or "en". */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChineseLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseLocale(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid15OrLater() {
        return Build.VERSION.SDK_INT >= 35;
    }

    /** Days from one "yyyy-MM-dd" date to another; 0 if either does not parse. */
    public static int daysBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return DateUtils2.getDaysBetween(format.parse(from), format.parse(to));
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The middle part of "a-b-c" as a number: the month of "2024-05-09" is 5. */
    public static int parseMiddleInt(String text) {
        String[] parts = text.split("-");
        return Integer.parseInt(parts[parts.length / 2].trim());
    }

    /** The last part of "a-b-c" as a number: the day of "2024-05-09" is 9. */
    public static int parseLastSegmentInt(String text) {
        return Integer.parseInt(text.substring(text.lastIndexOf('-') + 1).trim());
    }

    /** A JSON object string as a map of its values as strings; empty for anything else. */
    public static Map<String, String> stringToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            LogUtils.logWarning("AppUtils", "stringToMap: not a JSON object: " + json);
        }
        return map;
    }

    public static void setAlarm(Context context, long triggerAtMillis, PendingIntent pendingIntent) {
        AlarmUtils.setAlarm(context, triggerAtMillis, pendingIntent);
    }
}
