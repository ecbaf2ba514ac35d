// Stand-in for android-gif-drawable GifDrawable (native-only): shows the first frame, tells listeners when each loop has played.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the GIF's total duration and NETSCAPE loop count only to time the loop-end callbacks, but
 * decodes and draws just the first frame, so the picture never moves; the library's GifDrawable
 * decodes and shows each frame in turn.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap firstFrame;
    private final int duration;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable loopEnd = this::onLoopEnd;
    private int loopCount;
    private int loopsPlayed;
    private int position;
    private long startedAt;
    private boolean running;

    /** Starts playing at once, as the library does. */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        byte[] data;
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            data = out.toByteArray();
        }
        if (!isGif(data)) throw new IOException("not a GIF: resource 0x" + Integer.toHexString(id));
        firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (firstFrame == null) throw new IOException("cannot decode GIF: resource 0x" + Integer.toHexString(id));
        int[] timing = readTiming(data);
        duration = timing[0];
        loopCount = timing[1];
        start();
    }

    static boolean isGif(byte[] d) {
        return d.length >= 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F';
    }

    private static int u16(byte[] d, int i) {
        return i + 1 < d.length ? (d[i] & 0xFF) | (d[i + 1] & 0xFF) << 8 : 0;
    }

    /** {total duration in ms, loop count (0 = forever)}; frames without a delay count 100 ms, like browsers. */
    private static int[] readTiming(byte[] d) {
        int total = 0, loops = 1, delay = 0, i = 13;
        if (d.length > 10 && (d[10] & 0x80) != 0) i += 3 << ((d[10] & 7) + 1);
        while (i < d.length) {
            int block = d[i++] & 0xFF;
            if (block == 0x21 && i < d.length) {
                int label = d[i++] & 0xFF;
                if (label == 0xF9) delay = u16(d, i + 2);
                if (label == 0xFF && i + 11 < d.length && new String(d, i + 1, 8).equals("NETSCAPE")) loops = u16(d, i + 14);
                i = skipSubBlocks(d, i);
            } else if (block == 0x2C) {
                int packed = i + 8 < d.length ? d[i + 8] & 0xFF : 0;
                i += 9;
                if ((packed & 0x80) != 0) i += 3 << ((packed & 7) + 1);
                i = skipSubBlocks(d, i + 1);
                total += (delay < 2 ? 10 : delay) * 10;
                delay = 0;
            } else {
                break;
            }
        }
        return new int[]{Math.max(total, 10), loops};
    }

    private static int skipSubBlocks(byte[] d, int i) {
        while (i < d.length && (d[i] & 0xFF) != 0) i += (d[i] & 0xFF) + 1;
        return i + 1;
    }

    private void onLoopEnd() {
        int loopNumber = loopsPlayed++;
        position = 0;
        boolean more = loopCount == 0 || loopsPlayed < loopCount;
        running = more;
        if (more) schedule();
        for (AnimationListener l : listeners) l.onAnimationCompleted(loopNumber);
    }

    private void schedule() {
        startedAt = SystemClock.uptimeMillis() - position;
        handler.postDelayed(loopEnd, Math.max(0, duration - position));
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        schedule();
    }

    @Override
    public void stop() {
        if (!running) return;
        position = getCurrentPosition();
        running = false;
        handler.removeCallbacks(loopEnd);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Plays again from the start, with the loop count reset. */
    public void reset() {
        handler.removeCallbacks(loopEnd);
        running = false;
        loopsPlayed = 0;
        position = 0;
        start();
    }

    /** Moves to the given time (ms) in the current loop. */
    public void seekTo(int position) {
        this.position = Math.max(0, Math.min(duration, position));
        if (running) {
            handler.removeCallbacks(loopEnd);
            schedule();
        }
    }

    public int getCurrentPosition() {
        return running ? (int) Math.min(duration, SystemClock.uptimeMillis() - startedAt) : position;
    }

    /** 0 plays forever. */
    public void setLoopCount(int loopCount) {
        if (loopCount < 0 || loopCount > 0xFFFF) throw new IllegalArgumentException("Loop count of range <0, 65535>");
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Stops and frees the frame; a recycled drawable draws nothing. */
    public void recycle() {
        stop();
        firstFrame.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!firstFrame.isRecycled()) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
