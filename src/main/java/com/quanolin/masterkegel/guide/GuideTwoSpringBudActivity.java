/*
 * Plays the second guide screen as a chain of view animations in which each step's end listener
 * shows the next view and starts its animation, so the steps run in the order the listeners set.
 * The person fades in, the device slides in from the left, and the first line and first text slide
 * in from the right. Both then slide back out after a one-second hold. The device drifts
 * down-right and is swapped for a second device image, then the second line and text slide in from
 * the left before the step button appears. The shared deviceManager decides the button label and,
 * on click, whether to open the next guide screen or record the guide as completed and grant a
 * reward.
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

import com.quanolin.masterkegel.settings.ConfigStore;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.rewards.RewardManager;
import com.quanolin.masterkegel.ui.KegelMainActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.DensityUtils;
import com.quanolin.masterkegel.widget.IncludeView;

public class GuideTwoSpringBudActivity extends BaseActivity implements View.OnClickListener {

    private IncludeView includeHead;
    private Button stepButton;
    private KegelBleDeviceManager deviceManager;
    /**
     * Reassigned by every step. After the first text finishes, the line-out and text-out steps
     * both write it, so it holds whichever of those two was created last.
     */
    private Animation currentAnimation; //当前动画
    private ImageView peopleImage; //人物图片imageview
    private ImageView deviceImage; //灌注笔图片imageview
    private ImageView line1Image;
    private TextView text1View;
    private ImageView line2Image;
    private TextView text2View;
    private ImageView device2Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_two_spring_bud);
        deviceManager = KegelBleDeviceManager.getInstance(GuideTwoSpringBudActivity.this);
        includeHead = findViewById(R.id.include_head);
        // The next layout uses the same handler as the step button, so it works at once, even
        // before the animation chain has reached the button.
        findViewById(R.id.rl_two_next).setOnClickListener(this);
        includeHead.setStepString(getResources().getString(R.string.guideStep2));
        includeHead.setContentString(getResources().getString(R.string.guideStepText2));
        includeHead.setActivity(this);
        includeHead.getBackView().setOnClickListener(new View.OnClickListener() {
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
        // Only the person starts visible. Every other animated view is made visible just before
        // its own animation starts, so nothing shows ahead of its turn.
        peopleImage.setVisibility(View.VISIBLE);
        fadePeopleIn(peopleImage);
    }

    //人物淡入，结束后显示灌注笔
    private void fadePeopleIn(ImageView imgview) {
        // Fades from fully transparent to opaque over 700 ms. Its end listener starts the device
        // slide.
        currentAnimation = new AlphaAnimation(0.0f, 1.0f);
        currentAnimation.setDuration(700);
        imgview.startAnimation(currentAnimation);

        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deviceImage.setVisibility(View.VISIBLE);
                slideDeviceIn(deviceImage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //灌注笔从左侧滑入，结束后显示第一条线
    private void slideDeviceIn(ImageView imageview) {
        // Starts KegelMainActivity.screenWidth to the left of the device's layout position and
        // reaches it in 500 ms, the only 500 ms step in the chain.
        currentAnimation = new TranslateAnimation(-KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(500);
        imageview.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line1Image.setVisibility(View.VISIBLE);
                slideLineOneIn(line1Image);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //第一条线滑入
    private void slideLineOneIn(ImageView imageview) {
        // Slides in from one screenWidth to the right of the line's layout position over 700 ms.
        currentAnimation = new TranslateAnimation(KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        imageview.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text1View.setVisibility(View.VISIBLE);
                slideTextOneIn(text1View);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //第一个文本滑入，结束后第一条线和第一个文本滑出
    private void slideTextOneIn(TextView text) {
        currentAnimation = new TranslateAnimation(KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        text.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both exits start together with the same 700 ms duration and 1000 ms offset, so
                // the line and text leave in step. Only the line's end listener continues the
                // chain; the text's end listener just hides the text.
                slideLineOneOut(line1Image);
                hideTextOne(text1View);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //line 1 out
    private void slideLineOneOut(ImageView img) {
        // Holds for 1000 ms, then slides right by screenWidth. A view animation does not move the
        // view itself, so the end listener sets it GONE to keep it from snapping back into place.
        currentAnimation = new TranslateAnimation(0, KegelMainActivity.screenWidth, 0, 0);
        currentAnimation.setDuration(700);
        currentAnimation.setStartOffset(1000);
        img.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line1Image.setVisibility(View.GONE);
                slideDeviceOut(deviceImage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //灌注笔out
    private void slideDeviceOut(ImageView image) {
        // Moves the device 150 dp right and 100 dp down, with both distances converted to pixels
        // by DensityUtils.dipToPx.
        currentAnimation = new TranslateAnimation(0, DensityUtils.dipToPx(getApplicationContext(), 150), 0, DensityUtils.dipToPx(getApplicationContext(), 100));
        currentAnimation.setDuration(700);
        image.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the images in the same callback. The moved device would otherwise snap
                // back to its start position when the animation ends, so it is hidden and the
                // second device image is shown instead.
                device2Image.setVisibility(View.VISIBLE);
                deviceImage.setVisibility(View.GONE);
                line2Image.setVisibility(View.VISIBLE);
                slideLineTwoIn(line2Image);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //第二条线
    private void slideLineTwoIn(ImageView imageview) {
        // The second line and the second text both enter from the left, mirroring the first pair,
        // which entered from the right.
        currentAnimation = new TranslateAnimation(-KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        imageview.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text2View.setVisibility(View.VISIBLE);
                slideTextTwoIn(text2View);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //第二个文本滑入，结束后显示button
    private void slideTextTwoIn(TextView text) {
        currentAnimation = new TranslateAnimation(-KegelMainActivity.screenWidth, 0, 0, 0);
        currentAnimation.setDuration(700);
        text.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button appears only after the last animation. When the manager reports no
                // more guide steps, its label is replaced with the guideStepTWO2 text.
                stepButton.setVisibility(View.VISIBLE);
                if (!deviceManager.hasMoreGuideSteps()) {
                    stepButton.setText(getResources().getString(R.string.guideStepTWO2));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirrors slideLineOneOut for the first text: it waits 1000 ms, slides right by screenWidth,
     * and then ends GONE. It does not continue the chain.
     */
    private void hideTextOne(TextView text) {
        currentAnimation = new TranslateAnimation(0, KegelMainActivity.screenWidth, 0, 0);
        currentAnimation.setDuration(700);
        currentAnimation.setStartOffset(1000);
        text.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text1View.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_two_next:
            case R.id.guide_two_step: {
                // Uses the same check as the button label. With more steps it opens
                // GuideThreeActivity with a right-to-left slide.
                if (deviceManager.hasMoreGuideSteps()) {
                    Intent intent = new Intent(GuideTwoSpringBudActivity.this, GuideThreeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
                } else {
                    // With no further steps, the guide is recorded as completed by saving the
                    // string "true" under KEGELCONFIG_GUIDE_COMPLETED, and REWARD_21 is granted.
                    ConfigStore configStore = new ConfigStore();
                    configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_GUIDE_COMPLETED, "true");
                    RewardManager.getInstance().grantReward(RewardManager.REWARD_21);
                }
                // Runs in both branches, so this screen is closed either way. The completion
                // branch starts no new screen here.
                finish();
            }
            break;
        }
    }
}
