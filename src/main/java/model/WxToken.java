package model;

import org.json.JSONObject;

/**
 * WeChat's answer to sns/oauth2/access_token.
 */
public class WxToken extends LoginUserInfo {

    /**
     * Returns null when the answer is an error (it then carries errcode instead of a token).
     */
    public static WxToken parseToken(JSONObject json) {
        if (json == null || json.has("errcode") || !json.has("access_token")) {
            return null;
        }
        WxToken token = new WxToken();
        token.accessToken = json.optString("access_token");
        token.openId = json.optString("openid");
        return token;
    }
}
