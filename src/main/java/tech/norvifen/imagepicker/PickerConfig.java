/*
 * Holds the picker's settings, which are fixed once built through Builder. The setters chain by
 * returning the builder, build refuses to go on without an image loader, and the private
 * constructor copies the builder's fields into final ones. The toolbar colour is 0 if it is never
 * set, and the context stays null unless setAppContext is called.
 */
package tech.norvifen.imagepicker;

import android.content.Context;

/**
 * The picker's settings: application context, image loader and toolbar colour.
 */
public class PickerConfig {

    private final Context appContext;
    private final ImageLoader imageLoader;
    private final int toolbarColor;

    private PickerConfig(Builder builder) {
        this.appContext = builder.appContext;
        this.imageLoader = builder.imageLoader;
        this.toolbarColor = builder.toolbarColor;
    }

    public Context getAppContext() {
        return appContext;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public static class Builder {
        private Context appContext;
        private ImageLoader imageLoader;
        private int toolbarColor;

        public Builder setAppContext(Context context) {
            // Stores the application context, not the one passed in; a null argument throws
            // NullPointerException here.
            this.appContext = context.getApplicationContext();
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setToolbarColor(int color) {
            this.toolbarColor = color;
            return this;
        }

        public PickerConfig build() {
            // An image loader is the only required setting, so building without one fails at once
            // rather than later in a picker screen.
            if (imageLoader == null) {
                throw new IllegalStateException("An ImageLoader is required");
            }
            return new PickerConfig(this);
        }
    }
}
