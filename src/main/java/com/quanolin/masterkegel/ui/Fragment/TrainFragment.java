/*
 * Runs one training session by wiring the player's callbacks to this screen and the sensor
 * analysis. start() loads the steps for the saved course, level and day when the player is idle,
 * then hands control to the player. Each PlaybackListener callback goes through step(), which
 * records the phase in status and relax and restarts a one-second countdown that show() draws. The
 * sensor receiver reads those same two fields, so each reading is tagged with the phase set by the
 * latest callback. onResume attaches this fragment as the listener again, and onDestroyView stops
 * the countdown, unregisters the receiver and resets any playback still in progress.
 */
package com.quanolin.masterkegel.ui.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.broadcastreciver.LocalBroadcastHelper;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.dtos.SensorAnalyzeManager;
import com.quanolin.masterkegel.player.KegelPlayer;
import com.quanolin.masterkegel.settings.BleActions;
import com.quanolin.masterkegel.ui.CourseActivity;
import com.quanolin.masterkegel.ui.base.BaseFragment;

import java.util.Locale;

import app.ui.binding.TrainingBinding;

/**
 * Training tab: shows the current course, level and day (the course row opens CourseActivity),
 * and plays the course with KegelPlayer. While it runs, the trainer's readings go to
 * SensorAnalyzeManager, whose analysis is finished at the end and saved as a Records row.
 */
public class TrainFragment extends BaseFragment implements KegelPlayer.PlaybackListener {
    /**
     * Indexed by course; showCourse shows empty text when course is at or past the end of this
     * array.
     */
    private static final int[] COURSE_NAMES = {R.string.R1, R.string.W1, R.string.V1, R.string.S1, R.string.U1, R.string.T1};
    // DataAnalyzer's phases: 1 is dropped, 2 the get-ready holds, 3 + i the squeezes of frame i (up to 5).
    private static final int STATUS_IGNORED = 1, STATUS_READY = 2, STATUS_FRAME = 3, STATUS_LAST = 5;

    /**
     * Posts to the main looper, so tick touches the binding's views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TrainingBinding binding;
    private KegelPlayer player;
    /**
     * frame is set to -1 on a fresh start, so the first onContractStart makes it 0 and the first
     * squeeze gets phase STATUS_FRAME.
     */
    private int course, level, day, total, remain, stepTime, stepLeft, squeezes, frame, status = STATUS_IGNORED;
    private boolean relax;

    /**
     * Counts both timers down once a second and reposts itself. It stops only when step,
     * onModeChanged, onFinished or onDestroyView removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero, so a late step keeps showing 00:00 rather than a negative time,
            // e.g. remain 1 → 0 → 0.
            remain = Math.max(0, remain - 1);
            stepLeft = Math.max(0, stepLeft - 1);
            show();
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver sensorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A two-sided trainer's readings go to its side analyzers, any other's combined value to the default one.
            SensorAnalyzeManager analysis = SensorAnalyzeManager.getInstance();
            boolean sides = BleActions.ACTION_DTOS_SENSOR_DATA_RECEIVED.equals(intent.getAction());
            // Feeds nothing unless the player is running. The broadcast's kind must match the
            // device kind the analysis reports, so a two-sided trainer's combined broadcast is
            // dropped, and the reverse.
            if (player.isRunning() && sides == analysis.isDtosDevice(deviceId(), "train")) {
                if (sides) analysis.feedSensorValue(intent.getParcelableExtra(BleActions.EXTRA_SENSOR_DATA), status, relax);
                else analysis.feedDefaultAnalyzer((int) intent.getFloatExtra(BleActions.EXTRA_SENSOR_DATA, 0), status, relax);
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TrainingBinding.inflate(inflater, container, false);
        player = KegelPlayer.getInstance(requireContext().getApplicationContext());
        binding.rowOne.setOnClickListener(v -> startActivity(new Intent(getActivity(), CourseActivity.class)));
        binding.startButton.setOnClickListener(v -> start());
        // Pause acts only on a running player; an idle or stopped one is left alone.
        binding.pauseButton.setOnClickListener(v -> {
            if (player.isRunning()) player.stop();
        });
        binding.resetText.setOnClickListener(v -> {
            // After the reset, showCourse reloads the saved course, so the timer and totals go
            // back to the full course length.
            player.resetPlayback();
            showCourse();
        });
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        LocalBroadcastHelper.create(requireContext()).registerActions(sensorReceiver, BleActions.ACTION_SENSOR_DATA_RECEIVED,
                BleActions.ACTION_DTOS_SENSOR_DATA_RECEIVED);
        return binding.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setListener(this);
        // Only an idle player redraws the course; a paused or running session keeps its timers on
        // screen.
        if (player.isIdle()) showCourse();
    }

    @Override
    public void onDestroyView() {
        // Removed before binding is cleared, so a pending tick cannot touch a destroyed view.
        handler.removeCallbacks(tick);
        LocalBroadcastHelper.create(requireContext()).unregister(sensorReceiver);
        if (!player.isIdle()) player.resetPlayback();
        super.onDestroyView();
        binding = null;
    }

    /** The course and level saved by CourseIntroductionActivity, and the day of that level reached. */
    private void showCourse() {
        UserInfo user = UserInfoManager.getInstance().getDefaultUserInfo();
        course = user.getCurrentCourse();
        level = user.getCurrentLevel();
        // Counts completed days and is used 0-based: with 2 completed days the caption shows day
        // 3.
        day = DatabaseHelper.getInstance().getCourseLevelCompleteDays(user.getUuuId(), course, level);
        CourseDataManager data = CourseDataManager.getInstance();
        binding.valueOne.setText(course < COURSE_NAMES.length ? getString(COURSE_NAMES[course]) : "");
        binding.valueTwo.setText(getString(R.string.train_level_value, level + 1));
        binding.captionOne.setText(getString(R.string.train_day, day + 1, data.getLevelTotalDays(course, level)));
        // total and remain start equal, so the progress bar starts at 0.
        total = remain = data.getTotalDuration(course, level);
        binding.totalText.setText(getString(R.string.train_total, data.getTotalCount(course, level), clock(total)));
        binding.statusText.setText("");
        // A zero stepTime makes show() draw the circular bar at 0 instead of dividing by zero.
        squeezes = stepTime = stepLeft = 0;
        show();
    }

    private void start() {
        // A second tap while running is ignored. A paused player resumes without reloading, so the
        // squeeze count and frame carry over.
        if (player.isRunning()) return;
        player.setListener(this);
        if (player.isIdle()) {
            // The day picks the cues: day 0 gets a start and an end cue around every frame.
            player.loadSteps(course, level, day);
            SensorAnalyzeManager.getInstance().clearAnalyze();
            // Takes the length from the loaded steps rather than CourseDataManager, so the
            // progress bar matches what actually plays.
            total = remain = player.getRemainTime();
            squeezes = 0;
            frame = -1;
        }
        player.start();
    }

    /** A step starts; the player's index still points at it. */
    private void step(int name, int phase, boolean relaxing) {
        status = phase;
        relax = relaxing;
        stepTime = stepLeft = player.getStepTime();
        remain = player.getRemainTime();
        binding.statusText.setText(name);
        // Removing before posting leaves only one tick pending and lines up the one-second rhythm
        // with the start of the step.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        show();
    }

    private void show() {
        binding.timerText.setText(clock(remain));
        binding.countText.setText(String.valueOf(squeezes));
        // Integer percent: total 300 and remain 75 give 100*225/300 = 75.
        binding.progressBar.setProgress(total == 0 ? 0 : 100 * (total - remain) / total);
        // With stepTime 5 and stepLeft 2: 100*3/5 = 60.
        binding.circularSeekBar.setProgress(stepTime == 0 ? 0 : 100 * (stepTime - stepLeft) / stepTime);
        binding.circularSeekBar.setPointerProgressTextValues(stepLeft);
    }

    /** The trainer's vendor, type and sub-type (hex) and firmware, as the analysis names it. */
    private String deviceId() {
        KegelBleDeviceManager device = KegelBleDeviceManager.getInstance(requireContext());
        return String.format(Locale.US, "%x-%x-%x-%s",
                device.getVendor(), device.getDeviceType(), device.getDeviceSubType(), device.getFirmwareVersion());
    }

    private static String clock(int seconds) {
        // Minutes are not wrapped at 60: 125 gives "02:05" and 3600 gives "60:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onModeChanged() {
        // Running after a mode change shows the ready cue with the ignored phase, so readings are
        // dropped until the next contraction.
        if (player.isRunning()) {
            step(R.string.train_ready, STATUS_IGNORED, false);
        } else {
            handler.removeCallbacks(tick);
            if (!player.isIdle()) binding.statusText.setText(R.string.train_paused);
        }
    }

    @Override
    public void onContractStart() {
        // One frame per contraction start; frame decides which squeeze phase follows.
        frame++;
        step(R.string.train_ready, STATUS_READY, false);
    }

    @Override
    public void onSqueezeStart() {
        squeezes++;
        // Frame 0 gives phase 3, frame 1 gives 4, and frame 2 or later is capped at 5.
        step(R.string.train_squeeze, Math.min(STATUS_LAST, STATUS_FRAME + frame), false);
    }

    @Override
    public void onReleaseStart() {
        // Keeps the squeeze phase and sets relax, so readings taken while releasing count toward
        // the same frame.
        step(R.string.train_relax, status, true);
    }

    @Override
    public void onRestPhase() {
        step(R.string.train_rest, STATUS_IGNORED, false);
    }

    @Override
    public void onSoundStart() {
    }

    @Override
    public void onStepCompleted() {
    }

    @Override
    public void onFinished() {
        // The countdown stops before the analysis is finished, so the final timers stay as they
        // are.
        handler.removeCallbacks(tick);
        // Saves a Records row when readings were fed; UserInfoManager, PlantManager and
        // RewardManager react to it.
        SensorAnalyzeManager.getInstance().finishAnalyze(deviceId());
        // showCourse rereads the user and the completed days and clears the status text, so the
        // done text must be set after it.
        showCourse();
        binding.statusText.setText(R.string.train_done);
    }
}
