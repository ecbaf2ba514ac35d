/*
 * Restyles the WheelBase rows: each row's alpha falls with its distance from the middle, and after
 * the children are drawn, two lines frame the middle row.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The picker wheel: a WheelBase that marks the selected row with two lines and fades the rows
 * further from the middle.
 */
public class WheelView extends WheelBase {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(Color.rgb(210, 210, 210));
        // Line thickness of 1 dp, converted to pixels for the current screen.
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    @Override
    protected void decorateItem(View item, float distance) {
        // Distance 0 gives full opacity, 1 gives 0.65 and 2 gives 0.3; from about 2.3 rows on, the
        // 0.2 floor applies.
        item.setAlpha(Math.max(0.2f, 1f - 0.35f * distance));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they lie on top of the rows.
        super.dispatchDraw(canvas);
        int h = getItemHeight();
        // No row height has been resolved yet, so there is nothing to frame.
        if (h <= 0) {
            return;
        }
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(getPaddingLeft(), center - h / 2f, getWidth() - getPaddingRight(), center - h / 2f, linePaint);
        // center ± h/2 are the top and bottom of the middle row, matching the centerTop used by
        // WheelBase when placing rows.
        canvas.drawLine(getPaddingLeft(), center + h / 2f, getWidth() - getPaddingRight(), center + h / 2f, linePaint);
    }
}
