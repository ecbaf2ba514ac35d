/*
 * Standalone dialog, not built on BaseDialog, offering to cancel or to open the device location
 * settings. onCreate sets the layout, then initViews binds clicks and widens the window to 80% of
 * screen width. Outside taps do not close it, and choosing settings launches the settings screen
 * and dismisses.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanolin.magickegel.R;

public class ExitDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ExitDialog";

    private TextView cancelView, settingsView;
    private Context context;

    public ExitDialog(Context context) {
        super(context, R.style.ExitDialogStyle);
        this.context = context;
    }


    private void initViews() {
        cancelView = findViewById(R.id.tv_exit_cancel);
        settingsView = findViewById(R.id.tv_exit_settings);

        cancelView.setOnClickListener(this);
        settingsView.setOnClickListener(this);

        adjustWidth();
    }

    private void openLocationSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the launch work when the stored context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // Devices without a location settings screen fall back to the general settings screen,
            // reusing the same intent and flags.
            i.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(i);
        }

    }

    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //宽占屏幕宽度的80%
        wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80);
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_exit_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_exit_settings) {
            openLocationSettings();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        initViews();
        setCanceledOnTouchOutside(false);
    }
}
