/*
 * Base for centered dialogs: subclasses supply a layout, view wiring, outside-tap behavior and
 * size ratios, and onCreate applies them in a fixed order. Ratios are fractions of the default
 * display size, and -1 keeps the window's own dimension.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;

public abstract class BaseDialog extends Dialog {
    protected final float heightRatio=-1, widthRatio=-1;
    protected final Context context;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Default fraction of screen height; overrides return -1 to keep the layout height.
     */
    protected float getHeightRatio() {
        return 0.7f;
    }

    protected float getWidthRatio() {
        return 0.8f;
    }

    protected abstract void setupViews();

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract boolean isCancelableOnTouch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutRes();
        setContentView(layoutId);


        // Runs after setContentView, so subclasses' findViewById calls find the inflated views;
        // sizing follows.
        setupViews();
        applySize();

        setCanceledOnTouchOutside(isCancelableOnTouch());
    }

    //比率为-1时保留窗口原有尺寸
    private void applySize() {
        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        if (getHeightRatio() != -1) {
            // The cast truncates: on a 1080x2340 display the defaults give a height of 1638 px and
            // a width of 864 px.
            params.height = (int) (dm.heightPixels * getHeightRatio());
        }
        if (getWidthRatio() != -1) {
            params.width = (int) (dm.widthPixels * getWidthRatio());
        }
        window.setAttributes(params);
    }


}
