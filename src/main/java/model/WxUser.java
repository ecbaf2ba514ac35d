package model;

import org.json.JSONObject;

import user.LoginUser;

/**
 * WeChat's answer to sns/userinfo.
 */
public class WxUser extends LoginUser {

    /**
     * Returns null when the answer is an error (it then carries errcode instead of a user).
     */
    public static WxUser parseUser(JSONObject json) {
        if (json == null || json.has("errcode") || !json.has("openid")) {
            return null;
        }
        WxUser user = new WxUser();
        user.openId = json.optString("openid");
        user.nickName = json.optString("nickname");
        user.avatar = json.optString("headimgurl");
        user.gender = json.optInt("sex");
        return user;
    }
}
