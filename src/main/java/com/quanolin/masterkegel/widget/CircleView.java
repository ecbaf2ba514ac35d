/*
 * Draws three concentric grey stroked circles sized from fixed dp values, and offers two
 * dp-to-pixel helpers.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleView extends View {
    private final Paint paint;
    private final Context context;

    public CircleView(Context context) {
        this(context, null);
    }
    /**
     * dip转为PX
     */
    public static float dipToPx(Context mContext, int dipValue)
    {
        // Returns the unrounded float; dipToPxRounded rounds instead.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dipValue, mContext
                        .getResources().getDisplayMetrics());
    }
    /**
     * Adding 0.5 before truncating rounds positive values to the nearest int: 3 dp at density
     * 2.625 is 7.875, which becomes 8.
     */
    public static int dipToPxRounded(Context mContext,float dipSize) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipSize * scale + 0.5f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The width serves as both x and y of the centre, so the circles sit in the view's top
        // square.
        int xCenter = getWidth() / 2;
        //内圆半径
        int rInCircleWidth = dipToPxRounded(context,40);
        int rCircleWidthMid = 1;
        int rMidCircleWidth = dipToPxRounded(context,3);
      
        paint.setColor(Color.rgb(236,236,236));
        paint.setStrokeWidth(1);
        canvas.drawCircle(xCenter, xCenter, rInCircleWidth , paint);

        paint.setColor(Color.rgb(236,236,236));
        paint.setStrokeWidth(rMidCircleWidth );
        // The stroke is centred on the radius. At density 2 the radius is 80 + 1 + 3 = 84, and the
        // 6 px stroke covers 81 to 87.
        canvas.drawCircle(xCenter, xCenter, rInCircleWidth + rCircleWidthMid +rMidCircleWidth/2 , paint);

        paint.setColor(Color.rgb(236,236,236));
        paint.setStrokeWidth(1);
        canvas.drawCircle(xCenter, xCenter, rInCircleWidth + rMidCircleWidth , paint);

        super.onDraw(canvas);
    }

    /**
     * Every constructor ends here, so the paint is always an antialiased stroke paint.
     */
    public CircleView(Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }
}
