package user;

/**
 * A signed-in third-party user as the app uses it. Gender follows WeChat: 1 male, 2 female, 0
 * unknown.
 */
public class LoginUser {
    protected String openId;
    protected String nickName;
    protected String avatar;
    protected int gender;

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }
}
