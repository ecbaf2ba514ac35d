/*
 * Callback contract for asynchronous bitmap loads: start, decoded bitmap, or failure.
 */
package com.quanolin.vtsocial.down;

import android.graphics.Bitmap;

public interface BitmapCallbacks {

    interface Listener {

        void onStart();

        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
