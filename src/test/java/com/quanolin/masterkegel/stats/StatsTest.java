/*
 * Checks the statistics tab of MainActivity and the history, chart and reward screens it leads to,
 * using sessions written straight to the database by session. The @Before method builds
 * MainActivity, selects tab 1 and keeps the view of the fragment tagged "f1" in stats; t, shown
 * and open read from that view. Screens opened from the tab are built from the matching intent
 * found by started. drawn records the strings a chart paints, so the tests can read its labels and
 * bar values. Expected numbers such as total time, score and chart values are worked out from
 * course, which reads the current course's duration and target count.
 */
package com.quanolin.masterkegel.stats;

import static com.quanolin.masterkegel.settings.ConfigStore.ConfigKey.KEGELCONFIG_IS_SHOW_UPLEVEL;
import static com.quanolin.masterkegel.settings.ConfigStore.ConfigKey.KEGELCONFIG_SOW_STATE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.Plants;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.rewards.AllRewardsActivity;
import com.quanolin.masterkegel.rewards.GetRewardActivity;
import com.quanolin.masterkegel.rewards.RewardPopWindowActivity;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.DetailedActivity;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.masterkegel.ui.TrainingHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Tab 1 (statistics), its chart, history and plant panel, and the rewards, after sessions saved as the app saves them. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * The activity under test and the root view of its statistics fragment, both set again before
     * each test.
     */
    private MainActivity main;
    private View stats;

    @Before
    public void start() {
        AppHost.reset();
        AppHost.phone(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppHost.idle(0);
        stats = main.getSupportFragmentManager().findFragmentByTag("f1").getView();
    }

    /** A finished session as DataAnalyzer.buildRecords makes it and SensorAnalyzeManager saves it. */
    static void session(int daysAgo, String type, String relax, String dura, String control, String grip) {
        // Sessions belong to the default user and carry that user's current course and level, as
        // the app's own saves do.
        UserInfo u = UserInfoManager.getInstance().getDefaultUserInfo();
        Calendar c = Calendar.getInstance();
        // A session daysAgo days back keeps the current time of day; for example, 1 at 14:05 today
        // dates it 14:05 yesterday.
        c.add(Calendar.DATE, -daysAgo);
        new Records().setRelaxDegree(relax).setDuraMax(dura).setControlPower(control).setMaxGripPower(grip).setSensorMax(500)
                .setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())).setUuuId(u.getUuuId())
                .setCourseType(u.getCurrentCourse()).setCourseLevel(u.getCurrentLevel()).setType(type).setDeviceType("01-12-41-01")
                .save(true, true);
    }

    /**
     * A typical good session of type "1" with relax 80, duration 9, control 7 and grip 350; the
     * tests below expect these values on screen.
     */
    static void good(int daysAgo) { session(daysAgo, "1", "80", "9", "7", "350"); }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    String t(int id) { return text(stats, id); }

    int shown(int id) { return stats.findViewById(id).getVisibility(); }

    /**
     * Gives the resource id the image's drawable was loaded from, through Robolectric's drawable
     * shadow, so images compare as R.mipmap ids.
     */
    static int image(View root, int id) { return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId(); }

    static void tap(View root, String label, long settleMs) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, and the
        // first match is clicked; settleMs then passes on the main looper for animations and
        // delayed work.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(settleMs));
    }

    static Intent started(Class<?> cls) {
        Intent found = null;
        // Drains the whole queue of started intents and keeps the last one for cls, so other
        // screens started on the way are dropped. It returns null when none matched.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) found = i;
        }
        return found;
    }

    <T extends Activity> T open(int id, Class<T> cls) {
        stats.findViewById(id).performClick();
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** What the chart draws: x labels, y labels, then the last n texts are the bars' values. */
    static List<String> drawn(Activity detailed, int n) {
        ViewGroup box = detailed.findViewById(R.id.chart_container);
        // The chart is the last child of chart_container. A Canvas whose drawText only records the
        // string lets drawing produce the labels in painting order; the chart needs a laid-out,
        // non-zero size for the bitmap.
        View chart = box.getChildAt(box.getChildCount() - 1);
        List<String> out = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String s, float x, float y, Paint p) { out.add(s); }
        });
        // With n = 0 every drawn text is returned. Otherwise only the last n are returned, which
        // hold the bar values.
        return n == 0 ? out : out.subList(out.size() - n, out.size());
    }

    static int[] course() {
        UserInfo u = UserInfoManager.getInstance().getDefaultUserInfo();
        CourseDataManager c = CourseDataManager.getInstance();
        // Index 0 is the course duration and index 1 its target count, both for the user's current
        // course and level.
        return new int[]{c.getCourseDuration(u.getCurrentCourse(), u.getCurrentLevel()), c.getTargetCount(u.getCurrentCourse(), u.getCurrentLevel())};
    }

    List<String> popup() {
        stats.findViewById(R.id.score_entry).performClick();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is the newest window, and its texts at positions 1 and 2 are the total score
        // and the comment under it.
        return AppHost.texts(windows.get(windows.size() - 1)).subList(1, 3);
    }

    static String config(ConfigStore.ConfigKey key) { return new ConfigStore().getConfig(key); }

    @Test
    public void statsTabShowsTodaysSessionsLatestReportScorePopupAndFaq() {
        session(1, "1", "70", "8", "6", "300");
        good(0);
        good(0);
        Calendar now = Calendar.getInstance();
        int[] course = course();
        // Two sessions today each count the course duration. With a duration of 90 s, s = 180 and
        // the time reads "3min0s"; with 25 s it reads "50s".
        int s = 2 * course[0];
        // The score shown is 100 for each target session done, divided by the target and capped at
        // 100: with a target of 5, two sessions give 200 / 5 = 40.
        assertEquals(asList("Today", "Report of " + (now.get(Calendar.MONTH) + 1) + "/"
                        + now.get(Calendar.DAY_OF_MONTH), "9", "7", "2", main.getString(R.string.target_count, course[1]),
                "" + Math.min(100, 200 / course[1]), (s / 60 > 0 ? s / 60 + "min" : "") + s % 60 + "s"),
                asList(t(R.id.tv_report_date), t(R.id.tv_report_summary), t(R.id.tv_dura_max), t(R.id.tv_control_power),
                        t(R.id.tv_today_count), t(R.id.tv_target_count), t(R.id.tv_score_total), t(R.id.tv_training_time)));
        assertEquals(t(R.id.tv_total_score), popup().get(0));
        stats.findViewById(R.id.btn_help).performClick();
        assertTrue(started(MasterBlogActivity.class).getStringExtra(MasterBlogActivity.URL_EXTRA).endsWith("cat_id=3002"));
    }

    @Test
    public void plantPanelSowsTheSeedAndPlaysTheLevelUpOfACompletedDay() {
        good(1);
        // Yesterday plus a full target count today completes a day, which gives level LV1 and
        // raises the level-up flag.
        for (int i = 0; i < course()[1]; i++) good(0);
        assertEquals(asList("LV1", "true"), asList(t(R.id.tv_sow_state), config(KEGELCONFIG_IS_SHOW_UPLEVEL)));
        assertEquals(View.VISIBLE, shown(R.id.iv_today_complete));
        // Opening the Plant tab hides the history panel and shows the collapse button; tapping it
        // plays the level-up, which needs 8 s of looper time.
        tap(stats, "Plant", 1000);
        assertEquals(asList(View.GONE, View.VISIBLE), asList(shown(R.id.layout_history_panel), shown(R.id.iv_collapse)));
        assertEquals("Sow a seed to start growing", t(R.id.tv_sow_hint));
        stats.findViewById(R.id.iv_collapse).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Once the level-up has played, the seed counts as sown and the level-up flag is cleared,
        // so it does not play again.
        assertEquals(asList("true", "false"), asList(config(KEGELCONFIG_SOW_STATE), config(KEGELCONFIG_IS_SHOW_UPLEVEL)));
        assertEquals(R.mipmap.mipmapLowerJ2, image(stats, R.id.iv_plant));
        tap(stats, "Today", 1000);
        // Coming back to the Plant tab after the level-up shows the plant info instead of the
        // collapse button.
        tap(stats, "Plant", 8000);
        assertEquals(asList(View.GONE, View.VISIBLE), asList(shown(R.id.iv_collapse), shown(R.id.layout_plant_info)));
    }

    @Test
    public void plantBarShowsTheShareOfTheDaysBetweenTwoLevels() {
        UserInfo u = UserInfoManager.getInstance().getDefaultUserInfo();
        // The completed-day count and the Plants row are saved to the database before the bar is
        // read.
        u.setCompleteDay("7");
        u.saveOrUpdate(false, false);
        new Plants(u.getUuuId(), 0, 5, "2026-01-01 00:00:00").saveOrUpdate(false, true);
        // Level 5 is reached at 6 days and level 6 at 8, so day 7 is half way.
        assertEquals(50, ((ProgressBar) stats.findViewById(R.id.progress_plant)).getProgress());
    }

    static String record(ListView days, int day, int session, int id) {
        // Each day row holds its own list of sessions; this builds that day's row, then the
        // session row inside it, and reads one text.
        ListView sessions = days.getAdapter().getView(day, null, days).findViewById(R.id.day_records_list);
        return text(sessions.getAdapter().getView(session, null, sessions), id);
    }

    @Test
    public void historyListsEachTrainingDayNewestFirstAndHidesSensorlessSessions() {
        // The type "2" session two days ago with all-zero values is the sessionless-sensor case,
        // so its day shows no session rows.
        session(2, "2", "0", "0", "0", "0");
        session(1, "1", "70", "8", "6", "300");
        good(0);
        session(0, "1", "60", "5", "5", "200");
        Activity h = open(R.id.tv_history_link, TrainingHistoryActivity.class);
        ListView list = h.findViewById(R.id.history_list);
        assertEquals(View.GONE, h.findViewById(R.id.empty_view).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // Row i is the day i days back, so today comes first with its two sessions.
        for (int i = 0; i < 3; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -i);
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(text(row, R.id.day_date_text).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
            assertEquals(i == 0 ? "2" : "1", text(row, R.id.day_count_text));
        }
        // Today's first session row is the good one, with "9s" and "7 level"; the second shows the
        // 5 s session.
        assertEquals(asList("9s", "7 level", "5s"), asList(record(list, 0, 0, R.id.record_duration_text),
                record(list, 0, 0, R.id.record_control_text), record(list, 0, 1, R.id.record_duration_text)));
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.day_records_layout).getVisibility());
    }

    @Test
    public void withoutSessionsEveryScreenShowsItsEmptyState() {
        assertEquals(asList("No report yet", "Report of 0/0", "0"),
                asList(t(R.id.tv_report_date), t(R.id.tv_report_summary), t(R.id.tv_today_count)));
        for (int id : new int[]{R.id.iv_relax_arrow, R.id.iv_dura_arrow, R.id.iv_control_arrow, R.id.iv_grip_arrow}) {
            assertEquals(R.mipmap.ic_arrow_none, image(stats, id));
        }
        tap(stats, "Plant", 8000);
        assertEquals("Train today to water your plant", t(R.id.tv_sow_hint));
        assertEquals(View.VISIBLE, shown(R.id.tv_sow_hint));
        Activity h = open(R.id.tv_history_link, TrainingHistoryActivity.class);
        assertEquals(View.VISIBLE, h.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((ListView) h.findViewById(R.id.history_list)).getAdapter().getCount());
        // With no records, the weekly chart still draws seven bars, each with value "0".
        assertEquals(Collections.nCopies(7, "0"), drawn(open(R.id.iv_detail, DetailedActivity.class), 7));
    }

    @Test
    public void detailedChartShowsSessionsByWeekAndMonthAndKeepsTheChosenTabs() {
        good(7);
        good(0);
        good(0);
        stats.findViewById(R.id.iv_detail).performClick();
        ActivityController<DetailedActivity> c = Robolectric.buildActivity(DetailedActivity.class, started(DetailedActivity.class)).setup();
        DetailedActivity d = c.get();
        View v = d.getWindow().getDecorView();
        Calendar now = Calendar.getInstance();
        // Calendar numbers Sunday 1 to Saturday 7, so (day + 5) % 7 makes Monday bar 0 and Sunday
        // bar 6. Friday (6) gives 4.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7, sec = course()[0];
        tap(v, "Duration", 0);
        assertEquals("Duration (s)", text(v, R.id.caption_text));
        List<String> week = new ArrayList<>(Collections.nCopies(7, "0"));
        week.set(today, "9");
        assertEquals(week, drawn(d, 7));
        tap(v, "Time", 0);
        // The Time tab shows minutes rounded: with a 90 s course, two sessions give round(180 /
        // 60) = 3.
        long two = Math.round(2 * sec / 60.0);
        week.set(today, "" + two);
        assertEquals(week, drawn(d, 7));
        // The y axis tops out at the next multiple of 5 above the value: 3 gives 5 and 5 gives 10.
        assertTrue(drawn(d, 0).contains("" + (two + 5 - two % 5)));
        // "<" goes back one week, where the single session saved seven days ago sits on the same
        // weekday bar.
        tap(v, "<", 0);
        week.set(today, "" + Math.round(sec / 60.0));
        assertEquals(week, drawn(d, 7));

        tap(v, "Month", 0);
        // The month x-axis labels after the first are 7, 13, 19, 25 and the month's last day.
        assertEquals(asList("7", "13", "19", "25", "" + now.getActualMaximum(Calendar.DAY_OF_MONTH)), drawn(d, 0).subList(1, 6));
        assertTrue(drawn(d, 5).contains("" + two));
        // Destroying the screen and building a new one with no intent shows that the chosen Time
        // and Month tabs were kept. The range then starts on the 1st of this month.
        c.pause().stop().destroy();
        v = Robolectric.buildActivity(DetailedActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("Training time (min)", text(v, R.id.caption_text));
        assertTrue(text(v, R.id.date_range_text).startsWith("1/" + (now.get(Calendar.MONTH) + 1) + " - "));
    }

    @Test
    public void scoreRulesCompareTheLatestReportWithThePreviousOne() {
        session(1, "1", "5", "8", "6", "300");
        // With one session saved, the latest report is yesterday's.
        assertEquals("1 days ago", t(R.id.tv_report_date));
        session(0, "1", "140", "8", "6", "20");
        // Against yesterday, relax rose from 5 to 140 and grip fell from 300 to 20, while duration
        // and control stayed level. Relax is rated good and grip bad.
        assertEquals(asList(R.mipmap.ic_arrow_up, R.mipmap.ic_arrow_equal, R.mipmap.ic_arrow_equal, R.mipmap.ic_arrow_down,
                R.mipmap.ic_level_good, R.mipmap.ic_level_bad), asList(image(stats, R.id.iv_relax_arrow), image(stats, R.id.iv_dura_arrow),
                image(stats, R.id.iv_control_arrow), image(stats, R.id.iv_grip_arrow), image(stats, R.id.iv_relax_icon), image(stats, R.id.iv_grip_icon)));
        assertEquals(asList(t(R.id.tv_total_score), "Below average. Work on relaxing and squeezing. "), popup());
    }

    @Test
    public void savedSessionsGrantEachRewardOnceAndMyRewardsListsItEarned() {
        // The first saved session grants reward 0, and its screen is started with that reward's
        // title and icon.
        good(1);
        View got = Robolectric.buildActivity(GetRewardActivity.class, started(GetRewardActivity.class)).setup().get().getWindow().getDecorView();
        assertEquals("First training", text(got, R.id.getRewardTitle));
        assertEquals(R.mipmap.reward_00, image(got, R.id.getRewardIcon));
        good(0);
        good(0);
        // The second and third sessions grant nothing; the fourth grants reward 3.
        assertNull(started(GetRewardActivity.class));
        good(0);
        assertEquals(3, started(GetRewardActivity.class).getIntExtra("rewardId", -1));

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        AppHost.idle(0);
        ListView menu = main.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(R.id.sa);
        assertEquals("My rewards", AppHost.texts(menu.getChildAt(0)).get(0));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Activity all = Robolectric.buildActivity(AllRewardsActivity.class, started(AllRewardsActivity.class)).setup().get();
        RecyclerView daily = all.findViewById(R.id.rewardGridOne), streaks = all.findViewById(R.id.rewardGridTwo);
        // The daily grid shows the two earned rewards and then locked icons; the streak grid's
        // first reward is locked too.
        assertEquals(asList(R.mipmap.reward_00, R.mipmap.reward_03, R.mipmap.rewardLockedIcon, R.mipmap.rewardLockedIcon),
                asList(image(daily.getChildAt(0), R.id.rewardItemIcon), image(daily.getChildAt(1), R.id.rewardItemIcon),
                        image(daily.getChildAt(2), R.id.rewardItemIcon), image(streaks.getChildAt(0), R.id.rewardItemIcon)));
        // Tapping a locked reward still opens its pop-up, with its title and the locked icon.
        daily.getChildAt(2).findViewById(R.id.rewardItemContainer).performClick();
        View pop = Robolectric.buildActivity(RewardPopWindowActivity.class, started(RewardPopWindowActivity.class)).setup().get()
                .getWindow().getDecorView();
        assertEquals("Perfect score", text(pop, R.id.rewardPopTitle));
        assertEquals(R.mipmap.rewardLockedIcon, image(pop, R.id.rewardPopIcon));
    }
}
