/*
 * Runs a single drag at a time for WaterDrop badges. startDrag draws the badge into a bitmap, adds
 * a full-window overlay to the activity's decor view and hides the badge. updateDrag moves the
 * image, and endDrag removes the overlay, clears the state and lets the badge react. The box set
 * by setWidth and setHeight decides both whether the tail is drawn and whether a release
 * dismisses.
 */
package com.quanolin.masterkegel.widget.waterdrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Draws a dragged WaterDrop above the activity's content. init binds it to the activity whose
 * window hosts the badges. A release outside the box of setWidth x setHeight pixels centred on the
 * badge dismisses the drop; inside it the drop springs back.
 */
public class WaterDropManager {

    /**
     * Created lazily in the synchronized getInstance and shared by every badge in the process.
     */
    private static WaterDropManager instance;

    /**
     * Starts empty, so startDrag refuses until init is called. The weak reference does not keep
     * the activity alive.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Full box size around the badge centre; 0 means any movement away from the centre counts as
     * outside.
     */
    private int width;
    private int height;
    private DragOverlay overlay;
    /**
     * Non-null only between a successful startDrag and endDrag, which blocks a second drag.
     */
    private WaterDrop dragged;

    public static synchronized WaterDropManager getInstance() {
        if (instance == null) {
            instance = new WaterDropManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    boolean startDrag(WaterDrop drop, float rawX, float rawY) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || dragged != null
                || drop.getWidth() == 0 || drop.getHeight() == 0) {
            return false;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] dropPos = new int[2];
        int[] decorPos = new int[2];
        drop.getLocationOnScreen(dropPos);
        // The drop centre is kept in screen coordinates, and the decor's own screen position lets
        // the overlay convert back to its own space.
        decor.getLocationOnScreen(decorPos);
        Bitmap image = Bitmap.createBitmap(drop.getWidth(), drop.getHeight(), Bitmap.Config.ARGB_8888);
        // Snapshot of the badge, text included, which the overlay moves around.
        drop.draw(new Canvas(image));
        overlay = new DragOverlay(activity, image, drop.getDropColor(), decorPos,
                dropPos[0] + drop.getWidth() / 2f, dropPos[1] + drop.getHeight() / 2f);
        // Added last to the decor and filling it, so it draws above the activity's content.
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dragged = drop;
        // INVISIBLE keeps the badge's space in the layout while the snapshot stands in for it.
        drop.setVisibility(View.INVISIBLE);
        // Draws the snapshot at the finger straight away.
        updateDrag(rawX, rawY);
        return true;
    }

    void updateDrag(float rawX, float rawY) {
        if (overlay != null) {
            overlay.moveTo(rawX, rawY);
        }
    }

    void endDrag(float rawX, float rawY, boolean cancelled) {
        if (dragged == null) {
            return;
        }
        // Example: with width 200, a release more than 100 px to either side of the badge centre
        // dismisses it.
        boolean dismissed = !cancelled && (Math.abs(rawX - overlay.originX) > width / 2f
                || Math.abs(rawY - overlay.originY) > height / 2f);
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        WaterDrop drop = dragged;
        overlay = null;
        dragged = null;
        // State is cleared before the callback, so its listener may start a new drag.
        drop.onDragFinished(dismissed);
    }

    /**
     * The drop at the finger, tied to a shrinking drop at its origin while still inside the box.
     */
    private class DragOverlay extends View {
        private final Bitmap image;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] decorPos;
        final float originX, originY;
        private float x, y;

        DragOverlay(Context context, Bitmap image, int color, int[] decorPos, float originX, float originY) {
            super(context);
            this.image = image;
            this.decorPos = decorPos;
            this.originX = originX;
            this.originY = originY;
            paint.setColor(color);
        }

        void moveTo(float rawX, float rawY) {
            x = rawX;
            y = rawY;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Raw screen coordinates become overlay coordinates by subtracting the decor's screen
            // position.
            canvas.translate(-decorPos[0], -decorPos[1]);
            boolean attached = Math.abs(x - originX) <= width / 2f && Math.abs(y - originY) <= height / 2f;
            if (attached) {
                float radius = Math.min(image.getWidth(), image.getHeight()) / 2f;
                float distance = (float) Math.hypot(x - originX, y - originY);
                float limit = Math.max(1f, Math.max(width, height) / 2f);
                // The tail shrinks linearly with distance, but never below 30 % of the badge
                // radius. Example: radius 20, box 200 x 200, so limit 100. A finger 50 px away
                // gives r = 10; at 80 px the floor gives 6.
                float r = radius * Math.max(0.3f, 1f - distance / limit);
                canvas.drawCircle(originX, originY, r, paint);
                // The shared paint's stroke width only affects the line, which forms the tail's
                // neck, 1.5 times the origin circle's radius.
                paint.setStrokeWidth(r * 1.5f);
                canvas.drawLine(originX, originY, x, y, paint);
            }
            // The snapshot is centred on the finger and drawn last, so it covers the tail's end.
            canvas.drawBitmap(image, x - image.getWidth() / 2f, y - image.getHeight() / 2f, null);
        }
    }
}
