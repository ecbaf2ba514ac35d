/*
 * Robolectric tests walk through the trainer guide screens while a FakeTrainer supplies pressure
 * set by the test. connect() resets AppHost, installs the fake and lets KegelBleDeviceManager scan
 * for it and connect; every test except the no-trainer one starts with it. Screens are chained
 * with next(), which reads the intent an activity started and opens its target with open(). Time
 * passes through run() instead of a plain idle, because step three posts work that would otherwise
 * keep the looper busy. squeeze() is one press and release, timed so that each press counts on its
 * own.
 */
package com.quanolin.masterkegel.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.device.ProductInfoActivity;
import com.quanolin.masterkegel.guide.*;
import com.quanolin.masterkegel.settings.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import kegeldevice.FakeTrainer;

/** J18: the trainer guide (GuideZero -> One -> Two -> Three) and the new-device guide, from the product screen. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    /** The guide chain with a sensor trainer: three full squeezes finish it and grant reward 21. */
    @Test
    public void guideChainEndsWithThreeSqueezesAndTheReward() {
        // Type 6, subtype 14 is the sensor trainer whose screens follow the chain GuideZero, One,
        // Two, Three.
        FakeTrainer trainer = connect(6, 14);
        Activity zero = next(product(), GuideZeroActivity.class);
        // With a trainer connected, step zero opens no connect dialog, unlike the no-trainer test.
        assertNull(ShadowDialog.getLatestDialog());
        trainer.setPressure(250f);
        run(300);
        // A pressure of 250 shows as 50 on the bar after 300 ms of app time.
        assertEquals(50, ((SeekBar) zero.findViewById(R.id.press_value)).getProgress());
        zero.findViewById(R.id.guide_zero_step).performClick();
        Activity one = next(zero, GuideOneActivity.class);
        // Step one needs about 4 s before its first text is on screen.
        run(4000);
        assertTrue(texts(one).contains(one.getString(R.string.guideStep1Text1)));
        one.findViewById(R.id.guide_one_step).performClick();
        Activity two = next(one, GuideTwoActivity.class);
        // After 7 s the step two button reads "Next".
        run(7000);
        assertEquals("Next", text(two, R.id.guide_two_step));
        two.findViewById(R.id.guide_two_step).performClick();
        GuideThreeActivity three = next(two, GuideThreeActivity.class);
        TextView button = three.findViewById(R.id.guide_three_step);
        // The button is checked as hidden before each squeeze, so it can only appear after the
        // third.
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.INVISIBLE, button.getVisibility());
            squeeze(trainer, 250f);
        }
        assertEquals(three.getString(R.string.guideStep3Text5), text(three, R.id.guide3_message));
        assertEquals(three.getString(R.string.guideStepComplete), text(three, R.id.guide_three_step));
        button.performClick();
        assertTrue(three.isFinishing());
        // Completion is stored both as a config flag and as reward 21 for the default user, and
        // reward 21 is passed on to the next screen.
        assertEquals("true", new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_GUIDE_COMPLETED));
        assertTrue(DatabaseHelper.getInstance().isRewardExist(UserInfoManager.getInstance().getDefaultUserInfo().getUuuId(), 21));
        assertEquals(21, shadowOf(three).getNextStartedActivity().getIntExtra("rewardId", 0));
    }

    /** Step three: 5 s without a squeeze pauses it; squeezes while paused or below the target are not counted. */
    @Test
    public void squeezeStepCountsOnlyFullSqueezesAndPauses() {
        FakeTrainer trainer = connect(6, 14);
        GuideThreeActivity three = open(GuideThreeActivity.class, null);
        // 5100 ms is just past the 5 s without a squeeze that pauses the step.
        run(5100);
        assertEquals(three.getString(R.string.guideStep3Text2), text(three, R.id.guide3_message));
        assertEquals(three.getString(R.string.trainContinue), text(three, R.id.guide_three_step));
        // A full squeeze while paused leaves the pause message in place, so it was not counted.
        squeeze(trainer, 250f);
        assertEquals(three.getString(R.string.guideStep3Text2), text(three, R.id.guide3_message));
        // The continue button ends the pause and shows the skip view.
        three.findViewById(R.id.guide_three_step).performClick();
        assertEquals(View.VISIBLE, three.findViewById(R.id.skip).getVisibility());
        // 120 is below the target, so the message stays at the first text.
        squeeze(trainer, 120f);
        assertEquals(three.getString(R.string.guideStep3Text1), text(three, R.id.guide3_message));
        // A full squeeze at 250 is counted and the message moves on, while the button stays
        // hidden.
        squeeze(trainer, 250f);
        assertEquals(three.getString(R.string.guideStep3Text3), text(three, R.id.guide3_message));
        assertEquals(View.INVISIBLE, three.findViewById(R.id.guide_three_step).getVisibility());
    }

    /** Without a trainer: step 0 asks to connect and closes; step two then completes the guide itself. */
    @Test
    public void withoutTrainerTheGuideEndsAtStepTwo() {
        AppHost.reset();
        // No connect() here, so no trainer is installed or connected.
        AppHost.phone(false);
        Activity zero = Robolectric.buildActivity(GuideZeroActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(zero.getString(R.string.connectMaster)));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(zero.isFinishing());
        // Step two is opened directly, as no step leads there from a closed step zero.
        Activity two = Robolectric.buildActivity(GuideTwoActivity.class).setup().get();
        run(7000);
        assertEquals(two.getString(R.string.guideStepTWO2), text(two, R.id.guide_two_step));
        two.findViewById(R.id.guide_two_step).performClick();
        // Exactly one activity is started, the reward screen with reward 21; the second read
        // confirms that step three does not follow.
        assertEquals(21, shadowOf(two).getNextStartedActivity().getIntExtra("rewardId", 0));
        assertNull(shadowOf(two).getNextStartedActivity());
        assertEquals("true", new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_GUIDE_COMPLETED));
    }

    /** A new-generation trainer (type 18) gets its own guide: GIF steps, then the shared step one, then step three. */
    @Test
    public void newDeviceGuideReachesTheSqueezeStep() {
        // Type 18 sends the product screen to the new-device guide instead of GuideZero.
        FakeTrainer trainer = connect(18, 1);
        GuideNewDeviceOneActivity one = next(product(), GuideNewDeviceOneActivity.class);
        View zeroButton = one.findViewById(R.id.guide_zero_step);
        assertEquals(View.INVISIBLE, zeroButton.getVisibility());
        // The step button starts hidden and is polled for up to 100 × 50 ms until it shows.
        for (int i = 0; i < 100 && zeroButton.getVisibility() != View.VISIBLE; i++) AppHost.idle(50);
        assertTrue(texts(one).contains(one.getString(R.string.guidebeigntip2)));
        trainer.setPressure(100f);
        run(300);
        // Any pressure above zero must move the bar; here 100 is set.
        assertTrue(((SeekBar) one.findViewById(R.id.press_value)).getProgress() > 0);
        zeroButton.performClick();
        Activity stepOne = next(one, GuideOneActivity.class);
        // From the shared step one, the next row leads to the new-device step two rather than
        // GuideTwoActivity.
        stepOne.findViewById(R.id.rl_one_next).performClick();
        GuideNewDeviceTwoActivity two = next(stepOne, GuideNewDeviceTwoActivity.class);
        assertTrue(texts(two).contains(two.getString(R.string.guideStep2Text1)));
        // One second of app time moves step two on to its second text.
        run(1000);
        assertTrue(texts(two).contains(two.getString(R.string.guideStep2Text2)));
        two.findViewById(R.id.guide2_step).performClick();
        next(two, GuideThreeActivity.class);
    }

    private static FakeTrainer connect(int type, int subType) {
        AppHost.reset();
        AppHost.phone(false);
        Application app = RuntimeEnvironment.getApplication();
        // Installs the fake with the given type and subtype; its pressure starts at zero so no
        // press is read during connection.
        FakeTrainer trainer = FakeTrainer.install(app, 0, type, subType);
        trainer.setPressure(0f);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        KegelBleDeviceManager manager = KegelBleDeviceManager.getInstance(app);
        manager.setCurMac(FakeTrainer.ADDRESS);
        // With scan-only off, finding the address makes the scan connect to it.
        manager.setScanOnly(false);
        manager.startScan(app);
        // Polls up to 100 × 50 ms for the connection; the assertion below fails the test if it
        // never comes.
        for (int i = 0; i < 100 && !manager.isConnected(); i++) AppHost.idle(50);
        assertTrue(manager.isConnected());
        return trainer;
    }

    /** The product screen's "Usage guide" row. */
    private static Activity product() {
        Activity info = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
        info.findViewById(R.id.guide).performClick();
        return info;
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Step three is not drawn: its clouds animate for ever, which Robolectric's looper would play without end. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The lifecycle is driven step by step so that visible() can be left out for one screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        // For GuideThreeActivity the controller stops before visible(); every other screen is made
        // visible.
        return (type == GuideThreeActivity.class ? c : c.visible()).get();
    }

    /** Squeezes to the given pressure for 0.5 s, then relaxes past the 2 s count pause. */
    private static void squeeze(FakeTrainer trainer, float pressure) {
        // Holding for 500 ms lets the press register before release.
        trainer.setPressure(pressure);
        run(500);
        trainer.setPressure(0f);
        // 2200 ms relaxed runs past the 2 s pause between counts, so the next squeeze is counted
        // on its own.
        run(2200);
    }

    /** Runs the main looper for ms of app time, capping tasks due at one instant (step three's bird update re-posts itself at once). */
    private static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // end is fixed at the start; last and same count how many tasks have run at the current
        // clock time.
        long end = SystemClock.uptimeMillis() + ms, last = -1;
        int same = 0;
        while (SystemClock.uptimeMillis() < end) {
            long now = SystemClock.uptimeMillis(), due = looper.getNextScheduledTaskTime().toMillis();
            // A new clock time resets the counter of tasks run at one instant.
            if (now != last) {
                last = now;
                same = 0;
            }
            // The clock moves 10 ms when no task is queued (due 0), the next task is in the
            // future, or more than 50 tasks have run at this instant. A task that re-posts itself
            // at once therefore runs 50 times, then time moves on.
            if (due == 0 || due > now || ++same > 50) ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            else looper.runOneTask();
        }
    }

    private static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
