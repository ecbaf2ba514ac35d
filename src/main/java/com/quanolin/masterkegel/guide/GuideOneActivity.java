/*
 * Plays the first guide step as a chain of view animations, then routes to the right second step
 * for the connected device. onCreate sets up the header and click handlers and starts the chain
 * with a fade-in of the pose image. Each animation's end listener makes the next view visible and
 * starts its animation, until the next button appears. The shared animation field is replaced at
 * each link, so it always refers to the latest one. onClick reads the device manager and sub-type
 * set in onCreate to choose between three follow-on screens.
 */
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

import core.hardware.ble.device.GuideGifPaths;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.ui.KegelMainActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.IncludeView;

public class GuideOneActivity extends BaseActivity implements View.OnClickListener {
    private IncludeView headView;
    private Button nextButton;
    private ImageView poseImage, step1Image1, step1Image2;
    private TextView step1Text, step1Text2;
    /**
     * Holds whichever chain animation was started most recently; each helper overwrites it.
     */
    private Animation animation;
    private KegelBleDeviceManager deviceManager;
    private int subType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_one);

        headView = findViewById(R.id.include_head);
        // This container and nextButton share one handler, so the step can be left even before the
        // button becomes visible.
        findViewById(R.id.rl_one_next).setOnClickListener(this);

        headView.setStepString(getResources().getString(R.string.guideStep1));
        headView.setContentString(getResources().getString(R.string.guideStepText1));
        headView.setActivity(this);


        headView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        nextButton = findViewById(R.id.guide_one_step);

        nextButton.setOnClickListener(this);

        poseImage = findViewById(R.id.print_pose_img);
        step1Image1 = findViewById(R.id.print_step1_img1);
        step1Image2 = findViewById(R.id.print_step1_img2);
        step1Text = findViewById(R.id.print_step1_text);
        step1Text2 = findViewById(R.id.print_step1_text2);

        poseImage.setVisibility(View.VISIBLE);

        // Starts the chain: pose fade-in, image 2 from the left, text 2 from the right, image 1
        // from the left, text 1 from the right, then the button. Five steps of 700 ms put the
        // button on screen about 3.5 s after creation.
        fadeInPose(poseImage);



        // Read after the chain starts; onClick is the only user and needs both values.
        deviceManager = KegelBleDeviceManager.getInstance(this);
        subType = deviceManager.getSubType();

    }

    /**
     * Fades the view from transparent to opaque over 700 ms, then hands off to the second image's
     * slide.
     */
    private void fadeInPose(ImageView imgview) {
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(700);
        imgview.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                step1Image2.setVisibility(View.VISIBLE);
                slideInStep1Image2(step1Image2);
            }
        });
    }

    private void slideInStep1Image1(ImageView imgview) {
        // Starts one screen width to the left and slides to the view's layout position; the text
        // helpers use a positive width so the text comes in from the right.
        animation = new TranslateAnimation(-KegelMainActivity.screenWidth, 0, 0, 0);
        animation.setDuration(700);
        imgview.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                step1Text.setVisibility(View.VISIBLE);
                slideInText(step1Text);
            }
        });
    }

    private void slideInStep1Image2(ImageView imgview) {
        animation = new TranslateAnimation(-KegelMainActivity.screenWidth, 0, 0, 0);
        animation.setDuration(700);
        imgview.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                step1Text2.setVisibility(View.VISIBLE);
                slideInText2(step1Text2);
            }
        });
    }

    private void slideInText(TextView textView) {
        animation = new TranslateAnimation(KegelMainActivity.screenWidth, 0, 0, 0);
        animation.setDuration(700);
        textView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Last link of the chain: nothing further is started.
                nextButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void slideInText2(TextView textView) {
        animation = new TranslateAnimation(KegelMainActivity.screenWidth, 0, 0, 0);
        animation.setDuration(700);
        textView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                step1Image1.setVisibility(View.VISIBLE);
                slideInStep1Image1(step1Image1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_one_next:
            case R.id.guide_one_step:
                // New devices go to GuideNewDeviceTwoActivity with the sub-type passed along. For
                // other devices, sub-type 6 or any sub-type GuideGifPaths marks as spring-bud goes
                // to GuideTwoSpringBudActivity, and every other sub-type goes to GuideTwoActivity.
                // For example, a device that is not new with sub-type 6 opens
                // GuideTwoSpringBudActivity.
                if (deviceManager.isNewDevice()) {
                    GuideNewDeviceTwoActivity.start(this, subType);
                }else {
                    if (subType == 6 || GuideGifPaths.isSpringBudType(subType)) {
                        startActivity(new Intent(this, GuideTwoSpringBudActivity.class));
                    } else {
                        startActivity(new Intent(this, GuideTwoActivity.class));
                    }
                }

                overridePendingTransition(R.anim.activity_enter_right,
                        R.anim.activity_exit_left);
                // Reached after each of the three launches, so the transition and finish apply to
                // every route.
                this.finish();
                break;

            default:
                break;
        }
    }

}
