/*
 * Shows one icon and title, given as resource ids, in a dialog 60% of screen height and 80% of
 * width that outside taps do not close.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;

public class DeviceDialog extends BaseDialog {
    private static final String TAG = "DevicesDialog";
    private Context context2;
    private ImageView iconView;
    private TextView titleView;
    private int titleRes;
    private int iconRes;

    public DeviceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isCancelableOnTouch() {
        return false;
    }


    @Override
    protected float getHeightRatio() {
        return 0.6f;
    }

    @Override
    protected void setupViews() {
        titleView = findViewById(R.id.tv_device_title);
        iconView = findViewById(R.id.iv_device_icon);

        // Both ids are read here during onCreate, so setIconRes and setTitleRes must be called
        // before the first show.
        iconView.setImageResource(iconRes);
        titleView.setText(titleRes);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_device;
    }

    /**
     * Returns this so both setters can be chained.
     */
    public DeviceDialog setTitleRes(int res) {
        this.titleRes = res;
        return this;
    }

    public DeviceDialog setIconRes(int res) {
        this.iconRes = res;
        return this;
    }

}
