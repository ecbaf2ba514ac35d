/*
 * Shows the device connection screen: an icon slides back and forth along a line without end,
 * while text links lead to a help page and to feedback. onCreate registers a receiver for the
 * connecting, exit and connected broadcasts, finds and sets up the views, then fetches the shared
 * KegelBleDeviceManager and asks for location permission. onDestroy releases the manager and
 * unregisters the receiver. The receiver reveals the connecting label or closes the screen
 * depending on the broadcast.
 */
package com.quanolin.masterkegel.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import core.hardware.ble.device.DeviceBroadcasts;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppUrls;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity2;
import com.quanolin.masterkegel.utils.DensityUtils;
import com.quanolin.masterkegel.utils.SpanUtils;

/**
 * Shows the device connection animation with help and feedback links.
 */
public class DeviceConnectedActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView ivBluetooth;
    private ImageView ivConnectLine;

    private TextView tvConnecting;
    private TextView tvHelp;
    private TextView tvFeedback;

    private TextView tvTitle;
    private ImageView ivRight;

    /**
     * Length in milliseconds of one pass of the icon along the line; with the reversed repeat a
     * full round trip takes twice this.
     */
    private int animDuration = 3000;


    private KegelBleDeviceManager deviceManager;

    private void initViews() {
        // 左上角返回按钮
        findViewById(R.id.iv_back).setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);

        ivConnectLine = findViewById(R.id.iv_connect_line);
        ivBluetooth = findViewById(R.id.device_connecte_bluetooth);

        tvConnecting = findViewById(R.id.tv_connecting);
        tvHelp = findViewById(R.id.tv_help);
        tvFeedback = findViewById(R.id.tv_feedback);

    }

    private void initDeviceManager() {
        deviceManager = KegelBleDeviceManager.getInstance(this);

        // Location permission is requested right after the manager is obtained, each time the
        // screen is created.
        requestLocationPermission();
    }

    private void registerReceivers() {
        // 注册蓝牙广播接收器
        IntentFilter bleFilter = new IntentFilter();
        bleFilter.addAction(DeviceBroadcasts.ACTION_CONNECTING);
        bleFilter.addAction(DeviceBroadcasts.ACTION_EXIT);
        bleFilter.addAction(DeviceBroadcasts.ACTION_CONNECTED);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(connectionReceiver, bleFilter);
    }

    private void setupViews() {
        tvTitle.setText(R.string.deviceConnection);

        ivRight.setImageResource(R.mipmap.icon_small_help);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when a
        // connecting broadcast reveals it.
        tvConnecting.setVisibility(View.INVISIBLE);

        // Posted so it runs after layout; before that both widths are zero and the end position
        // could not be computed.
        ivConnectLine.post(()-> startLineAnimation());

        // Builds tip 3, a 3 dp gap, then tip 4 in green as a clickable link that opens the blog
        // page for key 3001.
        SpanUtils.with(tvHelp).append(getString(R.string.connectTimeOutTip3)).appendSpace(DensityUtils.dp2px(this, 3.0f))
                .append(getString(R.string.connectTimeOutTip4)).setForegroundColor(getResources().getColor(R.color.green_text_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        MasterBlogActivity.start(DeviceConnectedActivity.this, AppUrls.getUrl("3001"), true);
                    }
                }).create();

        // Same pattern for feedback: tip 5, a gap, and green tip 6 opening the feedback screen for
        // key 3001.
        SpanUtils.with(tvFeedback).append(getString(R.string.connectTimeOutTip5)).appendSpace(DensityUtils.dp2px(this, 3.0f))
                .append(getString(R.string.connectTimeOutTip6)).setForegroundColor(getResources().getColor(R.color.green_text_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        FeedBackActivity.start(DeviceConnectedActivity.this, "3001");
                    }
                }).create();
    }

    private void onConnectSuccess() {
    }

    private void startLineAnimation() {
        float startPositionX = 0.0f;

        // the icon moves from the start to the end of the line, in multiples of its own width
        float endPositionX = ivConnectLine.getWidth() / (float) ivBluetooth.getWidth() - 1.0f;

        // Example: a 300 px line and a 50 px icon give an end of 300/50 - 1 = 5 icon widths, so
        // the icon travels 250 px, the line's width minus its own.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startPositionX, Animation.RELATIVE_TO_SELF, endPositionX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        // REVERSE with INFINITE repeat makes the icon glide back to the start after each pass
        // instead of jumping.
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        ivBluetooth.startAnimation(translateAnimation);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceConnectedActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives connection state changes from the device
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (DeviceBroadcasts.ACTION_CONNECTING.equals(action)) {
                tvConnecting.setVisibility(View.VISIBLE);
            } else if (DeviceBroadcasts.ACTION_EXIT.equals(action)) {
                // An exit broadcast closes this screen, which then runs the onDestroy cleanup.
                finish();
            } else if (DeviceBroadcasts.ACTION_CONNECTED.equals(action)) {
                onConnectSuccess();
            }
        }
    };

    public void requestLocationPermission() {
        // RxPermissions asks for both permissions at once and emits a single value, true only when
        // all are granted; an error is just logged.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(
                        granted -> onLocationGranted(granted),
                        error -> Logger.e(error.toString())
                );
    }

    private void onLocationGranted(Boolean granted) throws Exception {
        onConnectSuccess();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // The help icon at the top right opens the blog page for key 0.
                MasterBlogActivity.start(this, AppUrls.getUrl("0"), true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_connected);

        registerReceivers();

        initViews();
        setupViews();

        initDeviceManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards the release against a manager that was never obtained.
        if (deviceManager != null)
            deviceManager.release();

        unregisterReceiver(connectionReceiver);
    }
}
