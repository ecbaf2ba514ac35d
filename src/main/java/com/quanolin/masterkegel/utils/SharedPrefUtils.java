/*
 * Reads and writes single typed values in one app-wide SharedPreferences file. Both methods pick
 * the typed accessor from the runtime class of the value passed in, so only String, Integer,
 * Boolean, Float and Long are handled.
 */
package com.quanolin.masterkegel.utils;

import android.content.SharedPreferences;

import com.quanolin.masterkegel.app.AppContextUtil;

public class SharedPrefUtils {

    /**
     * The file name is built when the class first loads, so AppContextUtil must already hold a
     * context by then.
     */
    private static final String prefsName = AppContextUtil.getContext().getPackageName() +".sp";
    public static final int MODE_PRIVATE = 0;

    public static Object getPref(String key, Object defaultValue){
        Object value = null;
        // The default's runtime class picks the getter, so a null default throws
        // NullPointerException here, and an unsupported type such as Double makes the method
        // return null.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences pref =  AppContextUtil.getContext().getSharedPreferences(prefsName, MODE_PRIVATE);
        switch (type){
            case "String": value = pref.getString(key, (String)defaultValue); break;
            case "Integer": value = pref.getInt(key, (int)defaultValue); break;
            case "Boolean": value = pref.getBoolean(key, (boolean)defaultValue); break;
            case "Float": value = pref.getFloat(key, (float)defaultValue); break;
            case "Long": value = pref.getLong(key, (long)defaultValue); break;

        }
        return value;
    }

    /**
     * A value of an unsupported type is not written, but commit still runs on the empty edit.
     */
    public static void putPref(String key, Object value){
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = AppContextUtil.getContext().getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        switch (type){
            case "String":editor.putString(key,(String)value);break;
            case "Integer":editor.putInt(key,(int)value); break;
            case "Boolean":editor.putBoolean(key,(boolean)value); break;
            case "Float":editor.putFloat(key,(float)value); break;
            case "Long":editor.putLong(key,(long)value); break;
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

}
