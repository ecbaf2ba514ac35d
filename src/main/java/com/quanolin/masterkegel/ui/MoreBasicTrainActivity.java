/*
 * Plays an intro where three flowers pop out from a common point and then fade one after another,
 * after which the left GIF appears and a four-page guide begins. Each page shows its image in the
 * top GIF and types its text into the bottom panel one character at a time on a background
 * TypingThread, which hands every display step to the main-thread handler. The fields text,
 * charIndex, typing and pageIndex are shared between that thread and the UI: showPage sets typing
 * to true to start a page, and typeNextChar sets it back to false once the last character is
 * shown. The previous and next buttons stay hidden while typing and move pageIndex within 0 to 3.
 */
package com.quanolin.masterkegel.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.ui.base.BaseActivity2;
import com.quanolin.masterkegel.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 基础训练引导页：花朵动画结束后逐页逐字显示说明文字
 */
public class MoreBasicTrainActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Message code the typing thread sends for each character step; handleMessage acts only on
     * this value.
     */
    private final static int MSG_TYPE_CHAR = 0x01;
    private RelativeLayout flowerLayout;

    private ImageView flowerOne;
    private ImageView flowerTwo;
    private ImageView flowerThree;
    private List<ImageView> flowers;
    private LinearLayout bottomLayout;
    private RelativeLayout bottomRightLayout;
    private RelativeLayout nextPopLayout;
    private RelativeLayout popWindow;
    private TextView bottomText;
    String text;
    private Button nextButton, previousButton;

    private GifImageView leftGif, topGif;
    private GifDrawable topGifDrawable,leftGifDrawable;

    /**
     * Length of the visible prefix of text; starting at 1 makes the first message show the first
     * character, and typeNextChar puts it back to 1 after each page.
     */
    int charIndex = 1;
    /**
     * Written on the main thread by showPage and read in the loop of TypingThread, so volatile
     * makes the change visible to that thread without a lock.
     */
    volatile boolean typing = true;
    private TypingThread typingThread;

    /**
     * Indexed by pageIndex alongside pageImageIds, so both arrays must keep the same length as the
     * four pages that onClick allows.
     */
    private int[] dialogTextIds={
            R.string.DialogOne,
            R.string.DialogTwo,
            R.string.DialogThree,
            R.string.DialogFour
    };
    private int[] pageImageIds={
            R.mipmap.pc_muscle,
            R.mipmap.pc_two,
            R.mipmap.pc_three,
            R.mipmap.pc_four
    };

    /**
     * Current guide page, kept between 0 and 3 by onClick and read by typeNextChar to decide which
     * navigation buttons to show.
     */
    private int pageIndex=0;

    /**
     * Runs on the main thread, so the typing thread never touches views directly; each message
     * hides both buttons and shows the first charIndex characters of text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_CHAR:
                    nextButton.setVisibility(View.GONE);
                    previousButton.setVisibility(View.GONE);
                    bottomText.setText(text.substring(0, charIndex));
                    break;
            }

        }
    };

    /**
     * Distance in pixels each flower travels from its start point in animateFlowerIn.
     */
    private int flowerRadius = 60;

    /**
     * Which flower the fade-out chain has reached; it only moves from 0 up to 2, and reaching 2
     * ends the chain.
     */
    private int flowerIndex = 0;

    /**
     * Fades and enlarges one flower over 300 ms; its end listener starts the next flower's fade,
     * so the three fades run strictly one after another before showLeftGif.
     */
    private void fadeOutFlower(View targetFlower) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(targetFlower, "alpha", 1f, 0f);
        ObjectAnimator scaleAniX = ObjectAnimator.ofFloat(targetFlower, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleAniY = ObjectAnimator.ofFloat(targetFlower, "scaleY", 1f, 1.5f);
        animatorSet.playTogether(alphaAni, scaleAniX, scaleAniY);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With flowerIndex at 0 this fades flower two, then flower three, and the end of
                // the third fade (flowerIndex 2) moves on to the GIF.
                if (flowerIndex != 2) {//处理序列动画,启动下一个动画
                    fadeOutFlower(flowers.get(++flowerIndex));
                } else {
                    showLeftGif();
                }
            }
        });
    }

    /**
     * All three flowers start this 300 ms animation at the same time, moving out by flowerRadius
     * in directions 120 degrees apart. For orderIndex 1 the angle gives sin 0.866 and cos -0.5, so
     * translateX is about 51.96 and translateY -30, and after the int cast and negation the flower
     * ends at translationX -51 and translationY 30; orderIndex 0 goes straight up to translationY
     * -60.
     */
    private void animateFlowerIn(View targetFlower, final int orderIndex) {//targetFlower 花朵，orderIndex 花朵ID
        final double angle = orderIndex * 2.0943952F;//每朵花间隔120度
        final double translateX = flowerRadius * Math.sin(angle);//位移动画
        final double translateY = flowerRadius * Math.cos(angle);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator moveAniX = ObjectAnimator.ofFloat(targetFlower, "translationX",0F, -(int) translateX);//位移动画
        ObjectAnimator scaleAniX = ObjectAnimator.ofFloat(targetFlower, "scaleX", 0f, 1f);
        ObjectAnimator scaleAniY = ObjectAnimator.ofFloat(targetFlower, "scaleY", 0f, 1f);
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(targetFlower, "alpha", 0f, 1f);
        ObjectAnimator moveAniY = ObjectAnimator.ofFloat(targetFlower, "translationY",0F, -(int) translateY);
        animatorSet.playTogether(moveAniX, scaleAniX, scaleAniY, alphaAni,moveAniY);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the flower with orderIndex 2 starts the fade chain, so the chain begins
                // once, from the flower at flowerIndex, which is still 0 here.
                if (orderIndex == 2) {
                    fadeOutFlower(flowers.get(flowerIndex));
                }
            }
        });
    }

    /**
     * Also pops the bottom panel, which starts the typing thread on first use; setting typing to
     * true makes the loop type this page's text from charIndex.
     */
    private void showPage(int pageIndex){
        showBottomPanel();
        typing=true;
        text=getResources().getString(dialogTextIds[pageIndex]);
        // The text view can scroll through long text, so its scroll is reset to make the new page
        // start at the top.
        bottomText.scrollTo(0,0);
        topGif.setImageResource(pageImageIds[pageIndex]);
        // The cast needs GifImageView to have decoded the resource as a GifDrawable.
        topGifDrawable = (GifDrawable) topGif.getDrawable();
        topGifDrawable.setLoopCount(1000);
        if(!topGifDrawable.isRunning()){
            topGifDrawable.start();
        }
        // The left GIF is stopped and rewound when a page finishes typing, so it is restarted here
        // for the new page.
        leftGifDrawable = (GifDrawable) leftGif.getDrawable();
        if(!leftGifDrawable.isRunning()){
            leftGifDrawable.start();
        }

    }

    /**
     * Runs on the typing thread: posts one display step, waits 200 ms, then advances. For text
     * "abc" the steps show "a", "ab", "abc"; when charIndex equals the length 3 the page is done,
     * the buttons are revealed, charIndex goes back to 1 and typing takes typingFlag, which stops
     * typing until the next showPage.
     */
    private void typeNextChar(int msgType,boolean typingFlag) {
        handler.sendEmptyMessage(msgType);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restoring the interrupt flag lets the while loop in TypingThread see it and end
            // after this step.
            Thread.currentThread().interrupt();
        }
        if (charIndex < text.length())
            charIndex++;
        else {
            // View changes must happen on the main thread, so the end-of-page work is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The next button stays invisible on the last page and the previous button on
                    // the first page, matching the bounds checked in onClick.
                    nextButton.setVisibility(pageIndex==3?View.INVISIBLE:View.VISIBLE);
                    previousButton.setVisibility(pageIndex==0?View.INVISIBLE:View.VISIBLE);
                    showNextBtnAnim(nextButton);
                    showNextBtnAnim(previousButton);
                    //当前Dialog结束，关闭Gif动图
                    if(leftGifDrawable.isRunning()){
                        leftGifDrawable.stop();
                        leftGifDrawable.seekTo(0);
                    }

                }
            });
            handler.removeCallbacks(new TypingThread());
            charIndex = 1;
            typing = typingFlag;
        }
    }

    class TypingThread extends Thread {
        @Override
        public void run() {
            super.run();
            // It types only while typing is true, and ends when onDestroy interrupts it.
            while (!isInterrupted()) {
                if (typing) {
                    typeNextChar(MSG_TYPE_CHAR,false);
                }
            }
        }
    }

    /**
     * Flowers animate in right after the views are found; the rest of the screen appears only when
     * the flower and fade chain ends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_basedcoach_activity);
        initViews();
        animateFlowerIn(flowerOne, 0);
        animateFlowerIn(flowerTwo, 1);
        animateFlowerIn(flowerThree, 2);

    }

    /**
     * 初始化View
     */
    public void initViews() {
        flowerLayout=findViewById(R.id.rl_flower);
        flowerOne = findViewById(R.id.flower_one);
        flowerTwo = findViewById(R.id.flower_two);
        flowerThree = findViewById(R.id.flower_three);
        flowers = new ArrayList<>();
        flowers.add(flowerOne);
        flowers.add(flowerTwo);
        flowers.add(flowerThree);
        bottomLayout = findViewById(R.id.more_basecoach_bottom);
        bottomRightLayout = findViewById(R.id.more_basecoach_bottom_right);
        nextPopLayout = findViewById(R.id.popwindow_next);
        popWindow = findViewById(R.id.popwindows);
        bottomText = findViewById(R.id.more_bottom_text);
        bottomText.setMovementMethod(ScrollingMovementMethod.getInstance());
        leftGif = findViewById(R.id.gif_left);
        topGif = findViewById(R.id.gif_top);
        previousButton = findViewById(R.id.previous_page);
        previousButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_page);
        nextButton.setOnClickListener(this);
        findViewById(R.id.more_basicdcoach_back_image).setOnClickListener(this);
    }

    /**
     * Slides the top image in from one screen width to the left; used when moving forward and when
     * the first page appears.
     */
    public void slideInFromLeft() {
        topGif.setVisibility(View.VISIBLE);
        AnimatorSet gifAni = new AnimatorSet();
        gifAni.playTogether(ObjectAnimator.ofFloat(topGif, "translationX", -DensityUtils.getScreenWidth(), 0f));
        gifAni.setDuration(500);
        gifAni.start();
    }

    /**
     * Mirror of slideInFromLeft, used when going back a page.
     */
    public void slideInFromRight() {
        topGif.setVisibility(View.VISIBLE);
        AnimatorSet gifAni = new AnimatorSet();
        gifAni.playTogether(ObjectAnimator.ofFloat(topGif, "translationX", DensityUtils.getScreenWidth(), 0f));
        gifAni.setDuration(500);
        gifAni.start();
    }

    /**
     * Pops the bottom panel over 500 ms; the typing thread is created only after the first pop
     * ends, and the null check keeps later calls from starting a second thread.
     */
    public void showBottomPanel() {
        bottomRightLayout.setVisibility(View.VISIBLE);
        AnimatorSet popAni = new AnimatorSet();
        popAni.playTogether(ObjectAnimator.ofFloat(popWindow, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(popWindow, "scaleX", 0f, 1.0f),
                ObjectAnimator.ofFloat(popWindow, "scaleY", 0f, 1.0f));
        popAni.setDuration(500);
        popAni.start();
        popAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (typingThread == null) {
                    typingThread = new TypingThread();
                    typingThread.start();
                }
            }
        });
    }

    /**
     * Ends the intro: hides the flowers, grows the left GIF in, and when that finishes shows the
     * current page and slides its image in from the left.
     */
    public void showLeftGif() {
        flowerLayout.setVisibility(View.GONE);
        leftGif.setVisibility(View.VISIBLE);
        AnimatorSet gifLeftAni = new AnimatorSet();
        gifLeftAni.playTogether(ObjectAnimator.ofFloat(leftGif, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(leftGif, "scaleX", 0.5f, 1.0f),
                ObjectAnimator.ofFloat(leftGif, "scaleY", 0.5f, 1.0f));
        gifLeftAni.setDuration(500);
        gifLeftAni.start();
        gifLeftAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showPage(pageIndex);
                showBottomPanel();
                slideInFromLeft();
            }
        });
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.more_basicdcoach_back_image:
                finish();
                break;
            case R.id.next_page:
               // Keeps pageIndex from passing 3, the last index of the page arrays.
               if(pageIndex!=3){//最后一页不执行icon切换逻辑
                   slideInFromLeft();
                   showPage(++pageIndex);
               }

                break;
            case R.id.previous_page:
                // Keeps pageIndex from dropping below 0.
                if(pageIndex!=0){//第一页不执行icon切换逻辑
                    slideInFromRight();
                    showPage(--pageIndex);
                }
                break;
        }
    }

    /**
     * Interrupting ends the typing thread's loop; the null checks cover a screen closed before the
     * thread or any page GIF was set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (typingThread != null) {
            typingThread.interrupt();
        }
        if (topGifDrawable != null) {
            topGifDrawable.reset();
        }
        if (leftGifDrawable != null) {
            leftGifDrawable.reset();
        }
    }

    /**
     * Grows a button in from nothing over 500 ms; called for both buttons when a page finishes,
     * including one just made invisible.
     */
    public void showNextBtnAnim(View targetbutton) {
        AnimatorSet popAni = new AnimatorSet();
        popAni.playTogether(ObjectAnimator.ofFloat(targetbutton, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(targetbutton, "scaleX", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(targetbutton, "scaleY", 0.0f, 1.0f));
        popAni.setDuration(500);
        popAni.start();
    }
}
