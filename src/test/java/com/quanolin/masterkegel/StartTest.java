/*
 * Starts MainActivity under Robolectric twice. The first start is on a phone with Bluetooth LE: it
 * steps through the four tabs and presses back twice. The second start never marks Bluetooth LE
 * present and expects an explaining dialog whose positive button closes the activity. setUp clears
 * static singletons first, because each test gets a new application while loaded classes keep
 * their statics.
 */
package com.quanolin.masterkegel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.Fragment.MenuFragment;
import com.quanolin.masterkegel.ui.Fragment.MineFragment;
import com.quanolin.masterkegel.ui.Fragment.StatsFragment;
import com.quanolin.masterkegel.ui.Fragment.TrainFragment;
import com.quanolin.masterkegel.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start: KegelApplication, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Must run before MainActivity is built, or managers from an earlier test would still be
        // used.
        AppHost.reset();
    }

    @Test
    public void launcherOpensWithFourTabsEachShowingItsViewAndBackTwiceQuits() {
        AppHost.phone(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getTabCount());
        // Tab i is expected to show the fragment at the same index here.
        Class<?>[] expected = {TrainFragment.class, StatsFragment.class, MenuFragment.class, MineFragment.class};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            // Runs the main looper once so the tab selection reaches the pager before it is
            // checked.
            AppHost.idle(0);
            assertEquals(i, pager.getCurrentItem());
            // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
            // is the position.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("f" + i);
            assertTrue(expected[i].isInstance(page));
            assertNotNull(page.getView());
            assertFalse(AppHost.texts(page.getView()).isEmpty());
        }

        // The first back press only shows the toast and keeps the activity open; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.stringPressBackAgain), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutBluetoothLeItExplainsAndQuits() {
        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_STATE, "true"); // the privacy lock on
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.stringBleUnsupportedTitle)));
        // The activity stays open while the dialog shows; only the positive button finishes it.
        assertFalse(main.isFinishing());
        ((Button) dialog.findViewById(R.id.dialog_positive)).performClick();
        assertTrue(main.isFinishing());
    }
}
