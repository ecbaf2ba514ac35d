/*
 * Robolectric tests that run a training session on MainActivity's first page, with and without a
 * FakeTrainer. They check the screen texts, pause and reset, the sounds played, the Records row
 * the analysis saves and what the user is credited afterwards; the last test calls
 * CourseDataManager and SensorAnalyzeManager directly. Before each test, AppHost is reset, every
 * media clip gets a length of 200 ms, every ShadowMediaPlayer the app creates is collected, and
 * the Bluetooth permissions are granted. Session time passes only through run(), which idles the
 * main looper by whole seconds. text and click reach views in the fragment tagged "f0", and
 * records() reads the default user's rows.
 */
package com.quanolin.masterkegel.training;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.dtos.SensorAnalyzeManager;
import com.quanolin.masterkegel.rewards.GetRewardActivity;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.CourseActivity;
import com.quanolin.masterkegel.ui.CourseIntroductionActivity;
import com.quanolin.masterkegel.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kegeldevice.FakeTrainer;
import sensor.TrainingPart;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    /**
     * One shadow per MediaPlayer the app creates, filled by the create listener, so tests can
     * count the players given a sound resource.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void phone() {
        AppHost.reset();
        // The phone's media player knows the course sounds: every clip lasts 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are the runtime permissions Android requires before
        // scanning for and connecting to devices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    private static void run(int seconds) {
        // idleFor moves the main looper's clock ahead and runs every task falling due, so the
        // delayed steps of a session happen as the seconds pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(MainActivity main, int id) {
        // f0 is the tag of the first page, as f1 is the tag of the history page reached through
        // tab 1; requireView fails if that fragment has no view.
        return ((TextView) main.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(id)).getText().toString();
    }

    private static void click(MainActivity main, int id) {
        main.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(id).performClick();
    }

    private static List<Records> records() {
        List<Records> all = DatabaseHelper.getInstance().getAllRecord(UserInfoManager.getInstance().getDefaultUserInfo().getUuuId());
        // getAllRecord can give null, which is read here as no records so the isEmpty and size
        // checks work.
        return all == null ? new ArrayList<>() : all;
    }

    private static void connect(MainActivity main, FakeTrainer trainer) {
        KegelBleDeviceManager ble = KegelBleDeviceManager.getInstance(main);
        // The target address must match the FakeTrainer before scanning, and scanOnly false lets a
        // found device be connected.
        ble.setCurMac(FakeTrainer.ADDRESS);
        ble.setScanOnly(false);
        ble.startScan(main);
        // Polls up to 50 times with AppHost.idle(50) between; the assertion then fails the test if
        // either the trainer or the manager does not see the link.
        for (int i = 0; i < 50 && !ble.isSensorReady(); i++) AppHost.idle(50);
        assertTrue(trainer.isConnected() && ble.isSensorReady());
    }

    @Test
    public void chosenCourseRunsWithTrainerToSavedRecord() {
        FakeTrainer trainer = AppHost.phone(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppHost.idle(0);
        // Before any choice, the page shows the default course at its first day.
        assertEquals("Basic course", text(main, R.id.n));
        assertEquals("Day 1 of 14", text(main, R.id.H));

        connect(main, trainer);

        // Course row -> course grid -> "Control course" -> level 1 -> start: saved, and both screens close.
        click(main, R.id.q);
        // Robolectric records a start instead of launching it, so each next screen is built here
        // from the intent its parent started.
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = courses.findViewById(R.id.T3);
        // Position 2 of the grid is the "Control course", saved later as course type 2.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent introIntent = shadowOf(courses).getNextStartedActivity();
        CourseIntroductionActivity intro = Robolectric.buildActivity(CourseIntroductionActivity.class, introIntent).setup().get();
        intro.findViewById(R.id.Fc).performClick();
        intro.findViewById(R.id.cg).performClick();
        assertTrue(intro.isFinishing());
        // Robolectric does not carry the intro's result back by itself; handing over its result
        // code lets the course grid finish too.
        shadowOf(courses).receiveResult(introIntent, shadowOf(intro).getResultCode(), null);
        assertTrue(courses.isFinishing());
        // Pausing and resuming main makes its first page show the chosen course.
        controller.pause().resume();
        assertEquals("Control course", text(main, R.id.n));
        assertEquals("Level 1", text(main, R.id.x));
        // 00:51 is this course's length, later added to the user as total time "51".
        assertEquals("8 squeezes, 00:51", text(main, R.id.Dd));

        click(main, R.id.u4);
        boolean squeezed = false;
        // Sampled once a second for 15 s; squeezed stays true once any sample shows the squeeze
        // phase while the trainer is driven to level 40.
        for (int s = 0; s < 15; s++) {
            run(1);
            squeezed |= "Squeeze".equals(text(main, R.id.y5)) && trainer.getLevel() == 40;
        }
        assertTrue(squeezed);
        // While paused, the remaining time kept in left must not move over 5 s, and no record is
        // saved yet.
        click(main, R.id.uc);
        String left = text(main, R.id.X6);
        run(5);
        assertEquals("Paused", text(main, R.id.y5));
        assertEquals(left, text(main, R.id.X6));
        assertTrue(records().isEmpty());
        click(main, R.id.u4);
        // 50 s is more than the time left after the 15 s already run.
        run(50);

        assertEquals("Training complete", text(main, R.id.y5));
        // The trainer is driven back to 0 when the session ends.
        assertEquals(0, trainer.getLevel());
        // Every step played its sound (25 steps of course 2, level 0, day 1).
        int sounds = 0;
        for (ShadowMediaPlayer p : players) if (p.getSourceResId() != 0) sounds++;
        assertEquals(25, sounds);
        UserInfo user = UserInfoManager.getInstance().getDefaultUserInfo();
        List<Records> records = records();
        assertEquals(1, records.size());
        Records record = records.get(0);
        assertEquals(2, record.getCourseType());
        assertEquals(0, record.getCourseLevel());
        assertEquals("1", record.getType());
        assertEquals("0-6-e-" + FakeTrainer.FIRMWARE, record.getDeviceType());
        // The sensor maximum depends on the device: 500 here, 1500 for the two-sided trainer.
        assertEquals(500, (int) record.getSensorMax());
        assertTrue(Integer.parseInt(record.getMaxGripPower()) > 100);
        // The score comes from the analyzer chosen by the record's device type.
        int score = SensorAnalyzeManager.getInstance().getAnalyzer(record.getDeviceType(), "test").getTotalScore(record);
        assertTrue(score > 0);
        // Total time is the course's 51 s, and this is the user's first training day.
        assertEquals("51", user.getTotalTime());
        assertEquals("1", user.getTotalDay());
        assertNotNull(DatabaseHelper.getInstance().getUserPlants(user.getUuuId()));
        assertTrue(DatabaseHelper.getInstance().isRewardExist(user.getUuuId(), 0));
        // The reward screen is started from the application, not from main, with reward 0; the -1
        // default tells a missing extra apart.
        Intent reward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GetRewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(0, reward.getIntExtra("rewardId", -1));
    }

    @Test
    public void twoSidedTrainerCourseSavesRecordShownInHistory() {
        AppHost.phone(false);
        // Installed directly after phone(false), with the kind 1, 18, 0x34; 18 is the two-sided
        // type that SensorPacketTest reads as a JSON pair.
        FakeTrainer trainer = FakeTrainer.install(RuntimeEnvironment.getApplication(), 1, 18, 0x34);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        connect(main, trainer);
        click(main, R.id.u4);
        // No course is chosen, so the default course runs; 60 s is enough for it to finish.
        run(60);
        assertEquals("Training complete", text(main, R.id.y5));
        List<Records> records = records();
        assertEquals(1, records.size());
        Records record = records.get(0);
        // The kind 1, 18, 0x34 gives "1-12-34-": 18 is written as hex 12 and 0x34 as 34, followed
        // by the firmware.
        assertEquals("1-12-34-" + FakeTrainer.FIRMWARE, record.getDeviceType());
        assertEquals(1500, (int) record.getSensorMax());
        assertTrue(Integer.parseInt(record.getMaxGripPower()) > 100);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppHost.idle(0);
        View history = main.getSupportFragmentManager().findFragmentByTag("f1").requireView();
        // Today's count is the one session, and the best duration shown matches the saved
        // record's.
        assertEquals("1", ((TextView) history.findViewById(R.id.tv_today_count)).getText().toString());
        assertEquals(record.getDuraMax(), ((TextView) history.findViewById(R.id.tv_dura_max)).getText().toString());
    }

    @Test
    public void resetRunLeavesNoReadingsInTheNextRecord() {
        FakeTrainer trainer = AppHost.phone(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        connect(main, trainer);
        // First session: a full run at pressure 80.
        trainer.setPressure(80f);
        click(main, R.id.u4);
        run(60);
        // Second session at pressure 200, run for 12 s and then reset; it must save nothing and
        // keep none of its readings.
        trainer.setPressure(200f);
        click(main, R.id.u4);
        run(12);
        click(main, R.id.vc);
        trainer.setPressure(80f);
        // Third session, back at 80, run to the end.
        click(main, R.id.u4);
        run(60);
        List<Records> records = records();
        // Two records: the reset session added none.
        assertEquals(2, records.size());
        Records alone = records.get(0), afterReset = records.get(1);
        // The metrics after the reset equal those of the lone run at the same pressure, so no
        // reading at 200 was carried over.
        assertEquals(asList(alone.getMaxGripPower(), alone.getRelaxDegree(), alone.getDuraMax(), alone.getControlPower()),
                asList(afterReset.getMaxGripPower(), afterReset.getRelaxDegree(), afterReset.getDuraMax(), afterReset.getControlPower()));
    }

    @Test
    public void withoutTrainerCoursePlaysSilencedAndResetsWithoutRecord() {
        AppHost.phone(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        // Sound off is saved after the activity is up, and it still silences the session started
        // next.
        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_SOUNDSWITCH, "0");
        click(main, R.id.u4);
        run(12);
        // After 12 s, the number shown has risen above 0; the reset puts it back to "0" and the
        // remaining time to "00:45", the length getTotalDuration gives for course 0 level 0.
        assertTrue(Integer.parseInt(text(main, R.id.Y6)) > 0);
        click(main, R.id.vc);
        assertEquals("0", text(main, R.id.Y6));
        assertEquals("00:45", text(main, R.id.X6));
        // Ten more idle seconds leave the time unchanged, so the reset also stopped the clock.
        run(10);
        assertEquals("00:45", text(main, R.id.X6));
        click(main, R.id.u4);
        // 70 s lets the restarted course finish.
        run(70);
        assertEquals("Training complete", text(main, R.id.y5));
        // No player was given any sound resource.
        for (ShadowMediaPlayer p : players) assertEquals(0, p.getSourceResId());
        // No readings, so the analysis has nothing to save.
        assertTrue(records().isEmpty());
    }

    @Test
    public void courseDataAndScoring() {
        Robolectric.buildActivity(MainActivity.class).setup();
        CourseDataManager data = CourseDataManager.getInstance();
        // Course 0 level 0: (2 s squeeze, 4 s relax) x2, (1,3) x3, (2,4) x2, a 3 s hold before each frame.
        assertEquals(45, data.getTotalDuration(0, 0));
        // Worked out: (2+4)x2 + (1+3)x3 + (2+4)x2 = 36 s, plus three 3 s holds = 45 s; 2+3+2 = 7
        // squeezes.
        assertEquals(7, data.getTotalCount(0, 0));
        assertEquals(14, data.getLevelTotalDays(0, 0));
        assertEquals(4, data.getTrainingCount(0, 0));
        // An unknown course gives a duration of 0, and an unknown level gives -1 days.
        assertEquals(0, data.getTotalDuration(7, 0));
        assertEquals(-1, data.getLevelTotalDays(0, 4));
        int holds = 0;
        // The third argument is the level index (0 is "Level 1" on screen) and the fourth is the
        // day.
        for (TrainingPart part : data.buildSequence(RuntimeEnvironment.getApplication(), 6, 0, 1)) {
            holds += part.type == TrainingPart.E_PART_HOLD ? part.duration : 0;
        }
        // Course 6 holds 30 s at level 1, but 3 s in its closing frame.
        assertEquals(30 * (data.getFrames(6, 0).length - 1) + 3, holds);
        for (int day = 0; day < 3; day++) {
            int seconds = 0, squeezes = 0, cues = 0;
            for (TrainingPart part : data.buildSequence(RuntimeEnvironment.getApplication(), 0, 0, day)) {
                seconds += part.duration;
                squeezes += part.type == TrainingPart.E_PART_CONTRACT ? 1 : 0;
                cues += part.type == TrainingPart.E_PART_START || part.type == TrainingPart.E_PART_END ? 1 : 0;
            }
            // Day 0: a cue before and after every frame; day 1: none; day 2: only the closing one. A 200 ms clip counts 1 s.
            int expectedCues = day == 0 ? 6 : day == 1 ? 0 : 1;
            assertEquals(expectedCues, cues);
            // Day 0 therefore takes 45 + 6 = 51 s.
            assertEquals(45 + expectedCues, seconds);
            assertEquals(7, squeezes);
        }

        // Phase 3 (frame 1) squeezes, phase 4 (frame 2) relax readings; status 1 is dropped.
        SensorAnalyzeManager analysis = SensorAnalyzeManager.getInstance();
        // Seven readings have status 4 and two have status 5; the 999 with status 1 is left out,
        // so it cannot set the maximum.
        for (int v : new int[]{20, 200, 20, 220, 20, 240, 20}) analysis.feedDefaultAnalyzer(v, 4, false);
        for (int v : new int[]{30, 50}) analysis.feedDefaultAnalyzer(v, 5, true);
        analysis.feedDefaultAnalyzer(999, 1, true);
        // The device type "0-6-e-KG" picks the same sensor maximum of 500 as the first test's
        // trainer.
        analysis.finishAnalyze("0-6-e-KG");
        Records record = records().get(0);
        assertEquals("40", record.getRelaxDegree());
        assertEquals("177", record.getMaxGripPower());
        assertEquals("1", record.getDuraMax());
        assertEquals("3", record.getControlPower());
        assertEquals(500, (int) record.getSensorMax());
        // 70 * 0.4 + 60 * 0.15 + 45 * 0.05 + 53 * 0.4 = 60.45
        assertEquals(60, analysis.getAnalyzer(record.getDeviceType(), "test").getTotalScore(record));
    }
}
