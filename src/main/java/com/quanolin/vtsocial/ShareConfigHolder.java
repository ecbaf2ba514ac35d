/*
 * Keeps one ShareConfig for the whole process. load reads the manifest meta-data on its first call
 * with a non-null context and afterwards only returns the stored object. Before that, or when
 * there is no meta-data, every id is null, so the managers treat the id-based platforms as
 * unconfigured.
 */
package com.quanolin.vtsocial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app ids of the share and sign-in platforms. They are settings, read once from the
 * application's manifest meta-data (vtsocial.WX_APP_ID, vtsocial.WX_APP_SECRET,
 * vtsocial.QQ_APP_ID); a missing id leaves that platform unconfigured.
 */
public class ShareConfigHolder {

    public static final String KEY_WX_APP_ID = "vtsocial.WX_APP_ID";
    public static final String KEY_WX_APP_SECRET = "vtsocial.WX_APP_SECRET";
    public static final String KEY_QQ_APP_ID = "vtsocial.QQ_APP_ID";

    /**
     * LoginManager.isSupported and ShareManager.createChannel read this field directly, so load
     * must run before they do.
     */
    public static ShareConfig current = new ShareConfig(null, null, null);
    /**
     * Set after any call with a context, even when no meta-data was found, so the manifest is
     * never read twice.
     */
    private static boolean loaded;

    public static synchronized ShareConfig load(Context context) {
        // A null context reads nothing and leaves loaded false, so a later call with a context
        // still loads.
        if (!loaded && context != null) {
            Bundle meta = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                meta = info.metaData;
            } catch (PackageManager.NameNotFoundException ignored) {
                // the app's own package is always found
            }
            // Without meta-data, the all-null config stays in place.
            if (meta != null) {
                current = new ShareConfig(string(meta, KEY_WX_APP_ID), string(meta, KEY_WX_APP_SECRET),
                        string(meta, KEY_QQ_APP_ID));
            }
            loaded = true;
        }
        return current;
    }

    private static String string(Bundle meta, String key) {
        // Meta-data values need not be strings (a numeric manifest value is stored as a number),
        // so String.valueOf turns them into text. An absent key gives null.
        Object value = meta.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static class ShareConfig {
        private final String wxAppId;
        private final String wxAppSecret;
        private final String qqAppId;

        public ShareConfig(String wxAppId, String wxAppSecret, String qqAppId) {
            this.wxAppId = wxAppId;
            this.wxAppSecret = wxAppSecret;
            this.qqAppId = qqAppId;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public String getWxAppSecret() {
            return wxAppSecret;
        }

        public String getQqAppId() {
            return qqAppId;
        }
    }
}
