// Stand-in for android-gif-drawable GifImageView: an ImageView that shows GIF sources as GifDrawables.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Only the XML src and background and setImageResource turn GIFs into GifDrawables here; the
 * library's GifImageView also does so for setBackgroundResource and setImageURI.
 */
public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyGifSources(attrs);
    }

    private void applyGifSources(AttributeSet attrs) {
        if (attrs == null || isInEditMode()) return;
        GifDrawable src = gif(attrs.getAttributeResourceValue(ANDROID_NS, "src", 0));
        if (src != null) super.setImageDrawable(src);
        GifDrawable background = gif(attrs.getAttributeResourceValue(ANDROID_NS, "background", 0));
        if (background != null) setBackground(background);
    }

    /** The GIF of a resource id, or null when it is not a GIF file. */
    private GifDrawable gif(int resId) {
        if (resId == 0) return null;
        try {
            return new GifDrawable(getResources(), resId);
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable drawable = gif(resId);
        if (drawable != null) setImageDrawable(drawable);
        else super.setImageResource(resId);
    }
}
