package com.quanolin.masterkegel.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tech.norvifen.imagepicker.ImageLoader;

/**
 * Loads the image picker's pictures with Glide, fitted inside their views.
 */
public class PickerImageLoader implements ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void displayImage(ImageView imageView, Uri uri) {
        Glide.with(imageView.getContext()).load(uri).fitCenter().into(imageView);
    }
}
