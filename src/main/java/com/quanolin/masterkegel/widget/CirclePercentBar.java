/*
 * Custom view that draws a faint full ring with a coloured arc on top, or an image in the centre
 * while its pulse animation runs. Attributes are read and paints built in the constructor, and
 * onSizeChanged later sets the centre, radius and arc bounds that drawing and the pulse animation
 * use. The rotation animator changes the arc's start angle and the pulse animator changes the
 * image bounds, and each update redraws the view. startGrowing should run only after layout,
 * because the pulse range comes from centerY.
 */
package com.quanolin.masterkegel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quanolin.magickegel.R;

public class CirclePercentBar extends View {


    private Context context;

    /**
     * 画笔
     */
    private Paint arcPaint, bgPaint;
    private int arcColor;
    private int bgColor;
    private float arcStrokeWidth;
    private float bgStrokeWidth;
    private RectF arcBounds;
    private RectF imageBounds;

    private float radius;
    /**
     * Used for both width and height whenever the measure spec is not EXACTLY.
     */
    private final float defaultSize = dpToPx(34f);
    private int centerX, centerY;

    /* 起始角度 */
    private float startAngle = -90;
    /**
     * A negative sweep draws the arc counter-clockwise, so this gives a quarter ring ending a
     * quarter turn before startAngle.
     */
    private float sweepAngle = -90;

    // 旋转动画
    public ValueAnimator rotateAnimator;

    /**
     * A new animator is made on each startGrowing call, and onDraw checks it to decide between the
     * image and the ring.
     */
    private ValueAnimator growAnimator;

    // 图片
    private int imageResId = 0;
    /**
     * Decoded from imageResId, recycled when the view leaves the window and decoded again when it
     * comes back.
     */
    private Bitmap image;

    public CirclePercentBar(Context context) {
        this(context, null);
    }



    public CirclePercentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Converts density-independent pixels using the screen density, e.g. 4dp at density 2.0 gives
     * 8px.
     */
    private float dpToPx(float dp) {
        return android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // 获得控件对应的属性。
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.attrIdsGroupY7, 0, 0);

        // 获得属性值
        arcColor = a.getColor(R.styleable.attrIdsGroupY7_arcColor, getResources().getColor(R.color.colorA0));

        // Defaults to 4dp, twice the ring's 2dp default on the next line.
        arcStrokeWidth = a.getDimension(R.styleable.attrIdsGroupY7_arcStrokeWidth, dpToPx(4f));
        bgStrokeWidth = a.getDimension(R.styleable.attrIdsGroupY7_bgStrokeWidth, dpToPx(2f));
        // Without a centerImage attribute, imageResId stays 0.
        imageResId = a.getResourceId(R.styleable.attrIdsGroupY7_centerImage, imageResId);
        // Recycled only after every attribute has been read, because the TypedArray cannot be used
        // afterwards.
        a.recycle();

        // 创建画笔
        initPaints();
    }

    private void initPaints() {

        /**
         * 创建画笔，并设置画笔的颜色、宽度和样式
         */
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // The ring uses the arc colour at 30% of its alpha, e.g. fully opaque 255 becomes
        // round(76.5) = 77.
        bgPaint.setColor(withAlpha(arcColor, 0.3f));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgStrokeWidth);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        // Round caps give the arc rounded ends.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds = new RectF();
        imageBounds = new RectF();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = getMeasuredWidth();
        image = BitmapFactory.decodeResource(getResources(), imageResId, options);

    }

    private void onGrowUpdate(ValueAnimator animator) {
        float x = ((float) animator.getAnimatedValue());
        // The image is inset by x on every side of a square of side 2 × centerY. For a 100px-high
        // view, x runs 0 to 12.5, so the image goes from 100px to 75px across.
        imageBounds.set(x, x, centerY * 2 - x, centerY * 2 - x);
        this.invalidate();
    }

    private void onRotateUpdate(ValueAnimator animator) {
        // Maps the 0 to 1 fraction onto a full turn, e.g. 0.25 becomes a start angle of 90
        // degrees. This replaces the initial -90 as soon as rotation starts.
        startAngle = ((float) animator.getAnimatedValue()) * 360;
        this.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-decodes only a bitmap that an earlier detach recycled, so a null image stays null.
        if (image != null && image.isRecycled())
            image = BitmapFactory.decodeResource(getResources(), imageResId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (image != null && !image.isRecycled())
            image.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the pulse runs, only the image is drawn and the ring and arc are hidden.
        if (growAnimator != null && growAnimator.isRunning())
            canvas.drawBitmap(image, null, imageBounds, null);
        else {
            canvas.drawCircle(centerX, centerY, radius, bgPaint);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With wrap_content (AT_MOST) the default 34dp is used even when the parent allows less.
        int widthSize = measureDimension(widthMeasureSpec, (int) defaultSize);
        int heightSize = measureDimension(heightMeasureSpec, (int) defaultSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerY = h / 2;
        centerX = w / 2;
        // The radius comes from the width and is inset by the ring's stroke width. For a 100px
        // view with a 4px stroke, radius is 46 and the arc bounds run from 4 to 96.
        radius = w / 2f - bgStrokeWidth;
        arcBounds.set(bgStrokeWidth, bgStrokeWidth, w - bgStrokeWidth, h - bgStrokeWidth);
    }

    /**
     * 程序自己的测量
     *
     * @param measureSpec
     * @param defaultSize
     * @return
     */
    private int measureDimension(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // 只有精确模式使用给定的大小，其余使用默认大小。
        return mode == MeasureSpec.EXACTLY ? size : defaultSize;
    }

    /**
     * 开始放大动画
     */
    private void startGrowAnimation() {
        // The image is inset from 0 up to a quarter of centerY. If layout has not happened yet,
        // centerY is 0 and the pulse does not move.
        growAnimator = ValueAnimator.ofFloat(0, centerY / 4f);
        growAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // With REVERSE mode and 9 repeats the pulse plays 10 one-second passes, going in and out
        // five times.
        growAnimator.setRepeatCount(9);
        growAnimator.addUpdateListener(animator -> CirclePercentBar.this.onGrowUpdate(animator));
        growAnimator.setDuration(1000);
        if (!growAnimator.isRunning())
            growAnimator.start();
    }

    /**
     * 开始旋转动画
     */
    private void startRotateAnimation() {
        // The linear interpolator and 1000ms duration give one full turn per second at a steady
        // speed, repeated until stopped.
        rotateAnimator = ValueAnimator.ofFloat(0, 1);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(animator -> CirclePercentBar.this.onRotateUpdate(animator));
        if (!rotateAnimator.isRunning())
            rotateAnimator.start();
    }

    public int withAlpha(int color, float alpha) {
        // Scales the colour's existing alpha and keeps its RGB, e.g. alpha 200 at 0.3 becomes 60.
        return Color.argb(Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    public void restartRotation() {
        // Stopping first prevents an earlier animator from still changing startAngle alongside the
        // new one.
        stopRotateAnimation();
        startRotateAnimation();
    }

    public void startGrowing() {
        startGrowAnimation();
    }

    public void stopRotateAnimation() {
        if (rotateAnimator != null) {
            // clearAnimation affects only view Animations, so the ValueAnimator itself is stopped
            // by the cancel and end calls.
            clearAnimation();
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.cancel();
            rotateAnimator.end();
        }
    }

    public void stopGrowAnimation() {
        // After this, growAnimator is no longer running, so onDraw goes back to drawing the ring
        // and arc.
        if (growAnimator != null) {
            clearAnimation();
            growAnimator.setRepeatCount(0);
            growAnimator.cancel();
            growAnimator.end();
        }
    }

    public void stopGrowing() {
        stopGrowAnimation();
    }

    public void setArcColor(int color){
        this.arcColor = color;
        // bgColor is set only here, and the ring again uses 30% of the arc colour's alpha.
        this.bgColor = withAlpha(color, 0.3f);
        arcPaint.setColor(this.arcColor);
        bgPaint.setColor(this.bgColor);
        // postInvalidate schedules the redraw, so this can be called off the UI thread.
        this.postInvalidate();
    }
}
