package model;

/**
 * What a third-party sign-in hands back for later calls: the access token and the user's id at
 * the provider.
 */
public class LoginUserInfo {
    protected String accessToken;
    protected String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
