/*
 * Draws a progress ring in onDraw from progress and pointerText, which the setters change before
 * calling invalidate. The ring is sized to the smaller padded side minus the pointer's halo, so
 * the pointer at the arc's end stays inside the view. The pointer is larger when it carries text.
 * All sizes are given in dp and converted with the display density.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring showing progress 0..100 as an arc from the top, clockwise, with a round pointer at the
 * arc's end. The pointer can carry a number (setPointerProgressTextValues).
 */
public class CircularSeekBar extends View {

    /**
     * Upper bound of progress; 100 maps to a full 360-degree sweep.
     */
    private static final int MAX = 100;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String pointerText;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One 6dp stroke width is shared by the grey ring and the progress arc.
        float stroke = dp(6);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(235, 136, 14));
        pointerPaint.setColor(Color.rgb(235, 136, 14));
        haloPaint.setColor(Color.rgb(235, 136, 14));
        haloPaint.setAlpha(80);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(9));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    public void setPointerHaloColor(int color) {
        haloPaint.setColor(color);
        // setColor replaces the alpha with the colour's own, so the translucent alpha of 80 is
        // applied again.
        haloPaint.setAlpha(80);
        invalidate();
    }

    /**
     * Shows value as text inside the pointer.
     */
    public void setPointerProgressTextValues(int value) {
        pointerText = String.valueOf(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pointerRadius = dp(pointerText == null ? 5 : 9);
        float halo = pointerRadius + dp(3);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // At density 1 without text, halo is 5 + 3 = 8px, so a 100px view gives a radius of 50 - 8
        // = 42.
        float radius = size / 2 - halo;
        // The view is too small to fit the ring and pointer, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        // The centre of the padded area; on a non-square view the ring sits in the middle of the
        // longer side.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(bounds, circlePaint);
        float sweep = 360f * progress / MAX;
        // -90 starts at twelve o'clock and sweeps clockwise; progress 25 gives a 90-degree arc
        // ending at three o'clock.
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        // The same angle as the arc's end: progress 25 gives 0 rad, so px = cx + radius and py =
        // cy.
        double angle = Math.toRadians(sweep - 90);
        float px = cx + (float) (radius * Math.cos(angle));
        float py = cy + (float) (radius * Math.sin(angle));
        canvas.drawCircle(px, py, halo, haloPaint);
        canvas.drawCircle(px, py, pointerRadius, pointerPaint);
        if (pointerText != null) {
            // Shifting the baseline by half of descent plus ascent centres the text vertically on
            // the pointer.
            canvas.drawText(pointerText, px, py - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
