package tech.norvifen.imagepicker.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import tech.norvifen.imagepicker.SImagePicker;

/**
 * Base of the picker's screens: shows getLayoutId() and tints the status bar with the configured
 * toolbar colour (with dark icons on a light colour).
 */
public abstract class BaseImagePickerActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        int color = SImagePicker.getInstance().getToolbarColor();
        getWindow().setStatusBarColor(color);
        if (ColorUtils.calculateLuminance(color) > 0.5) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
