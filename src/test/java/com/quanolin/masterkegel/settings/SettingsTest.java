/*
 * Drives the Mine tab's Settings and About screens through a Robolectric-built MainActivity and
 * checks what they store in ConfigStore and which screens they start. Each test calls start, which
 * runs the AppHost setup and builds the main screen. Then mineRow taps a menu row, and next builds
 * the activity from the next intent Robolectric recorded as started. Started intents queue up on
 * the shadow application, so each nextIntent or next call consumes one; a null means nothing more
 * was started. The pin helper types on a screen's keypad with real touch events, and run and until
 * advance the main looper so delayed work happens.
 */
package com.quanolin.masterkegel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.app.AppConstants;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.settings.ConfigStore.ConfigKey;
import com.quanolin.masterkegel.ui.Activitys.HelpActivity;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.masterkegel.ui.Fragment.MineFragment;
import com.quanolin.masterkegel.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import kegeldevice.FakeTrainer;

/** The Mine tab's Settings and About rows and the screens reached from them (J16). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Positions in the Mine tab's menu list, passed to mineRow as both the item position and its
     * id.
     */
    private static final int ABOUT = 2, SETTINGS = 3;

    @After
    public void followSystemLanguage() {
        // Runs after every test, so the next test starts by following the system language even if
        // an earlier one picked Deutsch.
        SPUtils.getInstance("Utils").remove("KEY_LOCALE", true); // utilcode keeps it across tests
    }

    @Test
    public void settingsRowsPersistAndOpenTheirPages() throws Exception {
        MainActivity main = start(false).get();
        Activity s = mineRow(main, SETTINGS);
        SeekBar strength = s.findViewById(R.id.gf);
        // A fresh config shows the strength bar at 30.
        assertEquals(30, strength.getProgress());
        strength.setProgress(70);
        // The saved strength is not the raw bar position: the test expects progress 70 to be
        // stored as "80".
        assertEquals("80", cfg(ConfigKey.KEGELCONFIG_DEVICE_STRENGTH));
        // Opening Settings again builds a new screen, so reading 70 here shows the bar is restored
        // from the stored value.
        assertEquals(70, ((SeekBar) mineRow(main, SETTINGS).findViewById(R.id.gf)).getProgress());
        assertEquals(View.GONE, s.findViewById(R.id.he).getVisibility()); // firmware row: no trainer
        s.findViewById(R.id.ke).performClick();
        // Each row click starts a screen, and nextIntent takes that intent off the queue, so the
        // later checks only see their own row's intent.
        Intent help = nextIntent();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(AppConstants.getPrivacyPolicyUrl(), help.getStringExtra("url"));
        // Builds HelpActivity with the intent the row sent and checks it does not close itself on
        // that input.
        assertFalse(Robolectric.buildActivity(HelpActivity.class, help).setup().get().isFinishing());
        s.findViewById(R.id.ne).performClick();
        assertEquals(AppConstants.getTermsUrl(), nextIntent().getStringExtra("url"));
        s.findViewById(R.id.Gc).performClick();
        assertTrue(nextIntent().getComponent().getClassName().endsWith("PrivateProtectionActivity"));
    }

    @Test
    public void permissionsShowStateSwitchPersistsAndDetailsOpen() throws Exception {
        MainActivity main = start(false).get();
        Activity s = mineRow(main, SETTINGS);
        s.findViewById(R.id.je).performClick();
        Activity p = next();
        // Robolectric grants no location permission by default, so the status reads as off.
        assertEquals(p.getString(R.string.permission_off), text(p, R.id.tv_location_status));
        p.findViewById(R.id.layout_location).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent().getAction());
        // The user info switch stays disabled until someone logs in; the anonymous switch starts
        // on.
        assertFalse(p.findViewById(R.id.switch_userinfo).isEnabled()); // not logged in
        SwitchButton anonymous = p.findViewById(R.id.switch_anonymous);
        assertTrue(anonymous.isSwitchOn());
        anonymous.performClick();
        // Opening the permissions page again from Settings gives a new instance, so the switch
        // being off there shows the tap was stored, not just drawn.
        s.findViewById(R.id.je).performClick();
        assertFalse(((SwitchButton) next().findViewById(R.id.switch_anonymous)).isSwitchOn());
        TextView desc = p.findViewById(R.id.tv_location_desc);
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        Activity d = next();
        assertEquals(p.getString(R.string.permission_title_second), text(d, R.id.title_text));
        assertEquals(p.getString(R.string.permission_content_second), text(d, R.id.content_text));
    }

    @Test
    public void languageChoiceIsAppliedAndFollowSystemUndoesIt() throws Exception {
        MainActivity main = start(false).get();
        mineRow(main, SETTINGS).findViewById(R.id.ie).performClick();
        Activity l = next();
        assertEquals(View.VISIBLE, l.findViewById(R.id.iv_language_select).getVisibility());
        RecyclerView list = l.findViewById(R.id.rv_language);
        // The language list has 12 entries; the next line uses the one at position 2.
        assertEquals(12, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // Deutsch
        // Advances the main looper 500 ms so the delayed locale change and relaunch take place
        // before the checks.
        run(500);
        assertEquals("de", main.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Choosing a language restarts MainActivity, and that shows up as the next started intent.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName()); // relaunched
        // A new language screen built with no intent has to read the saved choice on its own, so
        // the check mark sits in the text right after "Deutsch" and the follow-system marker is
        // hidden.
        Activity again = Robolectric.buildActivity(l.getClass()).setup().get();
        List<String> texts = AppHost.texts(again.getWindow().getDecorView());
        assertEquals("✓", texts.get(texts.indexOf("Deutsch") + 1));
        assertEquals(View.GONE, again.findViewById(R.id.iv_language_select).getVisibility());
        again.findViewById(R.id.rl_system_lan).performClick();
        run(500);
        assertFalse(LanguageUtils.isAppliedLanguage());
        // Following the system again turns off the applied language, and the test environment's
        // system language is en.
        assertEquals("en", main.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void privacyLockIsSetWithAFourDigitPin() throws Exception {
        MainActivity main = start(false).get();
        Activity s = mineRow(main, SETTINGS);
        s.findViewById(R.id.Gc).performClick();
        Activity p = next();
        // The lock screen takes the PIN twice, first to enter it and then to confirm it; a
        // matching pair closes the screen and turns the lock on.
        pin(p, "1234");
        pin(p, "1234");
        assertTrue(p.isFinishing());
        assertEquals("true", cfg(ConfigKey.KEGELCONFIG_PRIVATE_STATE));
        assertEquals("1234", cfg(ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD));
        // The Settings switch for the lock reads the stored state each time the screen is built.
        assertTrue(((SwitchButton) mineRow(main, SETTINGS).findViewById(R.id.Gc)).isSwitchOn());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(nextIntent()); // not asked again in this run
    }

    @Test
    public void pinSetInSettingsIsAskedAtTheNextStartAndUnlocksByKeypad() throws Exception {
        MainActivity main = start(false).get();
        mineRow(main, SETTINGS).findViewById(R.id.Gc).performClick();
        Activity set = next();
        pin(set, "3690");
        pin(set, "3690");
        // KegelApplication is told to ask for the PIN, so the start below opens the lock screen at
        // once.
        KegelApplication.getInstance().setShowInputPassword(true); // the app starts again in a new process
        start(false);
        Activity lock = next();
        assertEquals(lock.getString(R.string.unlock_hint), text(lock, R.id.tv_prompt));
        pin(lock, "3690");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void pinRuleRefusesWrongAcceptsRight() throws Exception {
        AppHost.reset();
        new ConfigStore().saveConfig(ConfigKey.KEGELCONFIG_PRIVATE_STATE, "true"); // left by an earlier run
        new ConfigStore().saveConfig(ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD, "2580");
        ActivityController<MainActivity> c = start(false);
        Activity p = next(); // asked at start
        // A wrong PIN shows the error text and keeps the lock screen open; the right one closes it
        // and leaves the lock on.
        pin(p, "1111");
        assertEquals(p.getString(R.string.password_wrong), text(p, R.id.tv_error));
        assertFalse(p.isFinishing());
        pin(p, "2580");
        assertTrue(p.isFinishing());
        assertEquals("true", cfg(ConfigKey.KEGELCONFIG_PRIVATE_STATE));
        // Cycling the same MainActivity through stop, restart and resume must not start the lock
        // screen again.
        c.pause().stop().restart().start().resume();
        assertNull(nextIntent());
        // From Settings: a new PIN whose confirmation differs is refused; the right PIN turns the lock off
        Activity s = mineRow(c.get(), SETTINGS);
        // While the lock is on, this row opens a PIN screen, and the right PIN turns the lock off.
        s.findViewById(R.id.Gc).performClick();
        Activity off = next();
        pin(off, "2580");
        assertEquals("false", cfg(ConfigKey.KEGELCONFIG_PRIVATE_STATE));
        // With the lock off, the same row opens the set-PIN screen. Confirming "1234" with "5678"
        // is refused, the state stays "false" and the stored PIN stays "2580".
        s.findViewById(R.id.Gc).performClick();
        Activity set = next();
        pin(set, "1234");
        pin(set, "5678");
        assertEquals(set.getString(R.string.password_mismatch), text(set, R.id.tv_error));
        assertEquals("false", cfg(ConfigKey.KEGELCONFIG_PRIVATE_STATE));
        assertEquals("2580", cfg(ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD));
    }

    @Test
    public void aboutEleventhLogoTapOpensSensorTestWithTrainerValues() throws Exception {
        // Builds the main screen with a trainer, then points the BLE manager at the fake trainer's
        // address and scans until it connects, so the sensor test screen has a device to read.
        MainActivity main = start(true).get();
        KegelBleDeviceManager m = KegelBleDeviceManager.getInstance(main);
        m.setCurMac(FakeTrainer.ADDRESS);
        m.setScanOnly(false);
        m.startScan(main);
        assertTrue(until(m::isDeviceConnected));
        Activity a = mineRow(main, ABOUT);
        // The About screen lists the version text "3.6.9".
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("3.6.9"));
        // Ten taps on the logo start nothing; the eleventh opens the sensor test screen.
        for (int i = 0; i < 10; i++) a.findViewById(R.id.q9).performClick();
        assertNull(nextIntent());
        a.findViewById(R.id.q9).performClick();
        Activity t = next();
        assertEquals(FakeTrainer.FIRMWARE, text(t, R.id.device_info_text));
        t.findViewById(R.id.calibrate_button).performClick();
        // Calibration and the frequency reply arrive asynchronously from the trainer, so until
        // polls the status texts while the looper runs.
        assertTrue(until(() -> text(t, R.id.calibration_status).startsWith("标定完成")));
        ((EditText) t.findViewById(R.id.freq_input)).setText("300");
        t.findViewById(R.id.send_button).performClick();
        assertTrue(until(() -> text(t, R.id.press_value_text).startsWith("freq:300")));
        SeekBar max = t.findViewById(R.id.max_seek_bar);
        assertTrue(max.isShown());
        // Taps the max bar at 30% of its track: with width 1000 and 20 px padding on each side, x
        // = 20 + 960 × 0.3 = 308.
        float x = max.getPaddingLeft() + (max.getWidth() - max.getPaddingLeft() - max.getPaddingRight()) * 0.3f;
        long now = SystemClock.uptimeMillis();
        max.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, max.getHeight() / 2f, 0));
        max.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, max.getHeight() / 2f, 0));
        // The progress after the tap must be above zero and not 500. It is written both to the
        // config key and to the BLE manager's max sensor value.
        assertTrue(max.getProgress() > 0 && max.getProgress() != 500);
        assertEquals(String.valueOf(max.getProgress()), cfg(ConfigKey.KEGELCONFIG_TEST_SENSOR_MAX));
        assertEquals(max.getProgress(), m.getMaxSensorValue());
        assertEquals("1", cfg(ConfigKey.KEGELCONFIG_TEST_SENSOR));
        // The test expects the flag to read "0" after two taps on the sensor switch, starting from
        // "1".
        t.findViewById(R.id.sensor_switch).performClick();
        t.findViewById(R.id.sensor_switch).performClick();
        assertEquals("0", cfg(ConfigKey.KEGELCONFIG_TEST_SENSOR));
    }

    /**
     * Builds a MainActivity through setup, so create, start and resume have run, after the AppHost
     * calls. With trainer true, AppHost.phone is given true. The controller is returned so a test
     * can drive the lifecycle itself.
     */
    private static ActivityController<MainActivity> start(boolean trainer) throws Exception {
        AppHost.reset();
        AppHost.server();
        AppHost.phone(trainer);
        Utils.init(RuntimeEnvironment.getApplication()); // utilcode's UtilsFileProvider does this at app start
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets 300 ms of queued startup work run before the test touches the screen.
        AppHost.idle(300);
        return c;
    }

    /** Taps a row of the Mine tab's menu and opens the screen it starts. */
    private static Activity mineRow(MainActivity main, int row) throws Exception {
        // Clicks the row in each MineFragment the activity holds, using a row view freshly made by
        // the adapter, and then builds whatever screen the click started.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                ListView menu = f.requireView().findViewById(R.id.sa);
                menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
            }
        }
        return next();
    }

    /**
     * Takes and removes the oldest intent started from the application; it is null once all have
     * been taken.
     */
    private static Intent nextIntent() {
        return shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the started screen with the intent it was given, so its extras reach it, runs it to
     * resumed, then lets 100 ms of queued work finish.
     */
    private static Activity next() throws Exception {
        Intent i = nextIntent();
        Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        AppHost.idle(100);
        return a;
    }

    /** Types digits by tapping the keys of the screen's number pad where they show in the window. */
    private static void pin(Activity a, String digits) {
        // Key codes hold the characters themselves, so the digit '3' matches the key whose first
        // code is 51.
        KeyboardView pad = a.findViewById(R.id.D8);
        View window = a.getWindow().getDecorView();
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        for (char c : digits.toCharArray()) {
            for (Keyboard.Key k : pad.getKeyboard().getKeys()) {
                if (k.codes[0] != c) continue;
                // Touches the key's centre in window coordinates, made of the pad's offset in the
                // window, the key's place in the pad and the pad's padding. For example, a pad at
                // (0, 600) with a key at x 120, width 240 and no padding gives x = 240.
                float x = at[0] + k.x + k.width / 2f + pad.getPaddingLeft(), y = at[1] + k.y + k.height / 2f + pad.getPaddingTop();
                long now = SystemClock.uptimeMillis();
                // Sending the touches to the decor view makes them go through normal hit-testing
                // down to the keypad, as a finger would.
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets 50 ms of looper time pass so the screen reacts to the last digit before the test
        // checks it.
        AppHost.idle(50);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String cfg(ConfigKey key) {
        // Reads through a new ConfigStore, so the value comes from storage, not from a screen's
        // own state.
        return new ConfigStore().getConfig(key);
    }

    private static void run(long ms) {
        // Advances the main looper clock by ms and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean until(BooleanSupplier condition) {
        // Checks up to 50 times with 100 ms of looper time between checks, at most 5 s. It returns
        // the last result so the caller can assert on it.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) run(100);
        return condition.getAsBoolean();
    }
}
