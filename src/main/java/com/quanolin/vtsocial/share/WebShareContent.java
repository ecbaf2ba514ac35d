/*
 * Holds the title, summary, target URL and picture for a link share, filled through setters after
 * construction. It extends ShareImage, but the channels here read the picture from the separate
 * image field rather than from this object itself.
 */
package com.quanolin.vtsocial.share;

/**
 * 分享WEB URL 的内容
 * includes title, content, image to post
 */
public class WebShareContent extends ShareImage {
    String title;
    String summary;
    String targetUrl;
    /**
     * Can be replaced by setImage; getImage returns whatever was set last, including null.
     */
    private ShareImage image;

    public WebShareContent(ShareImage image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ShareImage getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
