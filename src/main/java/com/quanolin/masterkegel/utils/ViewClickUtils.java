package com.quanolin.masterkegel.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second tap on the same view within MIN_INTERVAL_MS, so a double
 * tap does not open a screen or dialog twice.
 */
public class ViewClickUtils {

    private static final long MIN_INTERVAL_MS = 500;

    private ViewClickUtils() {
    }

    public static void setClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -MIN_INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < MIN_INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}
