// Stand-in for contrarywind WheelView: a vertical wheel of items, dragged or flung to choose one.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Rows are drawn flat and fade with distance from the centre line, whereas the library's WheelView
 * draws them on a curved, drum-like surface with text scaled by angle.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private WheelAdapter<?> adapter;
    private boolean cyclic;
    private boolean centerLabel = true;
    private String label;
    /** Fractional index of the item at the centre line. */
    private float position;
    private float lastY;
    private VelocityTracker velocity;
    private ValueAnimator settle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    /** Size in sp. */
    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        position = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (settle != null) settle.cancel();
        position = clamp(index);
        invalidate();
    }

    public int getCurrentItem() {
        return normalize(Math.round(position));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float clamp(float p) {
        int n = count();
        return cyclic || n == 0 ? p : Math.max(0, Math.min(n - 1, p));
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) return 0;
        return cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
        int n = count();
        if (n == 0) return;
        String suffix = label == null ? "" : label;
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        for (int k = first; k <= first + VISIBLE_ITEMS + 2; k++) {
            if (!cyclic && (k < 0 || k >= n)) continue;
            float y = centerY + (k - position) * h;
            float distance = Math.abs(y - centerY) / h;
            boolean center = distance < 0.5f;
            Paint p = center ? centerPaint : outPaint;
            p.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (VISIBLE_ITEMS / 2f + 1))));
            String text = String.valueOf(adapter.getItem(normalize(k))) + (centerLabel ? "" : suffix);
            float baseline = y - (p.descent() + p.ascent()) / 2;
            canvas.drawText(text, x, baseline, p);
            if (center && centerLabel && !suffix.isEmpty()) {
                p.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(suffix, x + p.measureText(text) / 2 + p.getTextSize() / 4, baseline, p);
                p.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) settle.cancel();
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position - (event.getY() - lastY) / itemHeight());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float fling = -velocity.getYVelocity() / itemHeight() * 0.25f;
                velocity.recycle();
                velocity = null;
                settleTo(Math.round(clamp(position + fling)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settleTo(int target) {
        settle = ValueAnimator.ofFloat(position, target);
        settle.setDuration((long) Math.min(800, 150 + 60 * Math.abs(target - position)));
        settle.setInterpolator(new DecelerateInterpolator());
        settle.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        settle.start();
    }
}
