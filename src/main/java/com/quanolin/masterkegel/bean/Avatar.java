/*
 * Holds the uploaded avatar's URL; it has no setter, so it is only read.
 */
package com.quanolin.masterkegel.bean;

/**
 * Result of user/upload_avatar.
 */
public class Avatar {

    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
