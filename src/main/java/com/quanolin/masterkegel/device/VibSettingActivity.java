/*
 * Strength settings screen with a slider whose raw value, floored at 10, is shown and saved to
 * ConfigStore; each change also calls startVibe. A debounced startVibeZero follows 500 ms after
 * the last change. The d8 view finishes the screen.
 */
package com.quanolin.masterkegel.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.base.BaseActivity;

public class VibSettingActivity extends BaseActivity {
    private static final int SEND_DELAY_MS = 500;
    /**
     * Floor for the shown and saved strength: a slider value of 3 is stored as 10, although the
     * slider thumb itself stays at 3.
     */
    private static final int MIN_STRENGTH = 10;

    private TextView titleView;

    private TextView strengthView;

    public static void start(Context context){
        Intent i = new Intent(context, VibSettingActivity.class);
        context.startActivity(i);
    }

    private int loadStrength() {
        ConfigStore cs = new ConfigStore();
        // Throws if the stored strength is not a decimal integer string.
        return Integer.parseInt(cs.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH));
    }

    private void saveStrength(int val) {
        ConfigStore cs = new ConfigStore();
        cs.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH, String.valueOf(val));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.U);

        titleView = findViewById(R.id.uj);
        titleView.setText(R.string.q4);

        strengthView = findViewById(R.id.Yj);
        strengthView.setText(loadStrength() + "");
        SeekBar seekBar = findViewById(R.id.gf);
        // Set before the listener is attached, so opening the screen neither re-saves the value
        // nor vibrates.
        seekBar.setProgress(loadStrength());

        seekBar.setOnSeekBarChangeListener(seekBarListener);


        findViewById(R.id.d8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Built together with the activity, so it posts to the looper of the thread that created
        // the activity.
        Handler handler = new Handler();

        private Runnable sendRunnable = new Runnable() {
            @Override
            public void run() {
                // 发送
                KegelBleDeviceManager.getInstance(VibSettingActivity.this).startVibeZero();
            }
        };

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Cancel then post: a burst of changes sends a single startVibeZero 500 ms after the
            // last one.
            handler.removeCallbacks(sendRunnable);
            // 设置 Progress
            if (progress < MIN_STRENGTH) {
                // 最小值为 MIN_STRENGTH
                progress = MIN_STRENGTH;
            }
            // Shows the raw value, unlike the list page's 20..100 percentage, although both pages
            // read and write the same config key.
            strengthView.setText(progress + "");

            // 记录
            saveStrength(progress);

            KegelBleDeviceManager.getInstance(VibSettingActivity.this).startVibe();

            handler.postDelayed(sendRunnable, SEND_DELAY_MS);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

}
