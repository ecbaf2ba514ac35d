package com.quanolin.masterkegel.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.masterkegel.settings.ConfigStore;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.rewards.RewardManager;
import com.quanolin.masterkegel.ui.KegelMainActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.DensityUtils;
import com.quanolin.masterkegel.widget.IncludeView;

public class GuideTwoActivity extends BaseActivity implements View.OnClickListener {


    private IncludeView headView;
    // animation
    private ImageView peopleImage;
    private ImageView deviceImage;
    private ImageView device2Image;
    private ImageView line1Image;
    private TextView text1View;
    private ImageView line2Image;
    private TextView text2View;
    private Button stepButton;


    private KegelBleDeviceManager deviceManager;

    /**
     * Holds the most recently created animation; each method creates, starts and attaches its
     * listener to it before any other step can replace it, since all calls run on the main thread.
     */
    private Animation currentAnimation;

    private void slideInDevice(final ImageView img) {

        currentAnimation = new TranslateAnimation(0 - KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(500);
        img.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line1Image.setVisibility(View.VISIBLE);
                slideInLine1(line1Image);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Moves the image 102 dp right and 102 dp down over 700 ms; the animation does not keep the
     * moved position, so at the end deviceImage is hidden and device2Image is shown instead.
     */
    private void moveDevice(final ImageView img) {
        currentAnimation = new TranslateAnimation(0, DensityUtils.dp2px(getApplicationContext(), 102), 0, DensityUtils.dp2px(getApplicationContext(), 102));
        currentAnimation.setDuration(700);
        img.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                device2Image.setVisibility(View.VISIBLE);
                deviceImage.setVisibility(View.GONE);
                line2Image.setVisibility(View.VISIBLE);
                slideInLine2(line2Image);
            }
        });

    }

    private void slideOutLine1(final ImageView img) {
        currentAnimation = new TranslateAnimation(0, KegelMainActivity.screenWidth, 0, 0);
        currentAnimation.setDuration(700);
        currentAnimation.setStartOffset(1000);
        img.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line1Image.setVisibility(View.GONE);
                moveDevice(deviceImage);
            }
        });

    }

    /**
     * Fades the image from transparent to opaque over 700 ms and then brings in the device.
     */
    private void fadeInPeople(final ImageView imgview) {


        currentAnimation = new AlphaAnimation(0, 1);
        currentAnimation.setDuration(700);

        imgview.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deviceImage.setVisibility(View.VISIBLE);
                slideInDevice(deviceImage);
            }
        });

    }

    private void slideInLine1(final ImageView img) {
        currentAnimation = new TranslateAnimation(KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        img.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text1View.setVisibility(View.VISIBLE);
                slideInText1(text1View);
            }
        });
    }

    private void slideInLine2(final ImageView img) {
        currentAnimation = new TranslateAnimation(0 - KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        img.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text2View.setVisibility(View.VISIBLE);
                slideInText2(text2View);

            }
        });

    }

    private void slideInText1(final TextView text1) {

        currentAnimation = new TranslateAnimation(KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        text1.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideOutLine1(line1Image);
                slideOutText1(text1View);

            }
        });
    }

    /**
     * Last step of the chain: text 2 slides in from the left, then the step button appears.
     */
    private void slideInText2(final TextView text2) {

        currentAnimation = new TranslateAnimation(0 - KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        text2.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                stepButton.setVisibility(View.VISIBLE);
                // Only the disconnected case changes the label; when connected, the button keeps
                // its layout text.
                if (!deviceManager.isConnected()) {
                    stepButton.setText(getResources().getString(R.string.guideStepTWO2));
                }
            }
        });
    }

    /**
     * Runs alongside slideOutLine1 with the same timing; its end only hides text 1.
     */
    private void slideOutText1(final TextView text1) {

        currentAnimation = new TranslateAnimation(0, KegelMainActivity.screenWidth, 0, 0);
        currentAnimation.setDuration(700);
        currentAnimation.setStartOffset(1000);
        text1.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text1View.setVisibility(View.GONE);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_two);

        deviceManager = KegelBleDeviceManager.getInstance(this);
        headView = findViewById(R.id.include_head);
        findViewById(R.id.rl_two_next).setOnClickListener(this);


        headView.setStepString(getResources().getString(R.string.guideStep2));
        headView.setContentString(getResources().getString(R.string.guideStepText2));
        headView.setActivity(this);
        headView.getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        stepButton = findViewById(R.id.guide_two_step);
        stepButton.setOnClickListener(this);
        peopleImage = findViewById(R.id.guide2_people_img);
        deviceImage = findViewById(R.id.guide2_device_img);
        line1Image = findViewById(R.id.guide2_line_1);
        text1View = findViewById(R.id.guide2_text1);

        line2Image = findViewById(R.id.guide2_line_2);
        text2View = findViewById(R.id.guide2_text2);

        device2Image = findViewById(R.id.device2);

        peopleImage.setVisibility(View.VISIBLE);
        fadeInPeople(peopleImage);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_two_step:
            case R.id.rl_two_next:
                // With no connected device, step three is skipped and the guide is marked
                // completed with its reward here instead.
                if (deviceManager.isConnected()) {
                    Intent intent3 = new Intent(this, GuideThreeActivity.class);
                    startActivity(intent3);
                    overridePendingTransition(R.anim.activity_enter_right,R.anim.activity_exit_left);
                } else {

                    ConfigStore config = new ConfigStore();
                    config.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_GUIDE_COMPLETED, "true");
                    RewardManager.getInstance().grantReward(RewardManager.REWARD_21);
                }
                // Finishing on both paths means going back never returns to this step.
                finish();
                break;

            default:
                break;
        }
    }
}
