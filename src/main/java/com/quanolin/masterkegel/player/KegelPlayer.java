package com.quanolin.masterkegel.player;

import sensor.TrainingPart;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.utils.LogUtils;

import java.util.ArrayList;

/**
 * This class is a singleton implementation of a kegel player.
 */
public class KegelPlayer implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The single player. The static handler reads it, so while it is null a pending step message
     * does nothing.
     */
    private static KegelPlayer instance;
    /**
     * Every getInstance call replaces this, even when the instance already exists. The most recent
     * caller's context is used for sounds, preferences and the device manager.
     */
    private static Context appContext;

    private PlaybackListener listener;
    private static final int MODE_IDLE = 0;
    private static final int MODE_RUNNING = 1;
    private static final int MODE_STOPPED = 2;
    /**
     * Starts at MODE_IDLE because an int field defaults to 0. Only setMode changes it, and setMode
     * tells the listener.
     */
    private int mode;

    private static final String LOG_TAG = "a";

    /**
     * Steps are played in order by currentIndex. With an empty list, the first playNextStep
     * finishes at once and calls onFinished.
     */
    private ArrayList<TrainingPart> steps = new ArrayList<>();

    private SoundPool soundPool;
    // SoundPool ids of soundResIds
    private int[] soundIds;
    // raw sounds loaded into the SoundPool
    private int[] soundResIds = new int[]{R.raw.poolSoundFirst, R.raw.poolSoundSecond};

    /**
     * Index of the next step to play. playNextStep advances it right after scheduling a step, so
     * while step 0 is running this is already 1.
     */
    private int currentIndex;

    private static final int MSG_STEP_DONE = 1;
    /**
     * Handler() binds to the looper of the thread that first loads this class, so that thread must
     * have a looper.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STEP_DONE:
                    KegelPlayer player = instance;
                    if (player != null) {
                        // Each MSG_STEP_DONE plays the next step, which schedules the one after
                        // it. The chain ends when the index runs past the last step.
                        player.playNextStep();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private MediaPlayer mediaPlayer;
    private boolean soundEnabled;

    /**
     * Set on the first player and on each step's player in playNextStep. The listener must be set
     * before this can fire.
     */
    private final MediaPlayer.OnCompletionListener clipCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            listener.onStepCompleted();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    };

    private KegelPlayer() {
        mediaPlayer = new KegelMediaPlayer();
        mediaPlayer.setOnCompletionListener(clipCompletion);

        // Holds up to 50 streams on the music stream. load returns ids at once, while the sounds
        // finish loading in the background.
        soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[soundResIds.length];
        for (int index = 0; index < soundIds.length; index++) {
            soundIds[index] = soundPool.load(appContext, soundResIds[index], 10);
        }

        // Read once here. The preference listener registered below keeps it current.
        soundEnabled = isSoundSwitchOn();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * @return true if sound is turned on
     */
    private boolean isSoundSwitchOn() {
        String soundSwitch = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_SOUNDSWITCH);
        // The stored value must be a decimal integer, and only 1 means on. For example, "0" or "2"
        // both mean off.
        int intSoundSwitch = Integer.parseInt(soundSwitch);
        return (intSoundSwitch == 1);
    }

    private int getMode() {
        return mode;
    }

    private void setMode(int mode) {
        // Only a real change notifies, so repeated stop calls report once. The listener must
        // already be set.
        if (getMode() != mode) {
            this.mode = mode;
            listener.onModeChanged();
        }
    }

    /**
     * Callbacks for handling kegel playback.
     */
    public interface PlaybackListener {
        void onModeChanged();

        void onSoundStart();

        void onSqueezeStart();

        void onReleaseStart();

        void onContractStart();

        void onRestPhase();

        void onStepCompleted();

        /**
         * finished the last step
         */
        void onFinished();
    }

    /**
     * plays the next step and schedules the one after it
     */
    private void playNextStep() {
        if (currentIndex < steps.size()) {
            TrainingPart step = steps.get(currentIndex);
            if (step != null) {
                /* callbacks for the start of different phase */
                if (step.type == TrainingPart.E_PART_HOLD) {
                    listener.onContractStart();
                } else if (step.type == TrainingPart.E_PART_END) {
                    listener.onRestPhase();
                }

                // The previous step's player is released before a new one is created, so only one
                // clip plays at a time.
                if (soundEnabled) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    LogUtils.logInfo(LOG_TAG, "KegelPlayer_113-->startPlay: " + step.soundRes);
                    // create gives null on failure. The step then has no sound, but its timer and
                    // vibration still run.
                    mediaPlayer = MediaPlayer.create(appContext, step.soundRes);
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(clipCompletion);
                        if (!mediaPlayer.isPlaying()) {
                            LogUtils.logDebug(LOG_TAG, "start play.");
                            mediaPlayer.start();
                            listener.onSoundStart();
                        }
                    }
                }

                /* callbacks for the start of different phase */
                if (step.type == TrainingPart.E_PART_CONTRACT) {
                    listener.onSqueezeStart();
                    KegelBleDeviceManager deviceManager = KegelBleDeviceManager.getInstance(appContext);
                    deviceManager.startVibe();
                } else if (step.type == TrainingPart.E_PART_RELAX) {
                    listener.onReleaseStart();
                    KegelBleDeviceManager.getInstance(appContext).startVibeWithStrength(0);
                } else {
                    KegelBleDeviceManager.getInstance(appContext).startVibeWithStrength(0);
                }

                // Steps advance on a timer of duration seconds, not when the audio ends. For
                // example, a duration of 5 gives 5000 ms.
                Message message = new Message();
                message.what = MSG_STEP_DONE;
                message.arg1 = step.type;
                messageHandler.sendMessageDelayed(message, step.duration * 1000);
            }
            currentIndex++;
        } else {
            // Past the last step, audio is released before the reset. The mode is idle and
            // vibration is zero by the time onFinished runs.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            resetPlayback();
            listener.onFinished();
        }
    }

    /**
     * get time for remaining steps
     *
     * @return remaining time
     */
    public int getRemainTime() {
        // Sums the durations, in seconds, from currentIndex to the end; null steps count 0. For
        // example, with durations 5, 3, 4 and currentIndex 1, the result is 7.
        int time = 0;

        int size = steps.size();
        if (currentIndex < size) {
            for (int index = currentIndex; index < size; index++) {
                TrainingPart step = steps.get(index);
                if (step != null) {
                    time += step.duration;
                }
            }
        }
        LogUtils.logDebug(LOG_TAG, "getRemainTime, time:" + time);
        return time;
    }

    /**
     * get time for current step
     *
     * @return time of current step
     */
    public int getStepTime() {
        // Duration of the step at currentIndex, or 0 when the index is past the end or the step is
        // null.
        int time = 0;

        int size = steps.size();
        if (currentIndex < size) {
            TrainingPart step = steps.get(currentIndex);
            if (step != null) {
                time = step.duration;
            }
        }
        LogUtils.logDebug(LOG_TAG, "getStepTime, time:" + time);
        return time;
    }

    public boolean isIdle() {
        return (getMode() == MODE_IDLE);
    }
    public boolean isRunning() {
        return (getMode() == MODE_RUNNING);
    }

    /**
     * Stops audio, the pending step and vibration, but keeps currentIndex. start then continues
     * from the step after the one that was stopped.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setMode(MODE_STOPPED);
        messageHandler.removeMessages(MSG_STEP_DONE);

        KegelBleDeviceManager.getInstance(appContext).startVibeZero();
    }

    /**
     * Plays the step at currentIndex immediately, from 0 after a reset or further on after stop.
     */
    public void start() {
        setMode(MODE_RUNNING);

        playNextStep();
    }

    /**
     * Checks if the sound switch of sound changes
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Stored preference keys carry the "KegelConfig_" prefix in front of the config key name.
        if (key.equals("KegelConfig_" + ConfigStore.ConfigKey.KEGELCONFIG_SOUNDSWITCH)) {
            soundEnabled = isSoundSwitchOn();
        }
    }

    /**
     * Resets playback and stops listening for preference changes.
     */
    public void release() {
        // Does the same as resetPlayback, and also stops following the sound switch, so
        // soundEnabled keeps its last value.
        currentIndex = 0;

        setMode(MODE_IDLE);
        messageHandler.removeMessages(MSG_STEP_DONE);

        KegelBleDeviceManager.getInstance(appContext).startVibeZero();

        SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * should be set at first.
     *
     * @param listener a @see PlaybackListener instance
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Loads steps according to course, section and day.
     *
     * @param course  course id
     * @param section section id
     * @param day     day id
     */
    public void loadSteps(int course, int section, int day) {
        // -1 for course or section means there is nothing to load, and the current steps are kept.
        // day is passed on unchecked.
        if ((course != -1) && (section != -1)) {
            steps = CourseDataManager.getInstance().buildSequence(appContext, course, section, day);
        }
    }

    /**
     * reset the playback, including index and mode
     */
    public void resetPlayback() {
        // The mode goes to idle before pending steps are dropped and vibration is set to zero.
        currentIndex = 0;
        setMode(MODE_IDLE);
        messageHandler.removeMessages(MSG_STEP_DONE);
        KegelBleDeviceManager.getInstance(appContext).startVibeZero();
    }

    /**
     * singleton
     *
     * @param context application context
     * @return the singleton instance
     */
    public static KegelPlayer getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new KegelPlayer();
        }
        return instance;
    }
}
