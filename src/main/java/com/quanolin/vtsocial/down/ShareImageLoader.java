/*
 * Fills a ShareImage with a downloaded bitmap, then runs a completion callback.
 */
package com.quanolin.vtsocial.down;

import android.content.Context;
import android.graphics.Bitmap;

import com.quanolin.vtsocial.share.ShareImage;

public class ShareImageLoader {

    private final BitmapLoader bitmapLoader;

    public ShareImageLoader() {
        this.bitmapLoader = new BitmapLoader();
    }

    /**
     * done runs on every path. With no image URL it runs at once on the caller's thread; otherwise
     * it runs on the main thread after the download ends. A failed download never calls
     * setImageBitmap, so callers must still expect no bitmap.
     */
    public void loadShareImage(Context context, final ShareImage shareImage, final Runnable done) {
        if (shareImage == null || !shareImage.hasImageUrl()) {
            done.run();
            return;
        }
        bitmapLoader.download(shareImage.getImageUrl(), new BitmapCallbacks.Listener() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(Bitmap bitmap) {
                shareImage.setImageBitmap(bitmap);
                done.run();
            }

            @Override
            public void onFailure() {
                done.run();
            }
        });
    }
}
