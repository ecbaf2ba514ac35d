/*
 * Draws a rounded badge behind its text and hands every drag of it to the WaterDropManager
 * singleton. On down, the manager takes a snapshot and hides the badge; moves and the release or
 * cancel go to the manager in raw screen coordinates. The manager then calls onDragFinished, which
 * either hides the badge for good and notifies the listener, or shows it again.
 */
package com.quanolin.masterkegel.widget.waterdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round red badge with a count that can be pulled off: while dragged it follows the finger on
 * the WaterDropManager's overlay; released far enough away it disappears and the
 * OnDragCompleteListener is told, otherwise it springs back.
 */
public class WaterDrop extends AppCompatTextView {

    private final Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WaterDropEvents.OnDragCompleteListener dragCompleteListener;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterDrop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill colour of the badge, also used by the manager to draw the tail while dragging.
        dropPaint.setColor(Color.rgb(244, 67, 54));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setOnDragCompeteListener(WaterDropEvents.OnDragCompleteListener listener) {
        this.dragCompleteListener = listener;
    }

    /**
     * Package-private so the manager can colour the overlay's tail to match.
     */
    int getDropColor() {
        return dropPaint.getColor();
    }

    /**
     * Called by the manager after a drag ends. A dismissed badge becomes GONE, and any other
     * outcome undoes the INVISIBLE state the manager set at the start.
     */
    void onDragFinished(boolean dismissed) {
        if (dismissed) {
            setVisibility(GONE);
            if (dragCompleteListener != null) {
                dragCompleteListener.onDragComplete();
            }
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a square badge becomes a circle and a wide one a
        // capsule.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(0, getHeight() / 2f - r, getWidth(), getHeight() / 2f + r, r, r, dropPaint);
        // The text is drawn after the background so it stays on top.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WaterDropManager manager = WaterDropManager.getInstance();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The manager refuses while another drag is running, before init, or for a badge
                // with no size; the touch then gets ordinary TextView handling.
                if (!manager.startDrag(this, event.getRawX(), event.getRawY())) {
                    return super.onTouchEvent(event);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the dragged image is drawn on an overlay
                // in the window's decor view, not in this badge.
                manager.updateDrag(event.getRawX(), event.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
                manager.endDrag(event.getRawX(), event.getRawY(), false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture passes cancelled = true, so the badge returns instead of
                // being dismissed.
                manager.endDrag(event.getRawX(), event.getRawY(), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
