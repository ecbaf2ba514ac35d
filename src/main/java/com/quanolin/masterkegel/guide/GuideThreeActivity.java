/*
 * Runs the third guide step, where sensor readings broadcast by the device layer move a bird image
 * up and down and count presses. A press counts when the reading peaks at 150 or more and then
 * falls to 77 or less; after three counted presses the step button offers to finish the guide. All
 * timing goes through uiHandler: a 5-second msgShowContinue timer pauses the step and shows
 * pc_layout when no press is counted, a 2-second msgEndCooldown blocks counting right after a
 * press, and msgUpdateBird animates the bird and refreshes the message text. Three cloud images
 * loop by restarting their animation from each end callback. onCreate registers the receiver and
 * arms the first pause timer; onDestroy unregisters it and drops every pending message.
 */
package com.quanolin.masterkegel.guide;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolin.masterkegel.settings.ConfigStore;
import core.hardware.ble.device.DeviceBroadcasts;
import core.hardware.ble.device.GuideGifPaths;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.rewards.RewardManager;
import com.quanolin.masterkegel.ui.KegelMainActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.DensityUtils;
import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.masterkegel.widget.IncludeView;

import pl.droidsonroids.gif.GifImageView;

public class GuideThreeActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = GuideThreeActivity.class.getSimpleName();
    private Button stepButton;
    private IncludeView headView;
    private KegelBleDeviceManager deviceManager;


    private ImageView cloudImage1;
    private ImageView cloudImage2;
    private ImageView cloudImage3;

    private GifImageView birdNormalView;
    private GifImageView pcNormalView;

    private RelativeLayout pcLayout;


    private TextView messageText;

    /**
     * 0: guide running, pc_layout hidden; 1: paused, pc_layout shown
     */
    private int trainMode;

    /**
     * trainMode value while presses are being counted and the bird moves.
     */
    private final static int stateIdle = 0;

    /**
     * trainMode value after the pause prompt; handleSensorData stops counting and msgUpdateBird
     * does nothing while in this state.
     */
    private final static int statePaused = 1;

    /**
     * Peak a reading must reach, in the units of the broadcast sensor value, before a release can
     * count as a press.
     */
    private final static int targetStrength = 150;

    /**
     * Reading at or below which the sensor counts as released; it also re-arms the pause timer.
     */
    private final static int pressThreshold = 77;
    private boolean sensorActive;
    /**
     * Each cloud crossing takes a random time in this range, in milliseconds.
     */
    private final int cloudMinDuration = 9000;
    private final int cloudMaxDuration = 17000;

    /**
     * Random delay before each cloud crossing starts, in milliseconds.
     */
    private final int cloudMinOffset = 1000;
    private final int cloudMaxOffset = 3000;

    /**
     * Message codes for uiHandler: each cloud's done message hides that cloud and gives it a new
     * random image.
     */
    private final int msgCloud1Done = 1;
    private final int msgCloud2Done = 2;
    private final int msgCloud3Done = 3;
    private final int msgUpdateBird = 4;

    /**
     * Sent with a 5000 ms delay; if it fires before being removed, the step pauses and shows the
     * continue prompt.
     */
    private final int msgShowContinue = 5;

    /**
     * Sent 2000 ms after a counted press to allow counting again.
     */
    private final int msgEndCooldown = 6;

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgCloud1Done:
                    cloudImage1.setVisibility(View.GONE);
                    randomizeCloudImage(cloudImage1);
                    break;
                case msgCloud2Done:
                    cloudImage2.setVisibility(View.GONE);
                    randomizeCloudImage(cloudImage2);
                    break;
                case msgCloud3Done:
                    cloudImage3.setVisibility(View.GONE);
                    randomizeCloudImage(cloudImage3);
                    break;
                case msgUpdateBird:
                    // Paused: the bird stays put, the text is left alone, and the self-repost
                    // chain below stops.
                    if (trainMode == statePaused) {
                        break;
                    }
                    int duration = 500;
                    TranslateAnimation birdAnimation;
                    // Starts from where the previous update aimed, birdStartY, and moves to
                    // -birdMoveDistance, so a higher reading moves the bird further up.
                    birdAnimation = new TranslateAnimation(0f, 0f, birdStartY, -birdMoveDistance);
                    birdAnimation.setDuration(duration);
                    birdNormalView.startAnimation(birdAnimation);


                    // Remember this target as the start of the next update.
                    birdStartY = -birdMoveDistance;
                    // While the bird is raised, the message reposts itself, so updates keep
                    // running until a reading brings birdMoveDistance back to 0 or the step
                    // pauses.
                    if (birdMoveDistance != 0) {
                        uiHandler.sendEmptyMessage(msgUpdateBird);
                    }
                    // Three counted presses finish the step; removing the pending pause message
                    // keeps the pause prompt from replacing the finish button, and trainMode stays
                    // idle so a click on the button takes the finish branch in onClick.
                    if (pressCount >= 3) {
                        stepButton.setVisibility(View.VISIBLE);
                        skipText.setVisibility(View.GONE);
                        stepButton.setText(getResources().getString(R.string.guideStepComplete));
                        uiHandler.removeMessages(msgShowContinue);
                        messageText.setText(getResources().getString(R.string.guideStep3Text5));
                    } else {
                        if (pressCount == 2) {
                            messageText.setText(getResources().getString(R.string.guideStep3Text4));
                        } else if (pressCount == 1) {
                            messageText.setText(getResources().getString(R.string.guideStep3Text3));
                        } else {
                            messageText.setText(R.string.guideStep3Text1);
                        }
                    }
                    break;
                case msgShowContinue:
                    // Mirrors the pause branch of the skip click in onClick.
                    trainMode = statePaused;
                    stepButton.setText(getResources().getString(R.string.trainContinue));
                    pcLayout.setVisibility(View.VISIBLE);
                    stepButton.setVisibility(View.VISIBLE);
                    skipText.setVisibility(View.GONE);
                    messageText.setText(R.string.guideStep3Text2);
                    break;
                case msgEndCooldown:
                    inCooldown = false;
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * The broadcast of the sensor data
     *  Handling sensors brings data
     */
    private BroadcastReceiver sensorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {

            String action = i.getAction();
            LogUtils.d(TAG, "onReceive, action: " + action);
            if (DeviceBroadcasts.ACTION_SENSOR_DATA_RECEIVED.equals(action)) {
                // A missing extra reads as 0, which handleSensorData treats as a release.
                float sensorData = i.getFloatExtra("ACTION_SENSOR_DATA_RECEIVED_EXTRA_DATA", (float) 0);
                handleSensorData(sensorData);
            }
        }
    };

    /**
     * 50 dp in pixels, set in onCreate; the bird's rise stops this far short of the background
     * height.
     */
    private int offsetPx;

    /**
     * Example: readings 80, 160, 120, 70 raise peakValue to 160; at 70 (<= 77) with peak >= 150,
     * pressCount becomes 1, peakValue resets, counting is blocked for 2 s and the pause timer
     * restarts at 5 s. Readings taken during the cooldown or pause still move the bird.
     */
    private void handleSensorData(float sensorData){
        if (trainMode == stateIdle && !inCooldown) {
            if (sensorData > peakValue) {
                peakValue = sensorData;
            }

            if (sensorData <= pressThreshold) {
                // Released after reaching the target strength: count one press.
                if (peakValue >= targetStrength) {
                    pressCount++;

                    peakValue = 0;
                    inCooldown = true;
                    // Keeps at most one end-of-cooldown message pending.
                    if(!uiHandler.hasMessages(msgEndCooldown)){
                        uiHandler.sendEmptyMessageDelayed(msgEndCooldown, 2000);
                    }
                    if (uiHandler.hasMessages(msgShowContinue)) {
                        uiHandler.removeMessages(msgShowContinue);
                    }
                    // Each counted press restarts the 5-second pause timer; on the third press the
                    // bird update sent below removes it again.
                    uiHandler.sendEmptyMessageDelayed(msgShowContinue, 5000);
                } else if (pressCount < 3 && !uiHandler.hasMessages(msgShowContinue)) {
                    // Released without a counted press: start the pause timer again if none is pending.
                    uiHandler.sendEmptyMessageDelayed(msgShowContinue, 5000);
                }
            } else {
                // Still pressing: postpone the continue prompt.
                uiHandler.removeMessages(msgShowContinue);
            }
        }

        // Scales the reading to the device maximum and the background height: with max 300, height
        // 600 px and reading 150, the bird moves 300 px.
        int max =KegelBleDeviceManager.getInstance(this).getMaxSensorValue();
        birdMoveDistance = (int) ((double) sensorData * 1.0 / max * birdBgHeight);
        // Cap, so the bird never rises past birdBgHeight - offsetPx.
        if(birdMoveDistance >= birdBgHeight-offsetPx){
            birdMoveDistance = birdBgHeight-offsetPx;
        }
        // One pending bird update at a time; it reads the latest birdMoveDistance when it runs.
        if (!uiHandler.hasMessages(msgUpdateBird)) {
            uiHandler.sendEmptyMessage(msgUpdateBird);
        }
    }

    /**
     * True from a counted press until msgEndCooldown is handled; readings do not update peakValue
     * or count presses meanwhile.
     */
    private boolean inCooldown = false;
    /**
     * Counted presses; only ever incremented, so finishing needs three presses in this activity
     * instance.
     */
    private int pressCount = 0;

    /**
     * Pixel height of the bird background, read from a dimension in onCreate.
     */
    private int birdBgHeight = 0;

    private int birdMoveDistance = 0;
    /**
     * Y offset the next bird animation starts from, the previous target.
     */
    private int birdStartY = 0;

    /**
     * Highest reading since the last counted press.
     */
    private float peakValue = 0;

    Animation.AnimationListener cloud1Listener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            cloudImage1.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The done message runs after this restart, but the restarted crossing waits at least
            // 1000 ms before onAnimationStart shows the cloud again, so the cloud is hidden and
            // given a new image first.
            uiHandler.sendEmptyMessage(msgCloud1Done);
            startCloudAnimation(cloudImage1, R.id.cloudimage1);

        }
    };

    Animation.AnimationListener cloud2Listener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            cloudImage2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            uiHandler.sendEmptyMessage(msgCloud2Done);
            startCloudAnimation(cloudImage2, R.id.cloudimage2);

        }
    };

    Animation.AnimationListener cloud3Listener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            cloudImage3.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            uiHandler.sendEmptyMessage(msgCloud3Done);
            startCloudAnimation(cloudImage3, R.id.cloudimage3);

        }
    };
    private TextView skipText;

    /**
     * Example: with Math.random() returning 0.5 both times, duration is 9000 + 0.5 × 8000 = 13000
     * ms and the start offset is 1000 + 0.5 × 2000 = 2000 ms. The cloud travels from TO_X_OFFSET
     * px right of its layout position to one screen width left of it.
     */
    private void startCloudAnimation(ImageView cloudImage, int id) {

        long duration = Math.round(Math.random() * ((double) cloudMaxDuration - cloudMinDuration) + cloudMinDuration);
        long offsetduration = Math.round(Math.random() * ((double) cloudMaxOffset - cloudMinOffset) + cloudMinOffset);
        TranslateAnimation translate = new TranslateAnimation(
                0+TO_X_OFFSET, -KegelMainActivity.screenWidth, 0, 0);
        translate.setDuration(duration);
        translate.setStartOffset(offsetduration);

        cloudImage.startAnimation(translate);

        // The listener is chosen by view id so each end restarts the same cloud; an id outside the
        // three leaves no listener, and that cloud crosses only once.
        if (id == R.id.cloudimage1)
            translate.setAnimationListener(cloud1Listener);
        else if (id == R.id.cloudimage2)
            translate.setAnimationListener(cloud2Listener);
        else if (id == R.id.cloudimage3)
            translate.setAnimationListener(cloud3Listener);
    }



    /**
     * Starting X offset in pixels for each cloud crossing.
     */
    private final static int TO_X_OFFSET = 150;



    /**
     * Math.round(Math.random() * 2) yields 0, 1 or 2, with 1 twice as likely as each end value;
     * for example, 0.3 × 2 = 0.6 rounds to 1 and picks cloud2.
     */
    private void randomizeCloudImage(ImageView cloudImage) {
        final long random=Math.round(Math.random()*(3-1));
        switch ((int) random) {
            case 0:
                cloudImage.setImageResource(R.mipmap.cloud1);
                break;
            case 1:
                cloudImage.setImageResource(R.mipmap.cloud2);
                break;
            case 2:
                cloudImage.setImageResource(R.mipmap.cloud3);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_three);

        trainMode = stateIdle;

        deviceManager = KegelBleDeviceManager.getInstance(this);



        headView = findViewById(R.id.include_head);
        headView.setStepString(getResources().getString(R.string.guideStep3));
        headView.setContentString(getResources().getString(R.string.guideStepText3));
        headView.setActivity(this);
        headView.getBackView().setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        stepButton = findViewById(R.id.guide_three_step);
        birdBgHeight = getResources().getDimensionPixelOffset(R.dimen.bird_bg_height);
        offsetPx = DensityUtils.dp2px(this,50);

        cloudImage1 = findViewById(R.id.cloudimage1);
        cloudImage2 = findViewById(R.id.cloudimage2);
        cloudImage3 = findViewById(R.id.cloudimage3);

        birdNormalView = findViewById(R.id.bird_normalView);

        birdNormalView.setBackgroundResource(R.mipmap.bir_normal);

        pcLayout = findViewById(R.id.pc_layout);
        pcLayout.setVisibility(View.GONE);

        pcNormalView = findViewById(R.id.pc_normalView);

        // The animated image under pc_layout is picked from the connected device's type.
        pcNormalView.setBackgroundResource(GuideGifPaths.getGifResource(deviceManager.getDeviceType()));


        messageText = findViewById(R.id.guide3_message);
        // Lets long guide text scroll inside the message view.
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageText.setText(R.string.guideStep3Text1);



        cloudImage1.setVisibility(View.VISIBLE);
        cloudImage2.setVisibility(View.VISIBLE);
        cloudImage3.setVisibility(View.VISIBLE);

        startCloudAnimation(cloudImage1, R.id.cloudimage1);
        startCloudAnimation(cloudImage2, R.id.cloudimage2);
        startCloudAnimation(cloudImage3, R.id.cloudimage3);



        skipText = findViewById(R.id.skip);
        skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipText.setOnClickListener(this);


        if (deviceManager.isConnected()) {
            stepButton.setText(getResources().getString(R.string.guideStepTWO1));
        } else {
            stepButton.setText(getResources().getString(R.string.guideStepTWO2));
        }
        stepButton.setOnClickListener(this);


        // Arms the first pause timer: with no counted press within 5 s, the continue prompt
        // appears.
        uiHandler.sendEmptyMessageDelayed(msgShowContinue, 5000);


        // Listen for sensor data broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceBroadcasts.ACTION_SENSOR_DATA_RECEIVED);


        registerReceiver(sensorReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        // Unregistering and then clearing every pending message keeps cloud, bird and timer
        // messages from touching views after the activity is gone.
        unregisterReceiver(sensorReceiver);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.skip:
                trainMode = trainMode != stateIdle ? stateIdle : statePaused;
                if (trainMode == stateIdle) {
                    pcLayout.setVisibility(View.GONE);

                    messageText.setText(R.string.guideStep3Text1);
                    stepButton.setVisibility(View.INVISIBLE);

                    if (deviceManager.isConnected()) {
                        stepButton.setText(getResources().getString(R.string.guideStepTWO1));
                    } else {
                        stepButton.setText(getResources().getString(R.string.guideStepTWO2));
                    }
                } else if (trainMode == statePaused) {
                    stepButton.setText(getResources().getString(R.string.trainContinue));
                    pcLayout.setVisibility(View.VISIBLE);
                    stepButton.setVisibility(View.VISIBLE);
                    skipText.setVisibility(View.GONE);
                    messageText.setText(R.string.guideStep3Text2);
                }
                break;
            // In the idle state the button finishes the guide: it saves the completed flag, grants
            // the reward and closes. In the paused state it resumes counting and re-arms the
            // 5-second pause timer.
            case R.id.guide_three_step:
                if (trainMode == stateIdle) {

                    ConfigStore config = new ConfigStore();
                    config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_GUIDE_COMPLETED, "true");


                    RewardManager.getInstance().grantReward(RewardManager.REWARD_21);
                    finish();
                } else if (trainMode == statePaused) {

                    trainMode = stateIdle;
                    if (uiHandler.hasMessages(msgShowContinue)) {
                        uiHandler.removeMessages(msgShowContinue);
                    }
                    uiHandler.sendEmptyMessageDelayed(msgShowContinue, 5000);
                    pcLayout.setVisibility(View.GONE);
                    skipText.setVisibility(View.VISIBLE);
                    stepButton.setVisibility(View.INVISIBLE);
                    messageText.setText(R.string.guideStep3Text1);
                }
                break;
            default:
                break;
        }

    }

}
