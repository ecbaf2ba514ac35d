package tech.norvifen.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * How the picker loads pictures; the app provides it through PickerConfig.
 */
public interface ImageLoader {

    ImageView createImageView(Context context);

    void displayImage(ImageView imageView, Uri uri);
}
