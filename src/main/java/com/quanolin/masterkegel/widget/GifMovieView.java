/*
 * Decodes the GIF once in the constructor, then animates by setting the Movie's time from elapsed
 * uptime in each onDraw and scheduling the next frame from onDraw itself while the view is
 * visible. Measuring uses the GIF's natural size plus padding, and drawing scales it uniformly to
 * fit the content area. With no source or a failed decode, the view measures as padding only and
 * draws nothing.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF in a loop with android.graphics.Movie. The GIF is the resource named by the layout's
 * android:src; it is scaled to fit the view and centred.
 */
public class GifMovieView extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Movie movie;
    private long startTime;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie drawing needs a software layer, since it does not render under hardware
        // acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The resource id is read straight from the XML attributes; 0 means no android:src or one
        // that is not a resource reference.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            // try-with-resources closes the stream, and any read or decode failure leaves movie
            // null.
            try (InputStream in = getResources().openRawResource(resId)) {
                movie = Movie.decodeStream(in);
            } catch (Exception e) {
                movie = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = movie == null ? 0 : movie.width();
        int h = movie == null ? 0 : movie.height();
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 means not started, so the first drawn frame starts the clock.
        if (startTime == 0) {
            startTime = now;
        }
        // A movie reporting no duration falls back to 1000ms, which keeps the modulo divisor
        // nonzero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // The modulo loops playback: for a 1500ms GIF, 4000ms elapsed shows the frame at 1000ms.
        movie.setTime((int) ((now - startTime) % duration));
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uniform fit: a 200x100 GIF in a 400x400 area gets min(2, 4) = 2 and is drawn 400x200.
        float scale = Math.min(availW / movie.width(), availH / movie.height());
        canvas.save();
        // Centres the scaled image; in that example the offsets are 0 horizontally and 100
        // vertically.
        canvas.translate(getPaddingLeft() + (availW - movie.width() * scale) / 2,
                getPaddingTop() + (availH - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Only this view's own visibility is checked; when it is not VISIBLE, no next frame is
        // scheduled and the loop waits for something else to redraw the view.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
