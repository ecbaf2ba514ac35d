/*
 * Draws one solid triangle: its top edge spans the width inside the padding, and its apex sits at
 * the bottom centre. The colour is read once in the constructor, and the path is rebuilt on each
 * draw.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled triangle pointing down across the view's width, e.g. the pointer under a panel. Its
 * colour is the layout's android:color (dark grey if absent).
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute array has a single entry, so index 0 below is android:color. The
        // TypedArray must be recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        paint.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        // The path field is reused on every draw, so the previous frame's outline has to be
        // cleared first.
        path.reset();
        path.moveTo(left, top);
        path.lineTo(right, top);
        // Apex at the horizontal middle of the padded area. For example, width 100 with no padding
        // gives the points (0,0), (100,0) and (50, height).
        path.lineTo((left + right) / 2, bottom);
        path.close();
        canvas.drawPath(path, paint);
    }
}
