package com.quanolin.masterkegel.app;

import android.util.DisplayMetrics;

/**
 * First step of KegelApplication.onCreate: records the screen size that screens read from the
 * application before any activity has measured it, then marks the application initialized.
 */
public class StartupHelper {

    private StartupHelper() {
    }

    public static void init(KegelApplication app) {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        app.setScreenWidth(metrics.widthPixels);
        app.setScreenHeight(metrics.heightPixels);
        KegelApplication.initialized = true;
    }
}
