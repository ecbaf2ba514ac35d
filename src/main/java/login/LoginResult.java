package login;

import model.LoginUserInfo;
import user.LoginUser;

/**
 * Outcome of a successful third-party sign-in. platform is the platform code (1 QQ, 3 WeChat); the
 * user is present when the user info was fetched after the token.
 */
public class LoginResult {
    private final int platform;
    private final LoginUserInfo userInfo;
    private final LoginUser user;

    public LoginResult(int platform, LoginUserInfo userInfo) {
        this(platform, userInfo, null);
    }

    public LoginResult(int platform, LoginUserInfo userInfo, LoginUser user) {
        this.platform = platform;
        this.userInfo = userInfo;
        this.user = user;
    }

    public int getPlatform() {
        return platform;
    }

    public LoginUser getUser() {
        return user;
    }
}
