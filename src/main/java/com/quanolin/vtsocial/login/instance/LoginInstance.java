/*
 * Abstract base for one platform's login flow: login starts it, onActivityResult feeds back the
 * platform's reply, fetchUserInfo asks for the profile, and release frees resources.
 */
package com.quanolin.vtsocial.login.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class LoginInstance {
    public final Activity activity;

    /**
     * Only the activity is kept; subclasses store callback and silent themselves.
     */
    public LoginInstance(Activity activity, login.LoginCallback callback, boolean silent) {
        this.activity = activity;
    }

    public abstract void login(Activity activity, login.LoginCallback callback, boolean silent);

    public abstract void fetchUserInfo(model.LoginUserInfo userInfo);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean isAppInstalled(Context context);

    public abstract void release();
}
