/*
 * Fires onStart on the calling thread, then starts a one-shot BitmapDownloader thread.
 */
package com.quanolin.vtsocial.down;

public class BitmapLoader {

    public void download(String url, BitmapCallbacks.Listener listener) {
        if (listener != null) listener.onStart();

        new BitmapDownloader(url, listener).start();
    }
}
