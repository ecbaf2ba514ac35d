/*
 * Runs a vibration-pattern screen with six modes. Tapping a mode button starts a six-second
 * sliding animation on that mode's strip. Each animation cycle drives a Handler that steps through
 * that mode's row of patterns every 250 ms and sends the device a strength derived from the
 * slider. Animation callbacks post MSG_ANIM_START, which starts the tick loop and schedules
 * MSG_STOP and MSG_ANIM_END; all of these share frameIndex, selectedIndex, running and stopPending
 * on the main thread. While the screen is off, delayed handler messages take over restarting and
 * ending cycles. Per-mode flags are kept in SharedPreferences and the slider value in ConfigStore.
 */
package com.quanolin.masterkegel.bodybuilding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.player.KegelPlayer;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.masterkegel.widget.ConfirmDialog;

//娱乐
public class EntertainMentActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener {
    private static final String TAG = EntertainMentActivity.class.getSimpleName();
    /**
     * Used as the delay between a wave animation starting and the vibration starting, and as the
     * length of the panel sliding in and out.
     */
    private final static int ANIM_DURATION_MS = 1000;
    /**
     * Milliseconds between pattern steps; each MSG_TICK sends one byte of the selected row and
     * re-posts itself after this delay.
     */
    private static final int FRAME_DELAY = 250;
    /**
     * Handler message codes; handleMessage shows how each one advances or ends a cycle.
     */
    private final static int MSG_TICK = 1;
    private final static int MSG_ANIM_START = 2;
    private final static int MSG_PROGRESS = 3;
    private final static int MSG_STOP = 4;
    private final static int MSG_ANIM_END = 5;
    // Pattern levels; 70 and 100 are scaled by the current strength
    private static final byte F0 = 0;
    private static final byte F70 = 70;
    private static final byte F100 = 100;
    private KegelPlayer player;
    private SeekBar strengthBar;
    /**
     * Per-mode flags loaded from and saved to SharedPreferences under the keys angel, drum,
     * breath, wave, jelly and ballet; the code only ever stores 1, and an absent key reads as 0.
     */
    private int angelLevel = 0;
    private int drumLevel = 0;
    private int breathLevel = 0;
    private int waveLevel = 0;
    private int jellyLevel = 0;
    private int balletLevel = 0;
    /**
     * Tap count on the current mode button: odd starts the mode and even stops it. It is reset to
     * 0 when another mode is chosen or when an animation ends with running false.
     */
    private int tapCount = 0;

    private ImageView angelButton;
    private ImageView drumButton;
    private ImageView breathButton;
    private ImageView waveButton;
    private ImageView jellyButton;
    private ImageView balletButton;

    private ImageView angelState;
    private ImageView drumState;
    private ImageView breathState;
    private ImageView waveState;
    private ImageView jellyState;
    private ImageView balletState;

    private ImageView angelAnimView;
    private ImageView drumAnimView;
    private ImageView breathAnimView;
    private ImageView waveAnimView;
    private ImageView jellyAnimView;
    private ImageView balletAnim;


    private TextView angelCount;
    private TextView drumCount;
    private TextView breathCount;
    private TextView waveCount;
    private TextView jellyCount;
    private TextView balletCount;

    private RelativeLayout panel;

    /**
     * The most recent wave animation from createWaveAnimation; it is null until a mode first
     * starts, and it is only cancelled on paths reached after that.
     */
    private Animation currentAnimation;

    /**
     * Holds the view id of the active mode button, or 0 before any mode is picked;
     * handleAnimationEnd uses it to choose which strip to animate again.
     */
    private int selectedId = 0;/*选中*/

    /**
     * Position in the selected pattern row. Each tick increments it before use, so after a click
     * resets it to 0, the first byte sent is index 1 and index 0 plays only after wrap-around.
     */
    private int frameIndex = 0;
    /**
     * Slider value from 0 to 100, read from ConfigStore at start and written back in onDestroy;
     * computePower scales pattern bytes with it.
     */
    private int strength;
    /**
     * Row of patterns to play, set in onClick: 0 angel, 1 drum, 2 breath, 3 wave, 4 jelly, 5
     * ballet.
     */
    private int selectedIndex = 0;/*选中模式*/
    /**
     * True while a mode is started; handleAnimationEnd loops the wave animation only when this is
     * set.
     */
    private boolean running = false;
    /**
     * Set once ticking has started in a cycle. The next animation end or mode change then stops
     * the tick loop and zeroes the device, and the next MSG_ANIM_START stops the old loop before
     * starting a new one.
     */
    private boolean stopPending = false;
    private ImageView backButton;
    /**
     * One row per mode, indexed by selectedIndex. Each row has its own length and the tick wraps
     * at that length, so every byte lasts one 250 ms step.
     */
    private static final byte[][] patterns = {
            {F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70, F70},
            {F0, F0, F70, F70, F0, F70, F70, F0, F70, F70, F0, F70, F70, F0, F70, F70, F0, F70, F70, F0, F70, F70, F0, F70, F70},
            {F0, F0, F0, F70, F0, F70, F0, F70, F0, F70, F0, F70, F0, F70, F0, F70, F0, F70, F0, F70, F0, F70},
            {F0, F70, F0, F70, F0, F70, F70, F70, F0, F70, F0, F70, F0, F70, F70, F70, F0, F70, F0, F70, F0, F70, F70, F70},
            {F0, F0, F70, F0, F70, F0, F70, F100, F100, F70, F0, F70, F0, F70, F0, F70, F100, F100, F70, F0, F70, F0, F70, F0, F70, F100, F100, F70},
            {F0, F0, F70, F0, F70, F0, F70, F0, F70, F70, F70, F70, F0, F70, F0, F70, F0, F70, F0, F70, F70, F70, F70}
    };
    /**
     * Bounds for the minus and plus buttons: strength moves by 10 and is clamped to 0..100.
     */
    private final static int ENTERTAINMENTCONFIG_MAX_STRENGTH = 100;
    private final static int ENTERTAINMENTCONFIG_STEP_STRENGTH = 10;
    /**
     * While this is false, taps on the jelly state icon return without changing jelly's flag.
     */
    private boolean jellyUnlocked = false;

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main thread's looper; all messages run there alongside the UI callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    // Advances before sending and wraps to 0 at the end of the row; for a row of
                    // 20 bytes, frameIndex 19 becomes 20 and wraps to 0.
                    frameIndex = frameIndex + 1;
                    if (frameIndex >= patterns[selectedIndex].length) {
                        frameIndex = 0;
                    }
                    // Sends 0 for an F0 byte and a scaled power for F70 or F100, then re-posts the
                    // tick, so the loop runs until stopDevice removes MSG_TICK.
                    KegelBleDeviceManager.getInstance(EntertainMentActivity.this)
                            .startVibeWithStrength(computePower(patterns[selectedIndex][frameIndex]));
                    handler.sendEmptyMessageDelayed(MSG_TICK, FRAME_DELAY);
                    break;
                case MSG_ANIM_START:
                    // Posted one second after a wave animation starts; if a previous cycle is
                    // still ticking, stopDevice clears it first. The MSG_STOP posted here fires
                    // after one full animation length and acts only while the screen is off.
                    startTicking(stopPending);
                    stopPending = true;
                    sendEmptyMessageDelayed(MSG_STOP, animDuration);
                    break;
                case MSG_STOP:
                    // While the screen is on, onAnimationEnd calls handleAnimationEnd, so this
                    // message is ignored; while the screen is off, the cycle ends here.
                    if (!screenOn)
                        handleAnimationEnd();
                    break;
                case MSG_PROGRESS:
                    // Reapplies to the bar, on the handler thread, the strength that
                    // onProgressChanged just recorded.
                    strengthBar.setProgress(strength);
                    break;
                case MSG_ANIM_END:
                    // Takes the place of MSG_ANIM_START while the screen is off:
                    // handleAnimationEnd posts it one second after restarting the animation, and
                    // it restarts ticking and schedules the next MSG_STOP.
                    if (!screenOn) {
                        startTicking(stopPending);
                        stopPending = true;
                        sendEmptyMessageDelayed(MSG_STOP, animDuration);
                    }
                    break;
            }
        }

    };
    /**
     * Starts true and is changed only by screenReceiver; it decides whether MSG_STOP and
     * MSG_ANIM_END act.
     */
    boolean screenOn = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; it only flips screenOn and does not
     * touch the running cycle.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
            }
            LogUtils.d(TAG, "screenReceiver screenOn = " + screenOn);
        }
    };

    /**
     * Writes one int to the app's private preferences file named after the package, the same file
     * loadPreferences reads; commit writes synchronously before returning.
     */
    private void savePreference(String key, int val) {
        String data_storage_name = getPackageName();
        SharedPreferences sp = getSharedPreferences(data_storage_name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    /**
     * Length of one wave animation and of the gap before MSG_STOP: 1000 * 6 = 6000 ms.
     */
    private int animDuration = ANIM_DURATION_MS * 6;

    /**
     * Starts the tick loop at once. When cancel is true, the previous tick loop and any pending
     * start are removed and the device is zeroed first, so a new loop does not stack on an old
     * one.
     */
    private void startTicking(boolean cancel) {

        if (cancel) {
            stopDevice();
        }
        handler.sendEmptyMessage(MSG_TICK);
    }

    /**
     * Stops the shared KegelPlayer only if it reports running, so a mode tap halts any playback
     * before vibration patterns begin.
     */
    private void stopPlayer() {
        if (player.isRunning()) {
            player.stop();
        }
    }

    /**
     * Removes pending MSG_ANIM_START and MSG_TICK but not MSG_STOP or MSG_ANIM_END, then sends
     * zero strength; frameIndex is left unchanged.
     */
    private void stopDevice() {
        handler.removeMessages(MSG_ANIM_START);
        handler.removeMessages(MSG_TICK);
        KegelBleDeviceManager.getInstance(this).startVibeZero();
    }

    /**
     * Must run after setContentView and before anything reads the views. It loads the flags first
     * so each count and state icon shows the saved value, wires every clickable view to onClick,
     * and restores strength.
     */
    private void initViews() {

        player = KegelPlayer.getInstance(getApplicationContext());
        loadPreferences();
        backButton = findViewById(R.id.R3);
        backButton.setOnClickListener(this);

        angelCount = findViewById(R.id.b1);
        // A flag of 0 shows "0" and icon M1; any other value shows the number and icon L1. The
        // same rule repeats for each mode below.
        angelCount.setText(angelLevel == 0 ? "0" : (angelLevel + ""));
        angelAnimView = findViewById(R.id.a1);
        angelButton = findViewById(R.id.Y0);
        angelButton.setOnClickListener(this);
        angelState = findViewById(R.id.Z0);
        angelState.setImageResource(angelLevel == 0 ? R.mipmap.M1 : R.mipmap.L1);
        angelState.setOnClickListener(this);

        drumCount = findViewById(R.id.s5);
        drumCount.setText(drumLevel == 0 ? "0" : (drumLevel + ""));
        drumAnimView = findViewById(R.id.u5);
        drumButton = findViewById(R.id.t5);
        drumButton.setOnClickListener(this);
        drumState = findViewById(R.id.r5);
        drumState.setImageResource(drumLevel == 0 ? R.mipmap.M1 : R.mipmap.L1);
        drumState.setOnClickListener(this);

        breathCount = findViewById(R.id.X1);
        breathCount.setText(breathLevel == 0 ? "0" : (breathLevel + ""));
        breathAnimView = findViewById(R.id.W1);
        breathButton = findViewById(R.id.U1);
        breathButton.setOnClickListener(this);
        breathState = findViewById(R.id.V1);
        breathState.setImageResource(breathLevel == 0 ? R.mipmap.M1 : R.mipmap.L1);
        breathState.setOnClickListener(this);

        waveCount = findViewById(R.id.Ak);
        waveCount.setText(waveLevel == 0 ? "0" : (waveLevel + ""));
        waveAnimView = findViewById(R.id.zk);
        waveButton = findViewById(R.id.xk);
        waveButton.setOnClickListener(this);
        waveState = findViewById(R.id.yk);
        waveState.setImageResource(waveLevel == 0 ? R.mipmap.M1 : R.mipmap.L1);
        waveState.setOnClickListener(this);

        jellyCount = findViewById(R.id.w8);
        jellyCount.setText(jellyLevel == 0 ? "0" : (jellyLevel + ""));
        jellyAnimView = findViewById(R.id.v8);
        jellyButton = findViewById(R.id.t8);
        jellyButton.setOnClickListener(this);
        jellyState = findViewById(R.id.u8);
        jellyState.setImageResource(jellyLevel == 0 ? R.mipmap.M1 : R.mipmap.L1);
        jellyState.setOnClickListener(this);

        balletCount = findViewById(R.id.x1);
        balletCount.setText(balletLevel == 0 ? "0" : (balletLevel + ""));
        balletAnim = findViewById(R.id.w1);
        balletButton = findViewById(R.id.u1);
        balletButton.setOnClickListener(this);
        balletState = findViewById(R.id.v1);
        balletState.setImageResource(balletLevel == 0 ? R.mipmap.M1 : R.mipmap.L1);
        balletState.setOnClickListener(this);

        strengthBar = findViewById(R.id.gf);
        ConfigStore mConfigStore = new ConfigStore();
        // Integer.valueOf throws NumberFormatException if the stored string is not a whole number.
        strength = Integer.valueOf(mConfigStore.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_ENTERTAINMENT_STRENGTH));
        // Set before the listener is attached, so restoring the saved value does not go through
        // onProgressChanged.
        strengthBar.setProgress(strength);
        strengthBar.setOnSeekBarChangeListener(seekListener);
        ImageView reduceStrength = findViewById(R.id.H3);
        reduceStrength.setOnClickListener(this);

        ImageView addStrength = findViewById(R.id.E3);
        addStrength.setOnClickListener(this);

        panel = findViewById(R.id.G3);
        // The control panel stays hidden until a mode starts and slides it in.
        panel.setVisibility(View.GONE);
    }

    /**
     * Fires for every wave animation, including restarts from handleAnimationEnd; panel slides
     * have no listener and never get here. Example with the screen on: a tap at 0 ms starts a 6000
     * ms animation, ticking starts at 1000 ms, the animation ends at 6000 ms and stops ticking,
     * and the next cycle resumes about one second after it starts.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        handler.sendEmptyMessageDelayed(MSG_ANIM_START, ANIM_DURATION_MS);
        LogUtils.d(TAG, "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handleAnimationEnd();
    }

    /**
     * End-of-cycle step shared by onAnimationEnd and, with the screen off, by MSG_STOP. When
     * running, it posts MSG_ANIM_END and starts a fresh wave animation on the selected strip. When
     * not running, it only resets tapCount so the next tap of any mode starts that mode.
     */
    private void handleAnimationEnd() {
        LogUtils.d(TAG, "aniEnd " + running);
        if (running == false) {
            tapCount = 0;
        } else {
            handler.sendEmptyMessageDelayed(MSG_ANIM_END, ANIM_DURATION_MS);
            if (selectedId == R.id.Y0) {
                angelAnimView.startAnimation(createWaveAnimation());
            } else if (selectedId == R.id.t5) {
                drumAnimView.startAnimation(createWaveAnimation());
            } else if (selectedId == R.id.U1) {
                breathAnimView.startAnimation(createWaveAnimation());
            } else if (selectedId == R.id.xk) {
                waveAnimView.startAnimation(createWaveAnimation());
            } else if (selectedId == R.id.t8) {
                jellyAnimView.startAnimation(createWaveAnimation());
            } else if (selectedId == R.id.u1) {
                balletAnim.startAnimation(createWaveAnimation());
            }
        }
        // Runs after the restart branch, so each cycle ends with the tick loop removed and zero
        // strength sent; the next cycle's start message resumes ticking.
        if (stopPending) {
            stopDevice();
            stopPending = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        LogUtils.d(TAG, "onAnimationRepeat");
    }

    /**
     * Reads the six per-mode flags, defaulting to 0 when a key is absent; initViews calls it
     * before setting counts and icons.
     */
    private void loadPreferences() {
        String data_storage_name = getPackageName();
        SharedPreferences sp = getSharedPreferences(data_storage_name, Activity.MODE_PRIVATE);
        angelLevel = sp.getInt("angel", 0);
        drumLevel = sp.getInt("drum", 0);
        breathLevel = sp.getInt("breath", 0);
        waveLevel = sp.getInt("wave", 0);
        jellyLevel = sp.getInt("jelly", 0);
        balletLevel = sp.getInt("ballet", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.G0);
        initViews();
        // When no device is connected the screen still loads, but the dialog's only button closes
        // the activity.
        if (!KegelBleDeviceManager.getInstance(this).isDeviceConnected()) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.B9));
            builder.setNote(getResources().getString(R.string.O3));
            builder.setPositiveButton(getResources().getString(R.string.o4), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EntertainMentActivity.this.finish();
                }
            });
            builder.create().show();
        }

        // Screen state decides whether handler messages or animation callbacks end and restart
        // cycles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Slides the strip from its place to one parent width to the right over animDuration. The
     * later AccelerateInterpolator replaces the linear one set before it, and the listener routes
     * start and end events to this activity.
     */
    private Animation createWaveAnimation() {
        currentAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        LinearInterpolator lin = new LinearInterpolator();
        currentAnimation.setInterpolator(lin);
        currentAnimation.setDuration(animDuration);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(this);
        return currentAnimation;
    }

    /**
     * Maps a pattern byte to a device strength: across strength 0..100, F70 gives 30..70 and F100
     * gives 30..100. Example with strength 50: F70 gives 50*40/100+30 = 50 and F100 gives
     * 50*70/100+30 = 65. F0 and any other byte pass through unchanged.
     */
    protected int computePower(int bytevalue) {
        switch (bytevalue) {
            case F70:
                return (strength * 40) / 100 + 30;
            case F100:
                return (strength * 70) / 100 + 30;
            default:
                return bytevalue;
        }
    }


    /**
     * Keeps strength in step with the bar, whether the user moved it or the plus and minus buttons
     * called setProgress; the new value applies from the next tick.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            strength = progress;
            LogUtils.d(TAG, "onProgressChanged progress = " + strength);
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    };

    /**
     * Restores the idle icon on each mode button; used when a second tap stops a mode.
     */
    private void resetButtonIcons() {
        angelButton.setImageResource(R.mipmap.o0);
        drumButton.setImageResource(R.mipmap.X);
        breathButton.setImageResource(R.mipmap.c0);
        waveButton.setImageResource(R.mipmap.g0);
        jellyButton.setImageResource(R.mipmap.k0);
        balletButton.setImageResource(R.mipmap.o0);
    }


    /**
     * Hides every strip so that only the one about to animate is shown.
     */
    private void hideAllAnimViews() {
        angelAnimView.setVisibility(View.GONE);
        drumAnimView.setVisibility(View.GONE);
        breathAnimView.setVisibility(View.GONE);
        waveAnimView.setVisibility(View.GONE);
        jellyAnimView.setVisibility(View.GONE);
        balletAnim.setVisibility(View.GONE);
    }

    /**
     * Uses the tapCount parity set in onClick. Even stops the running mode, clears its animation,
     * zeroes the device if ticking and slides the panel down by its own height. Odd starts the
     * wave animation on targetAnim and slides the panel up into view. On the first tap tapCount is
     * 1, so the start branch runs and currentAnimation exists before any later cancel.
     */
    private void toggleAnimation(ImageView targetAnim) {
        if (tapCount % 2 == 0) {
            running = false;
            currentAnimation.cancel();
            targetAnim.clearAnimation();
            hideAllAnimViews();
            resetButtonIcons();
            // Removed here so that a start posted by onAnimationStart within the last second does
            // not restart ticking after the stop.
            handler.removeMessages(MSG_ANIM_START);
            if (stopPending) {
                stopDevice();
                stopPending = false;
            }
            panel.setVisibility(View.GONE);
            Animation newAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            newAnim.setDuration(ANIM_DURATION_MS);
            panel.startAnimation(newAnim);
        } else {
            running = true;
            hideAllAnimViews();
            targetAnim.setVisibility(View.VISIBLE);
            targetAnim.startAnimation(createWaveAnimation());
            panel.setVisibility(View.VISIBLE);
            Animation newAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            newAnim.setDuration(ANIM_DURATION_MS);
            panel.startAnimation(newAnim);
        }
    }


    /**
     * Undoes the mode whose button id is previousId before another mode takes over: it stops that
     * mode's animation, hides its strip, restores its button icon and zeroes the device if
     * ticking. An id of 0 or any non-mode id matches nothing, so the back-button path does nothing
     * when no mode was picked.
     */
    private void resetOtherSelections(int previousId) {
        if (previousId == R.id.Y0) {
            running = false;
            currentAnimation.cancel();
            angelAnimView.clearAnimation();
            angelAnimView.setVisibility(View.GONE);
            angelButton.setImageResource(R.mipmap.o0);
            if (stopPending) {
                stopDevice();
                stopPending = false;
            }
        } else if (previousId == R.id.t5) {
            running = false;
            currentAnimation.cancel();
            drumAnimView.clearAnimation();
            drumAnimView.setVisibility(View.GONE);
            drumButton.setImageResource(R.mipmap.X);
            if (stopPending) {
                stopDevice();
                stopPending = false;
            }
        } else if (previousId == R.id.U1) {
            running = false;
            currentAnimation.cancel();
            breathAnimView.clearAnimation();
            breathAnimView.setVisibility(View.GONE);
            breathButton.setImageResource(R.mipmap.X);
            if (stopPending) {
                stopDevice();
                stopPending = false;
            }
        } else if (previousId == R.id.xk) {
            running = false;
            currentAnimation.cancel();
            waveAnimView.clearAnimation();
            waveAnimView.setVisibility(View.GONE);
            waveButton.setImageResource(R.mipmap.X);
            if (stopPending) {
                stopDevice();
                stopPending = false;
            }
        } else if (previousId == R.id.t8) {
            running = false;
            currentAnimation.cancel();
            jellyAnimView.clearAnimation();
            jellyAnimView.setVisibility(View.GONE);
            jellyButton.setImageResource(R.mipmap.X);
            if (stopPending) {
                stopDevice();
                stopPending = false;
            }
        } else if (previousId == R.id.u1) {
            running = false;
            currentAnimation.cancel();
            balletAnim.clearAnimation();
            balletAnim.setVisibility(View.GONE);
            balletButton.setImageResource(R.mipmap.X);
            if (stopPending) {
                stopDevice();
                stopPending = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reset on every click, including strength and state taps, so the next tick of the current
        // row restarts at index 1.
        frameIndex = 0;
        if (v.getId() == R.id.Y0) {
            stopPlayer();
            selectedIndex = 0;
            // Switching from a different mode first tears that mode down and resets tapCount, so
            // the following increment makes it 1 and this mode starts; tapping the same mode again
            // makes the count even and stops it.
            if (selectedId != R.id.Y0 && selectedId != 0) {
                resetOtherSelections(selectedId);
                tapCount = 0;
            }
            selectedId = R.id.Y0;
            tapCount++;
            toggleAnimation(angelAnimView);
            updateToggleIcon(angelButton);
        } else if (v.getId() == R.id.t5) {
            stopPlayer();
            selectedIndex = 1;
            if (selectedId != R.id.t5 && selectedId != 0) {
                resetOtherSelections(selectedId);
                tapCount = 0;
            }
            selectedId = R.id.t5;
            tapCount++;
            toggleAnimation(drumAnimView);
            updateToggleIcon(drumButton);
        } else if (v.getId() == R.id.U1) {
            stopPlayer();
            selectedIndex = 2;
            if (selectedId != R.id.U1 && selectedId != 0) {
                resetOtherSelections(selectedId);
                tapCount = 0;
            }
            selectedId = R.id.U1;
            tapCount++;
            toggleAnimation(breathAnimView);
            updateToggleIcon(breathButton);
        } else if (v.getId() == R.id.xk) {
            stopPlayer();
            selectedIndex = 3;
            if (selectedId != R.id.xk && selectedId != 0) {
                resetOtherSelections(selectedId);
                tapCount = 0;
            }

            selectedId = R.id.xk;
            tapCount++;
            toggleAnimation(waveAnimView);
            updateToggleIcon(waveButton);
        } else if (v.getId() == R.id.t8) {
            stopPlayer();
            selectedIndex = 4;
            if (selectedId != R.id.t8 && selectedId != 0) {
                resetOtherSelections(selectedId);
                tapCount = 0;
            }
            selectedId = R.id.t8;
            tapCount++;
            toggleAnimation(jellyAnimView);
            updateToggleIcon(jellyButton);
        } else if (v.getId() == R.id.u1) {
            stopPlayer();
            selectedIndex = 5;
            if (selectedId != R.id.u1 && selectedId != 0) {
                resetOtherSelections(selectedId);
                tapCount = 0;
            }
            selectedId = R.id.u1;
            tapCount++;
            toggleAnimation(balletAnim);
            updateToggleIcon(balletButton);
        } else if (v.getId() == R.id.Z0) {
            // A state tap only sets the flag to 1 and saves it; no path here sets it back to 0.
            angelState.setImageResource(R.mipmap.L1);
            angelLevel = 1;
            angelCount.setText((angelLevel) + "");
            savePreference("angel", angelLevel);
        } else if (v.getId() == R.id.r5) {
            drumState.setImageResource(R.mipmap.L1);
            drumLevel = 1;
            drumCount.setText((drumLevel) + "");
            savePreference("drum", drumLevel);
        } else if (v.getId() == R.id.V1) {
            breathState.setImageResource(R.mipmap.L1);
            breathLevel = 1;
            breathCount.setText((breathLevel) + "");
            savePreference("breath", breathLevel);
        } else if (v.getId() == R.id.yk) {
            waveState.setImageResource(R.mipmap.L1);
            waveLevel = 1;
            waveCount.setText((waveLevel) + "");
            savePreference("wave", waveLevel);
        } else if (v.getId() == R.id.u8) {
            if (!jellyUnlocked) return;
            jellyState.setImageResource(R.mipmap.L1);
            jellyLevel = 1;
            jellyCount.setText((jellyLevel) + "");
            savePreference("jelly", jellyLevel);
        } else if (v.getId() == R.id.v1) {
            balletState.setImageResource(R.mipmap.L1);
            balletLevel = 1;
            balletCount.setText((balletLevel) + "");
            savePreference("ballet", balletLevel);
        } else if (v.getId() == R.id.R3) {
            // Tears down the active mode and zeroes the device before closing; onDestroy then
            // saves strength.
            resetOtherSelections(selectedId);
            stopDevice();
            finish();
        } else if (v.getId() == R.id.H3) {
            // Example: strength 5 minus 10 gives -5, which is clamped to 0; setProgress then
            // reports 0 through seekListener.
            strength -= ENTERTAINMENTCONFIG_STEP_STRENGTH;
            strength = strength >= 0 ? strength : 0;
            strengthBar.setProgress(strength);
        } else if (v.getId() == R.id.E3) {
            // Example: strength 95 plus 10 gives 105, which is clamped to 100.
            strength += ENTERTAINMENTCONFIG_STEP_STRENGTH;
            strength = strength > ENTERTAINMENTCONFIG_MAX_STRENGTH ? ENTERTAINMENTCONFIG_MAX_STRENGTH : strength;
            strengthBar.setProgress(strength);
        }
    }

    /**
     * Follows toggleAnimation's parity: even shows icon X for a stopped mode, odd shows Y for a
     * started one.
     */
    private void updateToggleIcon(ImageView button) {
        if (tapCount % 2 == 0) {
            button.setImageResource(R.mipmap.X);
        } else {
            button.setImageResource(R.mipmap.Y);
        }
    }

    /**
     * Clears running so a late animation end does not restart the wave, stops ticking, saves
     * strength for the next visit and unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        running = false;
        stopDevice();
        LogUtils.d(TAG, "onDestroy()");
        ConfigStore mConfigStore = new ConfigStore();
        mConfigStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_ENTERTAINMENT_STRENGTH, String.valueOf(strength));
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key zeroes the device and removes pending ticks before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopDevice();
        }
        return super.onKeyDown(keyCode, event);
    }
}
