/*
 * One long Robolectric test drives the older KegelMainActivity through three starts that share
 * ConfigStore and server state. The first start is logged out: it checks the splash, the four
 * tabs, the news counters worked out from the server's posts, and leaving with back. The second
 * start sets the read flag by hand first and checks that a start without newer posts leaves the
 * flag and counters unchanged. The third registers the default account through RegisterModel and
 * then checks the sync label and that the splash starts nothing. Each phase relies on the config
 * left by the one before, so their order matters.
 */
package com.quanolin.masterkegel.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.mvp.model.RegisterModel;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.settings.ConfigStore.ConfigKey;
import com.quanolin.masterkegel.ui.Fragment.MenuFragment;
import com.quanolin.masterkegel.ui.Fragment.MineFragment;
import com.quanolin.masterkegel.ui.Fragment.StatsFragment;
import com.quanolin.masterkegel.ui.Fragment.TrainFragment;
import com.quanolin.masterkegel.ui.KegelMainActivity;
import com.quanolin.masterkegel.ui.RegisterActivity;
import com.quanolin.masterkegel.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kegelserver.KegelServer;

/** J19 and the older main screen: splash, four tabs, the news count from the feed, the sync label. */
@RunWith(RobolectricTestRunner.class)
public class KegelMainTest {

    /** Logged out the splash ends in registration; the tabs hold the four screens; today's news is counted once. */
    @Test
    public void splashTabsNewsCountAndSync() throws Exception {
        // The server is fetched after the reset so its news list is the one the activity will
        // read.
        AppHost.reset();
        KegelServer server = AppHost.server();
        AppHost.phone(false);
        ActivityController<KegelMainActivity> controller = Robolectric.buildActivity(KegelMainActivity.class).setup();
        KegelMainActivity main = controller.get();
        // 4100 ms of idling runs past the splash, which hides it and, when logged out, starts
        // registration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.welcome_View).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_sync).getVisibility());

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        String[] titles = {"Train", "Statistics", "Discover", "More"};
        Class<?>[] screens = {TrainFragment.class, StatsFragment.class, MenuFragment.class, MineFragment.class};
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            // Idling with zero delay runs the pending fragment transaction for the new tab.
            AppHost.idle(0);
            assertEquals(titles[i], tabs.getCurrentTabTag());
            // Each tab's tag is also the tag of the fragment it shows, so the title finds the
            // screen class.
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentByTag(titles[i]).getClass());
        }

        int count = 0;
        // Posts carry their date as yyyy-MM-dd, formatted in the US locale so the digits match;
        // latest ends as the title of the last matching post in list order.
        String latest = null, today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (String[] post : server.news) if (post[0].equals(today)) { count++; latest = post[1]; }
        // The read flag turns "false" once the news is processed; this polls for up to 5 s.
        for (int i = 0; i < 100 && !"false".equals(config(ConfigKey.KEGELCONFIG_NEWS_ISCLICK)); i++) AppHost.idle(50);
        Map<String, String> news = AppUtils.stringToMap(config(ConfigKey.KEGELCONFIG_NEWS_COUNT));
        // One joined string compares all three values at once: the count, the latest title, and
        // the count stored under today's date.
        assertEquals(count + "/" + latest + "/" + count, news.get("newsCount") + "/" + news.get("lastTitle") + "/" + news.get(today));

        main.onBackPressed();
        // The first back only shows the exit toast; the second finishes the activity.
        assertEquals(main.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The first instance is destroyed before a new one starts, so the two do not run together.
        controller.pause().stop().destroy();

        // Read since: a new start with no newer post leaves the read flag alone.
        new ConfigStore().saveConfig(ConfigKey.KEGELCONFIG_NEWS_ISCLICK, "true");
        // 1500 ms gives the new start time to fetch the news before the flag and counters are
        // read.
        Robolectric.buildActivity(KegelMainActivity.class).setup();
        AppHost.idle(1500);
        assertEquals("true", config(ConfigKey.KEGELCONFIG_NEWS_ISCLICK));
        assertEquals(news, AppUtils.stringToMap(config(ConfigKey.KEGELCONFIG_NEWS_COUNT)));

        // Logged in: the start syncs, the label says so and then hides, and the splash does not ask to register.
        String[] result = {null};
        new RegisterModel(new RegisterModel.RegisterCallback() {
            @Override public void onSuccess() { result[0] = "ok"; }
            @Override public void onError(String e) { result[0] = e; }
        }).register(AccountManager.getInstance().getDefaultAccount().getUuuId(), "Ann", "ann@guides.example.com", AppUtils.md5("secret1"));
        for (int i = 0; i < 100 && result[0] == null; i++) AppHost.idle(50);
        assertEquals("ok", result[0]);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main = Robolectric.buildActivity(KegelMainActivity.class).setup().get();
        TextView sync = main.findViewById(R.id.layout_sync);
        // On a logged-in start the sync label shows at once; it is polled first for the success
        // text, then until it hides.
        assertEquals(View.VISIBLE, sync.getVisibility());
        String done = main.getString(R.string.SyncSuccess);
        for (int i = 0; i < 100 && !done.equals(sync.getText().toString()); i++) AppHost.idle(50);
        assertEquals(done, sync.getText().toString());
        for (int i = 0; i < 100 && sync.getVisibility() == View.VISIBLE; i++) AppHost.idle(50);
        assertEquals(View.GONE, sync.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        // After the splash time nothing is started, so a logged-in user is not sent to
        // registration.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static String config(ConfigKey key) {
        // A new ConfigStore per read, so each call returns the value stored at that moment.
        return new ConfigStore().getConfig(key);
    }
}
