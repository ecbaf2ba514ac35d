package tech.norvifen.imagepicker.widget.subscaleview;

import android.net.Uri;

import java.io.File;

/**
 * Where a ScaleImageView reads its picture from.
 */
public final class ImageSource {

    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * uri is a URI string (file://, content://, android.resource://) or a plain file path.
     */
    public static ImageSource uri(String uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri.contains("://") ? Uri.parse(uri) : Uri.fromFile(new File(uri)));
    }

    public Uri getUri() {
        return uri;
    }
}
