/*
 * Displays one picture: setImage resets zoom and pan, then load queues a decode on the DECODER
 * thread, and the result is posted back to the main thread before it is drawn. Touch events go to
 * a pinch detector and a gesture detector. These change zoom through setZoom and the pan offsets
 * directly, and each change goes through clampPan. onDraw builds the transform from fitScale times
 * zoom plus the pan offsets. loadToken ties each queued decode to the setImage call that started
 * it.
 */
package tech.norvifen.imagepicker.widget.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows one picture fitted to the view, zoomable by pinch or double tap up to maxScale times the
 * fitted size, and movable while zoomed. Large pictures are decoded on a worker thread, sampled
 * down to at most twice the view size (or 2048 px before the view is laid out). A single tap counts
 * as a click.
 */
public class ScaleImageView extends View {

    /**
     * A static single-thread executor, so every ScaleImageView in the process shares one worker
     * and decodes run one at a time in the order they were queued.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    /**
     * Caps the longer side of a decoded bitmap even when twice the view size would be larger,
     * since decode takes the smaller of the two.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Decode results come back through this handler, so bitmap, invalidate and the listener are
     * only touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Stays null until a decode result is accepted; onDraw and clampPan do nothing while it is
     * null.
     */
    private Bitmap bitmap;
    private ImageSource source;
    private OnImageEventListener listener;
    private float maxScale = 2f;
    /** Zoom relative to the fitted size, and the picture's centre offset from the view's centre. */
    private float zoom = 1f;
    /**
     * Pan offsets are in view pixels and are kept by clampPan within half of the scaled picture's
     * overflow.
     */
    private float panX, panY;
    /**
     * Bumped by each load; a finished decode is applied only if this still holds its token, so an
     * older picture that finishes after a newer setImage is dropped.
     */
    private int loadToken;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor multiplies the current zoom, and setZoom clamps the
                // product into the range 1 to maxScale.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes the detector keep the gesture, so it goes on to report
                // scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Example: zoomed in with panX already at maxX = 100, a finger moving right gives
                // dx = -10, so panX becomes 110 and is clamped back to 100. It is unchanged and
                // the drag is mostly horizontal, so keep is false.
                float oldX = panX;
                panX -= dx;
                panY -= dy;
                clampPan();
                // At a horizontal edge the drag goes to the parent (e.g. to page a ViewPager).
                boolean keep = panX != oldX || Math.abs(dy) > Math.abs(dx);
                if (getParent() != null) {
                    // At zoom 1 the fitted picture has no overflow, so both pan limits are 0 and
                    // the parent always gets the drag.
                    getParent().requestDisallowInterceptTouchEvent(zoom > 1f && keep);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fitted size and 2x, or maxScale if that is smaller: with
                // maxScale 1.5 a double tap at zoom 1 goes to 1.5.
                setZoom(zoom > 1f ? 1f : Math.min(2f, maxScale));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout, so a double tap does not also count as
                // a click.
                return performClick();
            }
        });
    }

    public void setMaxScale(float maxScale) {
        // The floor of 1 keeps zoom from going below the fitted size.
        this.maxScale = Math.max(1f, maxScale);
        // Applies the new limit to the current zoom: at zoom 3, setMaxScale(2) brings zoom down to
        // 2 at once.
        setZoom(zoom);
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.listener = listener;
    }

    public void setImage(ImageSource imageSource) {
        source = imageSource;
        // Dropping the old bitmap means nothing is drawn until the new decode arrives.
        bitmap = null;
        zoom = 1f;
        panX = panY = 0;
        invalidate();
        load();
    }

    private void load() {
        // Captured so the worker decodes the source of this call even if setImage runs again
        // meanwhile.
        final ImageSource target = source;
        if (target == null) {
            return;
        }
        final int token = ++loadToken;
        // Example: a 1080x1920 view gives 3840, which decode then cuts to 2048; a view not yet
        // laid out gets 2048 directly.
        final int limit = getWidth() > 0 && getHeight() > 0 ? 2 * Math.max(getWidth(), getHeight()) : MAX_DECODE_SIZE;
        final Context context = getContext().getApplicationContext();
        DECODER.execute(() -> {
            int[] size = new int[2];
            Bitmap decoded = decode(context, target, limit, size);
            mainHandler.post(() -> {
                // A stale token or a failed decode leaves the view as it is, blank after setImage.
                if (token != loadToken || decoded == null) {
                    return;
                }
                bitmap = decoded;
                invalidate();
                if (listener != null) {
                    // Reports the source's full dimensions from the bounds pass, not the possibly
                    // sampled bitmap size.
                    listener.onImageLoaded(size[0], size[1]);
                }
            });
        });
    }

    /**
     * Decodes in two passes, so the stream is opened twice. The first pass reads only the bounds
     * into size. inSampleSize then doubles until the longer side divided by it fits the cap. Any
     * exception, including an unreadable URI, yields null.
     */
    private static Bitmap decode(Context context, ImageSource source, int limit, int[] size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(source.getUri())) {
                BitmapFactory.decodeStream(in, null, options);
            }
            size[0] = options.outWidth;
            size[1] = options.outHeight;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Integer division; example: 4000x3000 with cap 2048 gives 4000 > 2048 at 1, then 2000
            // at 2, so the bitmap is about 2000x1500.
            while (Math.max(size[0], size[1]) / options.inSampleSize > Math.min(limit, MAX_DECODE_SIZE)) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(source.getUri())) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void setZoom(float value) {
        zoom = Math.max(1f, Math.min(value, maxScale));
        clampPan();
        invalidate();
    }

    /**
     * The smaller ratio fits the whole picture: a 2000x1500 bitmap in a 1080x1920 view gives
     * min(0.54, 1.28) = 0.54, shown at 1080x810.
     */
    private float fitScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private void clampPan() {
        if (bitmap == null) {
            return;
        }
        float scale = fitScale() * zoom;
        // Half the overflow on each side: at zoom 2 the example picture is 2160 wide, overflow
        // 1080, so maxX is 540, while 1620 < 1920 gives maxY 0.
        float maxX = Math.max(0, (bitmap.getWidth() * scale - getWidth()) / 2);
        float maxY = Math.max(0, (bitmap.getHeight() * scale - getHeight()) / 2);
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, since the compound assignment still calls the gesture
        // detector after a scale; the view's own handling runs only if neither took the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = fitScale() * zoom;
        // Moves the bitmap centre to the origin, scales it, then moves it to the view centre
        // shifted by the pan.
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f + panX, getHeight() / 2f + panY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
