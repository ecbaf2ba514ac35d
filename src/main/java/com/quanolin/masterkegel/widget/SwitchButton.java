/*
 * State lives in two fields: on, the logical state, and fraction, the knob position that onDraw
 * reads. A tap goes from onTouchEvent to performClick, which flips on, animates fraction toward
 * the new end and then calls the listener; setChecked sets both fields at once and cancels any
 * running animation. Drawing blends the track colour and places the knob by fraction, so
 * mid-animation frames show an in-between colour and position.
 */
package com.quanolin.masterkegel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawn on/off switch. A tap toggles it, slides the knob and reports the new state to the
 * OnChangeListener; setChecked changes the state silently.
 */
public class SwitchButton extends View {

    public interface OnChangeListener {
        void onChange(boolean isOn);
    }

    private static final int ON_COLOR = Color.rgb(76, 217, 100);
    private static final int OFF_COLOR = Color.rgb(229, 229, 229);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Flips at once on a tap, while fraction catches up through the animation.
     */
    private boolean on;
    /** Knob position, 0 = off (left) to 1 = on (right). */
    private float fraction;
    private ValueAnimator animator;
    /**
     * Single listener, replaced on each set; null means nobody is told.
     */
    private OnChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // Cancelled first so a running tap animation cannot keep moving fraction after the jump.
        if (animator != null) {
            animator.cancel();
        }
        on = checked;
        fraction = checked ? 1f : 0f;
        invalidate();
    }

    public boolean isSwitchOn() {
        return on;
    }

    @Override
    public boolean performClick() {
        // The superclass runs any click listener and accessibility event before the state flips,
        // so a click listener sees the old state.
        super.performClick();
        on = !on;
        animateKnob();
        if (listener != null) {
            // Called after the animation starts, with the new state.
            listener.onChange(on);
        }
        // The click counts as handled whether or not a listener is set.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes no events and never toggles.
        if (!isEnabled()) {
            return false;
        }
        // Only a release inside the bounds toggles, so a press that slides off before release is
        // ignored; every event is consumed to keep receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            performClick();
        }
        return true;
    }

    private void animateKnob() {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current fraction, so a second tap mid-slide reverses from where the knob
        // is: at 0.4, turning off animates 0.4 to 0 over the same fixed 200ms.
        animator = ValueAnimator.ofFloat(fraction, on ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default 50x30dp applies unless the parent fixes or limits the size.
        int w = (int) dp(50), h = (int) dp(30);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Height is capped at width / 1.6 to keep the pill shape: 100px wide and 80px tall gives h
        // = 62.5.
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), w / 1.6f);
        float left = getPaddingLeft();
        // The track is centred vertically when it is shorter than the content area.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        float r = h / 2;
        track.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(OFF_COLOR, ON_COLOR, fraction));
        canvas.drawRoundRect(track, r, r, paint);
        float inset = h * 0.07f;
        // The knob centre runs from left + r at 0 to left + w - r at 1, a travel of w - h.
        float cx = left + r + (w - h) * fraction;
        paint.setColor(Color.WHITE);
        // Shadow blur and offset scale with the track through inset, in translucent black.
        paint.setShadowLayer(inset, 0, inset / 2, 0x40000000);
        canvas.drawCircle(cx, top + r, r - inset, paint);
        // The paint is shared, so the shadow is cleared before the next frame's track fill.
        paint.clearShadowLayer();
    }

    private static int blend(int from, int to, float t) {
        // Each channel is interpolated linearly: at t = 0.5, red from 229 toward 76 gives 229 -
        // 153 * 0.5 = 152.5, truncated to 152.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
