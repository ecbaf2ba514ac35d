/*
 * Draws the gauge entirely in onDraw from string fields and a clamped value set through setters;
 * each setter calls invalidate, but only the introduction setter also calls requestLayout, because
 * the wrapped introduction is the only part whose height varies with the data. onMeasure adds
 * header, bar block and introduction heights, and onDraw stacks the same pieces with the same
 * headerHeight and barBlockHeight helpers, so those two methods must change together. The
 * introduction's StaticLayout is cached and rebuilt only when the text or the width changes.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A score gauge. The first line reads "type score unit"; below it a bar from 0 to 100 is split at
 * 60 and 80, the three scale labels sit under 60, 80 and 100, and a marker points at the current
 * value. The introduction text wraps underneath.
 */
public class CustomView extends View {

    /**
     * Percent boundaries: each entry ends one bar segment and is also where the scale label with
     * the same index is centred.
     */
    private static final float[] MARKS = {60f, 80f, 100f};
    /**
     * Indexed by the same i as MARKS in the bar loop, so it needs at least MARKS.length entries.
     */
    private static final int[] SEGMENT_COLORS = {Color.rgb(239, 108, 87), Color.rgb(245, 178, 62), Color.rgb(99, 196, 112)};

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint scorePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint smallPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path marker = new Path();

    private String typeString = "";
    private String scoreString = "";
    private String unitString = "";
    /**
     * Labels pair with MARKS by index; labels past MARKS.length are not drawn, and missing ones
     * leave their marks unlabelled.
     */
    private String[] scalString = new String[0];
    private String introduction = "";
    private int currentValue;
    /**
     * Cached wrapped introduction; null until first needed and again after the text changes.
     */
    private StaticLayout introLayout;

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(sp(14));
        scorePaint.setColor(Color.rgb(235, 136, 14));
        scorePaint.setTextSize(sp(20));
        scorePaint.setFakeBoldText(true);
        smallPaint.setColor(Color.GRAY);
        smallPaint.setTextSize(sp(11));
    }

    public void setTypeString(String type) {
        typeString = type == null ? "" : type;
        invalidate();
    }

    public void setScoreString(String score) {
        scoreString = score == null ? "" : score;
        invalidate();
    }

    public void setUnitString(String unit) {
        unitString = unit == null ? "" : unit;
        invalidate();
    }

    public void setScalString(String[] scales) {
        scalString = scales == null ? new String[0] : scales;
        invalidate();
    }

    /**
     * value is a score 0..100; it sets where the marker points.
     */
    public void setCurrentValue(int value) {
        // Clamped so the marker stays on the bar: 130 becomes 100, and -5 becomes 0.
        currentValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setScoreIntroductionString(String introduction) {
        this.introduction = introduction == null ? "" : introduction;
        // Dropping the cache forces introLayout to rewrap the new text, and requestLayout is
        // needed because the wrapped height feeds onMeasure.
        introLayout = null;
        requestLayout();
        invalidate();
    }

    private StaticLayout introLayout(int width) {
        // Rebuilt when missing or when the width differs from the cached one, as after a rotation;
        // otherwise every draw reuses the same layout.
        if (introLayout == null || introLayout.getWidth() != width) {
            // The width is floored at 1 because the padding can leave zero or negative content
            // width, and a StaticLayout cannot wrap into that.
            introLayout = new StaticLayout(introduction, smallPaint, Math.max(width, 1),
                    Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
        }
        return introLayout;
    }

    private float headerHeight() {
        // One line of the 20sp score paint, the tallest of the header paints.
        return scorePaint.getFontSpacing();
    }

    private float barBlockHeight() {
        // Sums an 8dp gap above the bar, 16dp from the bar top to the label top (room for the 6dp
        // bar and the marker that reaches 14dp), one line of label text, and 6dp before the
        // introduction.
        return dp(8) + dp(16) + smallPaint.getFontSpacing() + dp(6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered width is taken as is in every mode, so the view fills its given width and
        // the height follows from wrapping at that width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int content = width - getPaddingLeft() - getPaddingRight();
        int height = (int) (getPaddingTop() + headerHeight() + barBlockHeight()
                + introLayout(content).getHeight() + getPaddingBottom());
        // resolveSize keeps the summed content height unless the parent caps or fixes it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Subtracting the negative ascent of the larger score paint puts the tallest glyph top at
        // the top padding; type, score and unit share this baseline.
        float y = getPaddingTop() - scorePaint.ascent();
        canvas.drawText(typeString, left, y, textPaint);
        // Each header piece starts where the previous one ends, with 4dp after the type and 2dp
        // after the score.
        float x = left + textPaint.measureText(typeString) + dp(4);
        canvas.drawText(scoreString, x, y, scorePaint);
        x += scorePaint.measureText(scoreString) + dp(2);
        canvas.drawText(unitString, x, y, textPaint);

        // Matches the first 8dp term of barBlockHeight.
        float top = getPaddingTop() + headerHeight() + dp(8);
        float start = 0;
        for (int i = 0; i < MARKS.length; i++) {
            barPaint.setColor(SEGMENT_COLORS[i]);
            // Each segment spans from the previous mark to this one, as a share of the content
            // width: with width 300 the segments cover 0–180, 180–240 and 240–300 px from the
            // left.
            rect.set(left + width * start / 100, top, left + width * MARKS[i] / 100, top + dp(6));
            canvas.drawRect(rect, barPaint);
            start = MARKS[i];
        }
        // For example, currentValue 70 on a 300px bar puts the marker 210px from the left edge.
        float mx = left + width * currentValue / 100;
        marker.reset();
        // Triangle with its tip on the bar's bottom edge (top + 6dp) and a 10dp base at top +
        // 14dp.
        marker.moveTo(mx, top + dp(6));
        marker.lineTo(mx - dp(5), top + dp(14));
        marker.lineTo(mx + dp(5), top + dp(14));
        marker.close();
        barPaint.setColor(Color.DKGRAY);
        canvas.drawPath(marker, barPaint);

        // The label tops sit 16dp below the bar top, as counted in barBlockHeight.
        float labelY = top + dp(16) - smallPaint.ascent();
        for (int i = 0; i < scalString.length && i < MARKS.length; i++) {
            String label = scalString[i];
            // Centres the label on its mark.
            float lx = left + width * MARKS[i] / 100 - smallPaint.measureText(label) / 2;
            // Then clamps it inside the content, so the label under 100 ends at the right edge
            // instead of overflowing it.
            lx = Math.max(left, Math.min(lx, left + width - smallPaint.measureText(label)));
            canvas.drawText(label, lx, labelY, smallPaint);
        }

        canvas.save();
        // The layout draws from 0,0, so the canvas is shifted by the same offset that onMeasure
        // summed.
        canvas.translate(left, getPaddingTop() + headerHeight() + barBlockHeight());
        // If this width matches the one used in onMeasure, the cached layout is reused.
        introLayout((int) width).draw(canvas);
        canvas.restore();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
