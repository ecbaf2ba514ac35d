package com.quanolin.vtsocial.utils;

import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.vtsocial.LoginManager;
import com.quanolin.vtsocial.ShareConfigHolder;

/**
 * Which third-party features this build offers.
 */
public class FeatureUtils {

    /**
     * Whether sign-in with platform (1 QQ, 3 WeChat) is available: the build has a login for it and
     * its app id is configured.
     */
    public static boolean isPlatformSupported(int platform) {
        ShareConfigHolder.load(AppContextUtil.getContext());
        return LoginManager.isSupported(platform);
    }
}
