/*
 * Runs WeChat OAuth login in stages. login sends an authorization request with a random state
 * through the WeChat SDK. The reply comes back through onActivityResult, which checks the state
 * and passes the returned code to AccessTokenTask, an HTTPS call that exchanges it for a WxToken.
 * In silent mode the token goes to onTokenReceived and UserInfoTask then fetches the profile,
 * ending in onSuccess with both; otherwise onSuccess gets the token alone. release detaches the
 * SDK and cancels running tasks.
 */
package com.quanolin.vtsocial.login.instance;

import model.WxToken;
import model.WxUser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanolin.vtsocial.LoginManager;
import com.quanolin.vtsocial.ShareConfigHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class WeChatLogin extends LoginInstance {

    public final static String SCOPE_USERINFO = "snsapi_userinfo";

    private static final String SCOPE_BASE = "snsapi_base";

    private static final String BASE_URL = "https://api.weixin.qq.com/sns/";

    private IWXAPI wxApi;

    private login.LoginCallback callback;

    private UserInfoTask userInfoTask;

    private AccessTokenTask accessTokenTask;

    private boolean silent;

    /**
     * State sent with the current authorization request; null when none is pending.
     */
    private String authState;

    public class AccessTokenTask extends AsyncTask<String, Void, WxToken> {
        /**
         * Set on the worker thread when the request throws, then read in onPostExecute so the
         * reported failure carries its cause.
         */
        Exception error;

        @Override
        protected WxToken doInBackground(String... codes) {
            HttpsURLConnection conn = null;
            try {
                URL url = buildAccessTokenUrl(codes[0]);
                conn = (HttpsURLConnection)url.openConnection();
                // Any status other than 200 skips parsing and returns null with error unset, so
                // onPostExecute reports "WxToken = null".
                int responseCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    while((length = in.read(buffer)) != -1){
                        baos.write(buffer, 0, length);
                        baos.flush();
                    }

                    // Bytes are collected first and decoded as UTF-8 at the end, so multibyte
                    // characters split across 1024-byte reads stay intact.
                    String result = baos.toString("utf-8");
                    JSONObject json = new JSONObject(result);
                    return WxToken.parseToken(json);
                }
            }catch (Exception e) {
                e.printStackTrace();
                error = e;
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(WxToken wxToken) {
            super.onPostExecute(wxToken);
            // A failed request is reported through reportError.
            if (wxToken == null) {
                reportError(error != null ? error : new Exception("WxToken = null"));
                return;
            }
            // Silent mode continues to the profile request with the token as its LoginUserInfo; a
            // non-silent login ends here with the token only.
            if (silent) {
                callback.onTokenReceived(LoginManager.PLATFORM_WECHAT, wxToken);
                fetchUserInfo(wxToken);
            } else callback.onSuccess(new login.LoginResult(LoginManager.PLATFORM_WECHAT, wxToken));
        }
    }

    public class UserInfoTask extends AsyncTask<model.LoginUserInfo, Void, WxUser> {
        /**
         * Kept from doInBackground so onPostExecute can return the same token alongside the parsed
         * user.
         */
        model.LoginUserInfo userInfo;
        Exception error;

        @Override
        protected WxUser doInBackground(model.LoginUserInfo... args) {
            HttpsURLConnection conn = null;
            try {
                userInfo = args[0];
                URL url = buildUserInfoUrl(userInfo);
                conn = (HttpsURLConnection)url.openConnection();
                int responseCode = conn.getResponseCode();
                // As with the token request, a non-200 status yields null and the "WxUser = null"
                // error.
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    while((length = in.read(buffer)) != -1){
                        baos.write(buffer, 0, length);
                        baos.flush();
                    }

                    String result = baos.toString("utf-8");
                    JSONObject json = new JSONObject(result);
                    return WxUser.parseUser(json);
                }
            }catch (Exception e) {
                e.printStackTrace();
                error = e;
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(WxUser wxUser) {
            super.onPostExecute(wxUser);
            if (wxUser != null) callback.onSuccess(new login.LoginResult(LoginManager.PLATFORM_WECHAT, userInfo, wxUser));
            else reportError(error != null ? error : new Exception("WxUser = null"));
        }
    }

    public WeChatLogin(Activity activity, login.LoginCallback callback, boolean silent){
        super(activity, callback, silent);
        this.callback = callback;
        // Created with the configured app id; sendReq, handleIntent, isWXAppInstalled and detach
        // all go through this instance.
        this.wxApi = WXAPIFactory.createWXAPI(activity, ShareConfigHolder.current.getWxAppId());
        this.silent = silent;
    }

    /**
     * Puts the app id, app secret and authorization code into the query string of the
     * token-exchange GET. If the URL cannot be built, null is returned and the following
     * openConnection throws, which AccessTokenTask records as its error.
     */
    private URL buildAccessTokenUrl(String wxCode) {
        URL url = null;
        try {
            url = new URL(BASE_URL + "oauth2/access_token?appid="+ShareConfigHolder.current.getWxAppId()
                    +"&secret="+ShareConfigHolder.current.getWxAppSecret()+"&code="+wxCode+"&grant_type=authorization_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Uses the access token and open id from userInfo; a null result is handled by UserInfoTask
     * the same way.
     */
    private URL buildUserInfoUrl(model.LoginUserInfo userInfo) {
        URL url = null;
        try {
            url = new URL(BASE_URL + "userinfo?access_token="+userInfo.getAccessToken()+"&openid="+userInfo.getOpenId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Kept so release can cancel it; a new call replaces the reference to any earlier task.
     */
    private void requestAccessToken(String wxCode) {
        accessTokenTask = new AccessTokenTask();
        accessTokenTask.execute(wxCode);
    }

    /**
     * Wraps the cause in a new Exception, so callers find the original through getCause.
     */
    private void reportError(Exception e) {
        callback.onError(LoginManager.PLATFORM_WECHAT, new Exception(e));
    }

    @Override
    public void login(Activity activity, login.LoginCallback callback, boolean silent) {
        // onStart goes to the callback passed in here, but all later results go to the
        // constructor's callback, and silent also comes from the constructor.
        if (callback != null) callback.onStart(LoginManager.PLATFORM_WECHAT);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_USERINFO;
        // The state is a random 64-bit value in hex followed by the current time in hex; onResp
        // accepts the reply only if it echoes this string back.
        authState = Long.toHexString(new SecureRandom().nextLong()) + Long.toHexString(System.currentTimeMillis());
        req.state = authState;
        wxApi.sendReq(req);
    }

    @Override
    public void fetchUserInfo(model.LoginUserInfo userInfo) {
        // Also called from AccessTokenTask in silent mode, passing the WxToken as the user info.
        userInfoTask = new UserInfoTask();
        userInfoTask.execute(userInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        wxApi.handleIntent(data, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                //用于接收第三方程序向微信终端发送的请求
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Only authorization replies are handled; other response types are ignored without
                // a callback.
                if (baseResp instanceof SendAuth.Resp && baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    int result = resp.errCode;
                    String expectedState = authState;
                    // Cleared before the switch so each request's state is consumed once. A
                    // repeated or unsolicited reply finds null and gets the auth error, even with
                    // ERR_OK.
                    authState = null;
                    switch (result) {
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            //不支持错误 -5 微信版本不支持
                            callback.onError(LoginManager.PLATFORM_WECHAT, new Exception("Wx UnSupport"));
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            //认证被否决 -4 用户拒绝授权
                            callback.onError(LoginManager.PLATFORM_WECHAT, new Exception("Wx auth denied"));
                            break;
                        case BaseResp.ErrCode.ERR_SENT_FAILED:
                            //发送失败 -3 发送失败
                            callback.onError(LoginManager.PLATFORM_WECHAT, new Exception("Wx sent failed"));
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            //用户取消 -2 用户取消
                            callback.onCancel(LoginManager.PLATFORM_WECHAT);
                            break;
                        case BaseResp.ErrCode.ERR_OK:
                            //发送成功 0
                            if (expectedState != null && expectedState.equals(resp.state)) {
                                requestAccessToken(resp.code);
                            } else {
                                callback.onError(LoginManager.PLATFORM_WECHAT, new Exception("Wx auth error"));
                            }
                            break;
                        default:
                            //鉴权错误
                            callback.onError(LoginManager.PLATFORM_WECHAT, new Exception("Wx auth error"));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public boolean isAppInstalled(Context context) {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void release() {
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no result callback
        // from a still-running task follows release.
        if (wxApi != null) wxApi.detach();
        if (accessTokenTask != null) accessTokenTask.cancel(true);
        if (userInfoTask != null) userInfoTask.cancel(true);
    }

}
