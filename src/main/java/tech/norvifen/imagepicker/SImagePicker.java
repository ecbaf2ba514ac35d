package tech.norvifen.imagepicker;

/**
 * Entry point of the image picker. The application calls init once with its PickerConfig; the
 * picker's screens read it through getInstance.
 */
public class SImagePicker {

    private static SImagePicker instance;
    private final PickerConfig config;

    private SImagePicker(PickerConfig config) {
        this.config = config;
    }

    public static synchronized void init(PickerConfig config) {
        instance = new SImagePicker(config);
    }

    public static synchronized SImagePicker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SImagePicker.init has not been called");
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return config.getImageLoader();
    }

    public int getToolbarColor() {
        return config.getToolbarColor();
    }
}
