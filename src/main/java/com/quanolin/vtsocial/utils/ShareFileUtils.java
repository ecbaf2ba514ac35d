package com.quanolin.vtsocial.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quanolin.vtsocial.share.ShareImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files and bytes for handing share images to other apps.
 */
public class ShareFileUtils {

    /** WeChat refuses thumbnails of 32 KB or more. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int THUMB_SIZE = 150;

    /**
     * Writes the image's bitmap as a JPEG into the app's external cache (or its cache when there is
     * no external storage) and returns the file path, or null when there is no bitmap or the write
     * fails.
     */
    public static String saveImageToFile(Activity activity, ShareImage image) {
        if (image == null || image.getBitmap() == null) {
            return null;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JPEG bytes of bitmap. As a thumbnail it is first scaled to fit 150 px and compressed until it
     * is under 32 KB. The bitmap itself is left untouched.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean thumbnail) {
        if (bitmap == null) {
            return null;
        }
        Bitmap source = bitmap;
        if (thumbnail) {
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            source = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (thumbnail && out.size() >= THUMB_MAX_BYTES && quality > 0);
        if (source != bitmap) {
            source.recycle();
        }
        return out.toByteArray();
    }
}
