package tech.norvifen.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tech.norvifen.imagepicker.widget.subscaleview.ImageSource;
import tech.norvifen.imagepicker.widget.subscaleview.ScaleImageView;

/**
 * A preview page for one picture at its original resolution: a zoomable ScaleImageView filling
 * this frame. Clicks are taken by the inner view, so a click listener set here is set on it.
 */
public class LargeImageView extends FrameLayout {

    private final ScaleImageView originImageView;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originImageView = new ScaleImageView(context);
        addView(originImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ScaleImageView getOriginImageView() {
        return originImageView;
    }

    public void setOriginImage(ImageSource source) {
        originImageView.setImage(source);
    }

    public void setMaxScale(float maxScale) {
        originImageView.setMaxScale(maxScale);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        originImageView.setOnClickListener(listener);
    }
}
