package tech.norvifen.imagepicker.widget.subscaleview;

/**
 * Told when a ScaleImageView has decoded its picture and shows it.
 */
public interface OnImageEventListener {
    void onImageLoaded(int sourceWidth, int sourceHeight);
}
