package com.quanolin.masterkegel.bean;

/**
 * Result of user/get_user_info and user/signup: the account's uuid (the server spells it
 * "uuuid"), nick name and avatar url.
 */
public class AccountInfo {

    private String uuuid;
    private String nick;
    private String avatar;

    public String getUuuid() {
        return uuuid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
