/*
 * Runs the opening guide screen: it checks the device connection, plays a two-phase sensor
 * animation and shows live pressure from the device on a vertical seek bar. The first phase swings
 * a pair of side sensor images, fades out the first next layout, and then reveals the second
 * layout, a second tip and the step button. It then starts a long swing on the second pair of
 * images. Sensor broadcasts are registered in onCreate and unregistered in onDestroy, and they
 * update the bar. The destroyed flag and the stored loop animator stop the loop from running on
 * after the screen is gone. Any of the three next controls opens GuideOneActivity.
 */
package com.quanolin.masterkegel.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.hardware.ble.device.DeviceBroadcasts;
import core.hardware.ble.device.GuideGifPaths;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.ConfirmDialogs;
import com.quanolin.masterkegel.widget.IncludeView;
import com.quanolin.masterkegel.widget.VerticalSeekBar;

public class GuideZeroActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GuideZeroActivity";
    private IncludeView includeHead;
    private RelativeLayout nextOneLayout, nextTwoLayout; //next button
    private ImageView sensorImage, leftSensorImage, rightSensorImage, leftSensorTwoImage, rightSensorTwoImage, sensorTwoImage;
    private TextView sensorInfoText;
    private KegelBleDeviceManager deviceManager;
    private VerticalSeekBar pressSeekBar;
    /**
     * The last pressure reading, as a whole percentage of the device maximum.
     */
    private int sensorProgress;
    private Button zeroStepButton;
    /**
     * Kept only so onDestroy can cancel the long-running loop.
     */
    private ValueAnimator sideSensorAnimator;
    /**
     * Set in onDestroy. The intro animation chain is never cancelled and can still end afterwards,
     * so startSideSensorLoop checks this flag before starting the loop.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_zero);
        deviceManager = KegelBleDeviceManager.getInstance(GuideZeroActivity.this);
        // When the device is not connected, a prompt is shown and its confirm button finishes the
        // screen. The views and receiver below are still set up, so onDestroy can unregister the
        // receiver safely.
        if (!deviceManager.isConnected()) {
            ConfirmDialogs.AlertDialogBuilder builder = new ConfirmDialogs.AlertDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.promptText));
            builder.setMessage(getResources().getString(R.string.connectMaster));
            builder.setPositiveButton(getResources().getString(R.string.determine), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }
        initViews();

        // 注册传感器相关广播
        IntentFilter intentFilter = new IntentFilter();
        // Sensor data moves the bar and a lost connection resets it to 0.
        intentFilter.addAction(DeviceBroadcasts.ACTION_SENSOR_DATA); // 接收传感器数据
        intentFilter.addAction(DeviceBroadcasts.ACTION_DISCONNECTED);
        intentFilter.addAction(DeviceBroadcasts.ACTION_CONNECTION_LOST);
        registerReceiver(sensorReceiver, intentFilter);
    }

    private void initViews() {
        includeHead = findViewById(R.id.include_head);
        nextTwoLayout = findViewById(R.id.rl_two_next);
        sensorImage = findViewById(R.id.iv_sensor);
        sensorTwoImage = findViewById(R.id.iv_two_sensor);
        leftSensorTwoImage = findViewById(R.id.iv_sensor_two_left);
        rightSensorTwoImage = findViewById(R.id.iv_sensor_two_right);
        pressSeekBar = findViewById(R.id.press_value);
        nextOneLayout = findViewById(R.id.rl_one_next);
        leftSensorImage = findViewById(R.id.iv_sensor_left);
        rightSensorImage = findViewById(R.id.iv_sensor_right);
        sensorInfoText = findViewById(R.id.tv_sensor_info);
        zeroStepButton = findViewById(R.id.guide_zero_step);
        // 添加事件监听
        nextOneLayout.setOnClickListener(this);
        nextTwoLayout.setOnClickListener(this);
        zeroStepButton.setOnClickListener(this);
        includeHead.setStepString(getResources().getString(R.string.guidebeigntitle));
        includeHead.setContentString(getResources().getString(R.string.guidebeignsubtitle));
        includeHead.setActivity(this);
        includeHead.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Starts on the first phase: the first next layout and tip1 are shown and the second
        // layout is hidden.
        nextOneLayout.setVisibility(View.VISIBLE);
        nextTwoLayout.setVisibility(View.GONE);
        sensorInfoText.setText(getResources().getString(R.string.guidebeigntip1));
        int deviceType = deviceManager.getDeviceType();
        // Spring-bud device types, and device type 6, get the spring_bud sensor images. Every
        // other type gets the default images.
        if (GuideGifPaths.isSpringBudDevice(deviceType) || deviceType == 6) {
            sensorImage.setImageResource(R.mipmap.icon_sensor_spring_bud);
            sensorTwoImage.setImageResource(R.mipmap.icon_sensor_spring_bud_two);
        } else {
            sensorImage.setImageResource(R.mipmap.icon_sensor);
            sensorTwoImage.setImageResource(R.mipmap.icon_sensor_two);
        }
        // Swings from -30 to 20 and back, with a repeat count of 5. That gives 6 runs of 600 ms,
        // about 3.6 s in all. The last run is a reverse pass, so the swing ends at -30.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-30f, 20f);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(5);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Fades the first next layout out over 1000 ms. Only after this fade does the
                // second phase appear and the loop start.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(nextOneLayout, "alpha", 1.0f, 0f);
                alphaAnimator.setDuration(1000).start();
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        nextTwoLayout.setVisibility(View.VISIBLE);
                        sensorInfoText.setText(getResources().getString(R.string.guidebeigntip2));
                        zeroStepButton.setVisibility(View.VISIBLE);
                        startSideSensorLoop();
                    }
                });
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // The right image gets the negated value, so the two images move in mirror, toward
                // and away from each other.
                leftSensorImage.setTranslationX(value);
                rightSensorImage.setTranslationX(-value);
            }
        });
        valueAnimator.start();
    }

    private void startSideSensorLoop() {
        // Stops a late end callback from the intro chain from starting a loop after onDestroy.
        if (destroyed) {
            return;
        }

        // A repeat count of 1000 means 1001 runs of 600 ms, about ten minutes, unless onDestroy
        // cancels it first.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-20f, 20f);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(1000);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(600);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                leftSensorTwoImage.setTranslationX(value);
                rightSensorTwoImage.setTranslationX(-value);
            }
        });
        valueAnimator.start();
        sideSensorAnimator = valueAnimator;
    }

    /**
     * 传感器广播接收器
     */
    private BroadcastReceiver sensorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (DeviceBroadcasts.ACTION_SENSOR_DATA.equals(action)) {

                // A broadcast without this extra reads as 0.
                float sensorValue = intent.getFloatExtra(
                        "ACTION_SENSOR_DATA_RECEIVED_EXTRA_DATA", 0);

                int maxValue = deviceManager.getMaxSensorValue();
                // Scales the reading to a percentage and truncates it. For example, a reading of
                // 37.5 with a max of 150 gives 25. If the max is 0, the double division gives
                // Infinity, or NaN for a 0 reading, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                sensorProgress = (int) (sensorValue * 1.0 / maxValue * 100);
                pressSeekBar.setProgress(sensorProgress);
            } else if (DeviceBroadcasts.ACTION_CONNECTION_LOST.equals(action)) {
                pressSeekBar.setProgress(0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the cancel, so any callback arriving later cannot restart the
        // loop.
        destroyed = true;
        if (sideSensorAnimator != null) {
            sideSensorAnimator.cancel();
        }
        // Pairs with the registerReceiver call in onCreate, which always runs even when the
        // connect prompt is shown.
        unregisterReceiver(sensorReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_zero_step:
            case R.id.rl_one_next:
            case R.id.rl_two_next: {
                // All three controls do the same thing: open GuideOneActivity with a right-to-left
                // slide and close this screen.
                Intent nextIntent = new Intent(this, GuideOneActivity.class);
                startActivity(nextIntent);
                overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
                finish();
            }
            break;
        }
    }
}
