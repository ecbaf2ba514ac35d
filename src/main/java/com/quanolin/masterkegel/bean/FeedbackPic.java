package com.quanolin.masterkegel.bean;

/**
 * Result of feedback/pic/upload: where the uploaded photo can be fetched.
 */
public class FeedbackPic {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
