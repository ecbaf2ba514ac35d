package com.quanolin.masterkegel.app;

import android.content.Context;

/**
 * The one holder of the application context for classes that have no context of their own.
 * KegelApplication sets it in attachBaseContext, before anything else runs.
 */
public class AppContextUtil {

    private static Context context;

    private AppContextUtil() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    /** Falls back to the application instance when init has not run (e.g. a test that builds the app itself). */
    public static Context getContext() {
        return context != null ? context : KegelApplication.instance;
    }
}
