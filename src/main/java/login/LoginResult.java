package login;

import model.LoginUserInfo;
import user.LoginUser;

/**
 * Outcome of a successful third-party sign-in. status is the platform code (1 QQ, 3 WeChat); the
 * user is present when the user info was fetched after the token.
 */
public class LoginResult {
    private final int status;
    private final LoginUserInfo userInfo;
    private final LoginUser user;

    public LoginResult(int status, LoginUserInfo userInfo) {
        this(status, userInfo, null);
    }

    public LoginResult(int status, LoginUserInfo userInfo, LoginUser user) {
        this.status = status;
        this.userInfo = userInfo;
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public LoginUser getUser() {
        return user;
    }
}
