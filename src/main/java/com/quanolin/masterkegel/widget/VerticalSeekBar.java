/*
 * Makes the base SeekBar believe it is horizontal by handing it swapped sizes, then turns its
 * drawing upright. onMeasure and onSizeChanged pass width and height in reverse order, so the
 * track runs along the view's long side. onDraw rotates the canvas to match. Touches are mapped by
 * hand from the view's y coordinate to a progress value. setProgress then pushes the size through
 * onSizeChanged again so the thumb follows.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar standing upright: the minimum is at the bottom and the maximum at the top. It is drawn
 * as a normal SeekBar rotated by -90 degrees, with width and height swapped.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base bar lays out its track for the swapped size, so its "width" is this view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // super measured with the specs reversed, so its measured width and height are swapped
        // back here.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Together with the rotation, this maps the base bar's point (x, y) to (y, height - x). A
        // track position x therefore lands height - x from the top, so progress 0 is drawn at the
        // bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position is computed from the (swapped) size, so it is refreshed here.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The base bar's left and right padding lie along the vertical track after
                // rotation, so they shorten the usable length.
                int available = getHeight() - getPaddingLeft() - getPaddingRight();
                float fromBottom = getHeight() - getPaddingLeft() - event.getY();
                // Example: height 220, paddings 10, max 100. Available length is 200; a touch at y
                // = 60 is 150 from the bottom, giving round(100 * 150 / 200) = 75. The result is
                // clamped to [0, max] on the next line.
                int value = available <= 0 ? 0 : Math.round(getMax() * fromBottom / available);
                setProgress(Math.max(0, Math.min(getMax(), value)));
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the finger is
                    // down on the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is consumed but leaves the progress where the last move put
                // it.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
