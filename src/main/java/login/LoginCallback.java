package login;

import model.WxToken;

/**
 * Receives the steps of a third-party sign-in; platform is the platform code (1 QQ, 3 WeChat).
 * onStart and onTokenReceived are optional.
 */
public abstract class LoginCallback {

    public void onStart(int platform) {
    }

    public void onTokenReceived(int platform, WxToken token) {
    }

    public abstract void onSuccess(LoginResult result);

    public abstract void onError(int platform, Exception e);

    public abstract void onCancel(int platform);
}
