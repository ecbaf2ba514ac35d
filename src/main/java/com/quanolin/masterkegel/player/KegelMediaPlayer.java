/*
 * Subclass of the platform MediaPlayer that holds one ProgressListener, which receives a duration
 * and a current position.
 */
package com.quanolin.masterkegel.player;

import android.media.MediaPlayer;

public class KegelMediaPlayer extends MediaPlayer {
    public interface ProgressListener {
        void onProgress(int duration, int current);
    }

    public ProgressListener listener;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
}
