package com.quanolin.vtsocial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanolin.share.VTSocialActivity;
import com.quanolin.vtsocial.login.instance.LoginInstance;
import com.quanolin.vtsocial.login.instance.WeChatLogin;

import login.LoginCallback;
import login.LoginResult;
import model.WxToken;

/**
 * Third-party sign-in. login remembers the request and opens VTSocialActivity, which calls start to
 * run the platform's LoginInstance and passes returned results to onResult. The callback gets
 * exactly one of onSuccess, onError or onCancel; the instance is released after it.
 */
public class LoginManager {

    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WECHAT = 3;

    private static int platform;
    private static LoginCallback callback;
    private static LoginInstance instance;

    public static void login(Context context, int platform, LoginCallback callback) {
        ShareConfigHolder.load(context);
        LoginManager.platform = platform;
        LoginManager.callback = callback;
        if (!isSupported(platform)) {
            relay.onError(platform, new Exception("Login platform " + platform + " is not supported"));
            return;
        }
        context.startActivity(VTSocialActivity.createIntent(context, "VT_LOGIN"));
    }

    /**
     * A platform can sign in when this build has a LoginInstance for it and its app id is set.
     */
    public static boolean isSupported(int platform) {
        ShareConfigHolder.ShareConfig config = ShareConfigHolder.current;
        return platform == PLATFORM_WECHAT && !TextUtils.isEmpty(config.getWxAppId())
                && !TextUtils.isEmpty(config.getWxAppSecret());
    }

    public static void start(Activity activity) {
        if (callback == null) {
            activity.finish();
            return;
        }
        // User info is fetched after the token: callers need the nick name and avatar.
        instance = new WeChatLogin(activity, relay, true);
        if (!instance.isAppInstalled(activity)) {
            activity.finish();
            relay.onError(platform, new Exception("WeChat is not installed"));
            return;
        }
        instance.login(activity, relay, true);
    }

    public static void onResult(int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the pending request and releases the instance, returning the caller's callback.
     */
    private static LoginCallback finish() {
        LoginCallback target = callback;
        callback = null;
        if (instance != null) {
            instance.release();
            instance = null;
        }
        return target;
    }

    private static final LoginCallback relay = new LoginCallback() {
        @Override
        public void onStart(int platform) {
            if (callback != null) callback.onStart(platform);
        }

        @Override
        public void onTokenReceived(int platform, WxToken token) {
            if (callback != null) callback.onTokenReceived(platform, token);
        }

        @Override
        public void onSuccess(LoginResult result) {
            LoginCallback target = finish();
            if (target != null) target.onSuccess(result);
        }

        @Override
        public void onError(int platform, Exception e) {
            LoginCallback target = finish();
            if (target != null) target.onError(platform, e);
        }

        @Override
        public void onCancel(int platform) {
            LoginCallback target = finish();
            if (target != null) target.onCancel(platform);
        }
    };
}
