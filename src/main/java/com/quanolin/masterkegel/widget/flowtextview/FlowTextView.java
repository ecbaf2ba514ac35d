/*
 * Lays text out around the child views that the RelativeLayout has positioned. One routine, flow,
 * both measures the text and draws it; for each line it asks freeSpan for the widest gap between
 * children in that line's band. Measuring uses the children's positions at that moment, so
 * onLayout compares the result once per setText and asks for another layout if the text height
 * changed.
 */
package com.quanolin.masterkegel.widget.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose text flows around its child views (e.g. an image in a corner): each line
 * uses the widest free stretch of the row beside the children. "\n" starts a new paragraph.
 */
public class FlowTextView extends RelativeLayout {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    /**
     * Distance between baselines: 1.2 times the font spacing of the 15 sp paint set in the
     * constructor.
     */
    private float lineSpacing;
    /**
     * Bottom of the text from the latest measure pass, compared again in onLayout.
     */
    private int textHeight;
    /**
     * Limits the extra layout to one per setText, so a height that keeps changing cannot loop.
     */
    private boolean remeasured;

    public FlowTextView(Context context) {
        this(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        lineSpacing = textPaint.getFontSpacing() * 1.2f;
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        remeasured = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A null canvas makes flow compute the text bottom without drawing.
        textHeight = (int) Math.ceil(flow(null, getMeasuredWidth()));
        // flow already starts below the top padding, so only the bottom padding is added.
        int wanted = Math.max(getMeasuredHeight(), textHeight + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Measuring used the children's previous positions; measure again once they have moved.
        if (!remeasured && (int) Math.ceil(flow(null, getWidth())) != textHeight) {
            remeasured = true;
            // Posted so the new layout request runs after the current pass has finished.
            post(this::requestLayout);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        flow(canvas, getWidth());
    }

    /**
     * Lays the text out line by line (drawing it when canvas is given); returns the bottom of the
     * last line.
     */
    private float flow(Canvas canvas, int width) {
        String all = text.toString();
        float y = getPaddingTop();
        // The -1 limit keeps trailing empty paragraphs, so "a\n" yields two. The do-while still
        // gives an empty paragraph one blank line.
        for (String paragraph : all.split("\n", -1)) {
            int start = 0;
            do {
                float[] span = freeSpan(y, y + lineSpacing, width);
                // A gap narrower than one text size holds no characters. The line stays empty and
                // y moves down, past the child that blocks it.
                int count = span[1] - span[0] < textPaint.getTextSize() ? 0
                        : textPaint.breakText(paragraph, start, paragraph.length(), true, span[1] - span[0], null);
                if (count > 0 && start + count < paragraph.length()) {
                    int space = paragraph.lastIndexOf(' ', start + count);
                    if (space > start) {
                        // Breaks after the last space so words are not split. Example: in "hello
                        // world foo", if 13 characters fit ("hello world f"), the space at index
                        // 11 cuts the line to "hello world " and "foo" starts the next. With no
                        // space after start, the hard break stays.
                        count = space - start + 1;
                    }
                }
                if (canvas != null && count > 0) {
                    // The ascent is negative, so the glyph tops sit at y.
                    canvas.drawText(paragraph, start, start + count, span[0], y - textPaint.ascent(), textPaint);
                }
                start += count;
                y += lineSpacing;
            } while (start < paragraph.length() && y < 100000);
        }
        return y;
    }

    /**
     * The widest horizontal stretch of [top, bottom) not covered by a visible child.
     */
    private float[] freeSpan(float top, float bottom, int width) {
        float left = getPaddingLeft(), right = width - getPaddingRight();
        float bestLeft = left, bestRight = left;
        float cursor = left;
        java.util.List<float[]> blocked = new java.util.ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only children overlapping this line's band block it. INVISIBLE children still count,
            // and only GONE ones are ignored.
            if (child.getVisibility() != GONE && child.getTop() < bottom && child.getBottom() > top) {
                blocked.add(new float[]{child.getLeft(), child.getRight()});
            }
        }
        // Sorted by left edge so the gaps can be found in one left-to-right pass.
        blocked.sort((a, b) -> Float.compare(a[0], b[0]));
        for (float[] b : blocked) {
            if (b[0] - cursor > bestRight - bestLeft) {
                bestLeft = cursor;
                bestRight = Math.min(b[0], right);
            }
            // Taking the max keeps the cursor right when children overlap or one contains another.
            cursor = Math.max(cursor, b[1]);
        }
        // Example: width 300, no padding, and one child spanning 0..100. The gap before it is
        // empty, so the free span becomes [100, 300].
        if (right - cursor > bestRight - bestLeft) {
            bestLeft = cursor;
            bestRight = right;
        }
        return new float[]{bestLeft, bestRight};
    }
}
