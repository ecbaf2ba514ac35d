/*
 * Downloads an image on its own thread and hands the result back on the main thread. run reads the
 * URL into memory under a 50 KB cap and decodes it. postResult then queues a main-looper task that
 * calls the listener's onSuccess or onFailure.
 */
package com.quanolin.vtsocial.down;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapDownloader extends Thread{
    private Bitmap bitmap;
    private String url;
    private BitmapCallbacks.Listener listener;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whichever thread calls
     * postResult.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public BitmapDownloader(String url, BitmapCallbacks.Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    protected void postResult(final Bitmap bitmap) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (bitmap == null) notifyFailure();
                else notifySuccess();
            }
        });
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess(bitmap);
        }
    }

    @Override
    public void run() {
        super.run();
        if (TextUtils.isEmpty(url)) {
            bitmap = null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new URL(url).openStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            // Stops once the buffer holds 51,200 bytes or more, so a 60,000-byte image ends the
            // loop over the cap, skips decoding and is reported as a failure.
            while ((read = inputStream.read(chunk)) != -1 && buffer.size() < 50 * 1024) {
                buffer.write(chunk, 0, read);
            }
            int size = buffer.size();
            if(size < 50 * 1024) {
                // decodeByteArray returns null for data it cannot decode, which postResult turns
                // into onFailure; an IOException also leaves bitmap null.
                bitmap = BitmapFactory.decodeByteArray(buffer.toByteArray(), 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        postResult(bitmap);
    }
}
