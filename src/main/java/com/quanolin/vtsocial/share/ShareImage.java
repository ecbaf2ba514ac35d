package com.quanolin.vtsocial.share;

import android.graphics.Bitmap;

/**
 * The picture to share: a bitmap in memory, an http(s) URL to download, or a local file path.
 */
public class ShareImage {
    private Bitmap bitmap;
    private String imageUrl;
    private String localPath;

    protected ShareImage() {
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * source is an http(s) URL or a local file path.
     */
    public ShareImage(String source) {
        if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
            imageUrl = source;
        } else {
            localPath = source;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasImageUrl() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    public boolean isLocalImage() {
        return localPath != null && !localPath.isEmpty();
    }

    public String getLocalPath() {
        return localPath;
    }
}
