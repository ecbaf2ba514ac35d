/*
 * Reports whether a Context can still be used to start work. An Activity counts as dead once it is
 * finishing or destroyed. So does a ContextWrapper whose direct base is such an Activity.
 */
package com.quanolin.masterkegel.pictureselecter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextAliveChecker {
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            Context base = wrapper.getBaseContext();
            if (base instanceof Activity) {
                return !isActivityDestroyed((Activity) base);
            }
        }
        // Non-Activity contexts and wrappers over them end here, as do wrappers nested more than
        // one level deep.
        return true;
    }

    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }

        return activity.isFinishing() || activity.isDestroyed();
    }
}
