/*
 * Runs the first guide screen for a new device: it shows a tip animation, then after a delay swaps
 * in a second animation with a live pressure bar and a button to continue. onCreate reads the
 * device sub-type, warns if the device is not connected, builds the views and starts a two-second
 * timer, then registers a receiver that turns sensor broadcasts into seek-bar progress. The timer
 * callback, the receiver and onDestroy share the gifDrawable and timerDisposable fields, and
 * onDestroy tears down what onCreate set up. Tapping the animation or the button leaves for
 * GuideOneActivity.
 */
package com.quanolin.masterkegel.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.hardware.ble.device.DeviceBroadcasts;
import core.hardware.ble.device.GuideGifPaths;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.ConfirmDialogs;
import com.quanolin.masterkegel.widget.IncludeView;
import com.quanolin.masterkegel.widget.VerticalSeekBar;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuideNewDeviceOneActivity extends BaseActivity implements View.OnClickListener{
    private IncludeView headView;
    private VerticalSeekBar seekBar;
    private GifImageView gifView;
    private GifDrawable gifDrawable;
    private TextView sensorInfoText;
    private Button zeroStepButton;
    /**
     * Last sensor reading as a percentage of the device's maximum, written only by sensorReceiver.
     */
    private int progress;
    private KegelBleDeviceManager deviceManager;
    /**
     * Device sub-type read in onCreate; it picks which GIF resources GuideGifPaths returns, so it
     * must be set before initViews runs.
     */
    private int subType;
    /**
     * Handle on the two-second timer, kept so onDestroy can cancel it before the callback reaches
     * views of a destroyed activity.
     */
    private Disposable timerDisposable;

    private void initViews() {
        headView = findViewById(R.id.include_head);
        gifView = findViewById(R.id.gif_view);
        seekBar = findViewById(R.id.press_value);
        sensorInfoText = findViewById(R.id.tv_sensor_info);
        zeroStepButton = findViewById(R.id.guide_zero_step);
        zeroStepButton.setOnClickListener(this);
        gifView.setOnClickListener(this);

        headView.setStepString(getResources().getString(R.string.guidebeigntitle));
        headView.setContentString(getResources().getString(R.string.guidebeignsubtitle));
        headView.setActivity(this);
        headView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        sensorInfoText.setText(getResources().getString(R.string.guidebeigntip1));


        // If the first GIF fails to load, the error is only logged, gifDrawable stays null and no
        // animation shows until the timer swaps one in.
        try {
            gifDrawable = new GifDrawable(getResources(), GuideGifPaths.getZeroTipGif(subType));
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Waits two seconds on the computation scheduler, then delivers on the main thread because
        // the callback animates and changes views.
        timerDisposable = Flowable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Fades the GIF out over 800 ms and back in over 800 ms; playSequentially
                        // starts the fade-in only after the fade-out ends, so the swap below
                        // happens about 2.8 s after setup, while the view is fully transparent.
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator gifAnimatorOut = ObjectAnimator.ofFloat(gifView, "alpha", 1f, 0f).setDuration(800);
                        ObjectAnimator gifAnimatorIn = ObjectAnimator.ofFloat(gifView, "alpha", 0f, 1f).setDuration(800);
                        gifAnimatorIn.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // The new drawable is set on the view before the old one is
                                // recycled, so the view never holds a recycled drawable; on
                                // IOException the old GIF stays both shown and in the field.
                                try {
                                    GifDrawable oldDrawable = gifDrawable;
                                    gifDrawable = new GifDrawable(getResources(), GuideGifPaths.getZeroStepGif(subType));
                                    gifView.setImageDrawable(gifDrawable);
                                    if (oldDrawable != null) {
                                        oldDrawable.recycle();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                sensorInfoText.setText(getResources().getString(R.string.guidebeigntip2));
                                // 显示调零按钮，显示进度条
                                zeroStepButton.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.VISIBLE);

                            }
                        });
                        animatorSet.playSequentially(gifAnimatorOut, gifAnimatorIn);
                        animatorSet.start();
                    }
                });


    }

    /**
     * Turns sensor broadcasts into seek-bar progress; it is registered in onCreate after
     * initViews, so seekBar already exists, and unregistered in onDestroy.
     */
    private BroadcastReceiver sensorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DeviceBroadcasts.ACTION_SENSOR_DATA_RECEIVED.equals(action)) {
                float data = intent.getFloatExtra("ACTION_SENSOR_DATA_RECEIVED_EXTRA_DATA", 0);
                int maxValue = deviceManager.getMaxSensorValue();
                // Multiplying by 1.0 makes this a double division instead of an integer one; for
                // example, data 37.5 with a maximum of 150 gives 0.25 × 100 = 25. The cast then
                // drops any fraction, so 49.9 becomes 49.
                progress = (int) (data * 1.0 / maxValue * 100);
                seekBar.setProgress(progress);
            }
            else if (DeviceBroadcasts.ACTION_SENSOR_ZEROED.equals(action)) {
                // After the device reports zeroing, the bar resets at once instead of waiting for
                // the next reading.
                seekBar.setProgress(0);

            }
        }
    };


    @Override
    public void onClick(View v) {
        // The GIF and the button lead to the same next step; any other id is ignored.
        int id = v.getId();
        switch (id) {
            case R.id.gif_view:
            case R.id.guide_zero_step:
                startActivity(new Intent(this, GuideOneActivity.class));
                overridePendingTransition(R.anim.activity_enter_right,
                        R.anim.activity_exit_left);
                // Finishing removes this screen, so going back from the next screen does not
                // return here.
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_new_device_one);
        deviceManager = KegelBleDeviceManager.getInstance(this);
        subType = deviceManager.getSubType();
        // If the device is not connected, the dialog is shown but the setup below still runs; the
        // activity closes only when the user confirms.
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
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceBroadcasts.ACTION_SENSOR_DATA_RECEIVED);
        intentFilter.addAction(DeviceBroadcasts.ACTION_SENSOR_STATE_CHANGED);
        intentFilter.addAction(DeviceBroadcasts.ACTION_SENSOR_ZEROED);
        registerReceiver(sensorReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with registerReceiver in onCreate. Disposing the timer stops a
        // pending callback, and recycling frees the native bitmap memory of whichever GIF is
        // current.
        unregisterReceiver(sensorReceiver);
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
        super.onDestroy();
    }

}
