package com.quanolin.masterkegel.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanolin.masterkegel.app.AppContextUtil;

/**
 * Toasts on the application context. The plain methods must run on the main thread; the *Async
 * ones may be called from any thread and post to the main thread.
 */
public class ToastUtils2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils2() {
    }

    private static void show(CharSequence text, int duration) {
        Toast.makeText(AppContextUtil.getContext(), text, duration).show();
    }

    public static void showShortText(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongText(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShortRes(int resId) {
        show(AppContextUtil.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortTextAsync(String text) {
        MAIN.post(() -> showShortText(text));
    }

    public static void showShortResAsync(int resId) {
        MAIN.post(() -> showShortRes(resId));
    }

    /** Title on the first line, message below it; posts like the *Async methods. */
    public static void showTitledToast(String title, String message) {
        String text = TextUtils.isEmpty(message) ? title : title + "\n" + message;
        MAIN.post(() -> show(text, Toast.LENGTH_LONG));
    }
}
