/*
 * start creates a repeating ValueAnimator whose updates store the sweep angle and invalidate, and
 * onDraw rotates the sweep shader by that angle around the centre. The shader is built in
 * onSizeChanged because a SweepGradient is fixed to one centre point; until then onDraw draws the
 * rings and cross without a sweep. Detaching cancels the animator, and only another start call
 * resumes it.
 */
package com.quanolin.masterkegel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A radar scope shown while scanning: three rings and a cross, with a fading sweep that turns
 * once every two seconds after start() until the view is detached.
 */
public class RadarView extends View {

    /**
     * Same RGB as the gradient colours built in onSizeChanged.
     */
    private static final int COLOR = Color.rgb(235, 136, 14);

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float angle;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        ringPaint.setColor(COLOR);
        // Alpha is set after the colour because setColor replaces the alpha with the colour's own.
        ringPaint.setAlpha(120);
    }

    public void start() {
        // A running animator is kept, so repeated start calls don't stack animators; a cancelled
        // one is replaced.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // One full turn, 0 to 360, every 2000ms at constant speed, repeating until cancelled.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops updates to a detached view; nothing here restarts it on reattach.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Around the centre the colour rises from transparent through faint to strong at the end
        // of the turn, so the bright leading edge trails a fading wedge over the last quarter
        // (positions 0.75 to 1).
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, Color.argb(40, 235, 136, 14), Color.argb(160, 235, 136, 14)},
                new float[]{0f, 0.75f, 1f}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The stroke width is kept inside the view so the outer ring is not clipped: a 200x300
        // view gives radius 100 minus the stroke.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // A view too small for even the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            // Rings at one, two and three thirds of the radius.
            canvas.drawCircle(cx, cy, radius * i / 3, ringPaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, ringPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, ringPaint);
        // The shader's local matrix is rotated rather than the canvas, so only the sweep turns
        // while the rings and cross stay put.
        matrix.setRotate(angle, cx, cy);
        if (sweepPaint.getShader() != null) {
            sweepPaint.getShader().setLocalMatrix(matrix);
        }
        // The sweep paint keeps the default fill style, so this fills the whole disc with the
        // rotated gradient.
        canvas.drawCircle(cx, cy, radius, sweepPaint);
    }
}
