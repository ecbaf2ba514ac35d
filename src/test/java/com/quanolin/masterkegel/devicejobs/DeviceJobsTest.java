/*
 * Drives the main screen's tabs under Robolectric against the FakeTrainer that AppHost.phone(true)
 * returns. Tests grant the Bluetooth permissions, open the scan page from the Mine tab and tap the
 * found device, then check the stored device and firmware, the motor frames that strength changes
 * send, and unbinding. Other tests cover a denied permission, a scan that times out empty, and the
 * entertainment screen's timed pattern with and without a device. Each test must set main before
 * calling tab or openScan, and AppHost is reset before every test.
 */
package com.quanolin.masterkegel.devicejobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.bodybuilding.EntertainMentActivity;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.device.DeviceListActivity;
import com.quanolin.masterkegel.device.DeviceListFragment;
import com.quanolin.masterkegel.device.DeviceNullFragment;
import com.quanolin.masterkegel.device.DeviceScanFragment;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.masterkegel.utils.SharedPrefUtils;
import com.quanolin.vtble.BleConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kegeldevice.FakeTrainer;

/** J8 (Mine tab -> My device: scan, connect, strength, unbind) and J17 (Menu tab -> entertainment), trainer stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Set by connect() or directly by a test, and read by tab(), openScan() and
     * openEntertainment().
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Selects the tab and idles the looper so its fragment is attached. Tab fragments are found by
     * the tag "f" plus their index.
     */
    private Fragment tab(int index) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
        AppHost.idle(0);
        return main.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    private void grant() {
        // Granted before MainActivity is built, so opening the device screen goes straight on
        // without the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Mine tab -> "My device" -> the empty page -> "Search": the scan page. */
    private DeviceListActivity openScan() {
        tab(3).getView().findViewById(R.id.Q4).performClick();
        // Builds the device list screen from the intent MainActivity recorded.
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(page(list) instanceof DeviceNullFragment);
        list.findViewById(R.id.O0).performClick();
        // Idles 300 ms so the switch to the scan fragment completes.
        AppHost.idle(300);
        assertTrue(page(list) instanceof DeviceScanFragment);
        assertEquals(View.VISIBLE, list.findViewById(R.id.radar_view).getVisibility());
        return list;
    }

    private static Fragment page(DeviceListActivity list) {
        return list.getSupportFragmentManager().findFragmentById(R.id.R4);
    }

    /** The motor levels the trainer was sent, oldest first. */
    private static List<Integer> levels(FakeTrainer trainer) {
        List<Integer> out = new ArrayList<>();
        for (byte[] v : trainer.writesTo(BleConstants.CONTROL_CHAR)) {
            // Every write must be a 7-byte frame that repeats the level in bytes 4 and 5. For
            // example, level 60 is {6, GROUP_COMMAND, 4, PRIMARY_CHANNEL, 60, 60, 0}.
            assertArrayEquals(new byte[]{6, BleConstants.GROUP_COMMAND, 4, BleConstants.PRIMARY_CHANNEL, v[4], v[4], 0}, v);
            // Masking with 0xff reads the byte as unsigned, so a level of 200 comes back as 200
            // and not -56.
            out.add(v[4] & 0xff);
        }
        return out;
    }

    private static String config(ConfigStore.ConfigKey key) {
        return new ConfigStore().getConfig(key);
    }

    private DeviceListActivity connect(FakeTrainer trainer) {
        grant();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceListActivity list = openScan();
        RecyclerView found = list.findViewById(R.id.rv_devices);
        // Exactly one device is listed, and its name is the one shown.
        assertEquals(Arrays.asList("Kegel Sensor Pro"), AppHost.texts(found));
        found.getChildAt(0).performClick();
        // Idles 500 ms so the connection and its follow-up reads finish.
        AppHost.idle(500);
        assertTrue(trainer.isConnected());
        return list;
    }

    @Test
    public void findConnectSetStrengthAndUnbindTheTrainer() {
        FakeTrainer trainer = AppHost.phone(true);
        DeviceListActivity list = connect(trainer);
        assertTrue(page(list) instanceof DeviceListFragment);
        assertTrue(AppHost.texts(list.findViewById(R.id.V4)).containsAll(Arrays.asList("Kegel Sensor Pro", "Connected", "Unbind")));
        assertEquals(FakeTrainer.ADDRESS, DatabaseHelper.getInstance().getFirstDevice().getAddress());
        assertEquals(FakeTrainer.NAME, DatabaseHelper.getInstance().getFirstDevice().getName());
        assertEquals(FakeTrainer.FIRMWARE, KegelBleDeviceManager.getInstance(main).getFirmwareVersion());
        assertEquals(FakeTrainer.FIRMWARE, SharedPrefUtils.getPref("device_fm", ""));
        assertEquals("25", ((android.widget.TextView) list.findViewById(R.id.fk)).getText().toString());

        ((SeekBar) list.findViewById(R.id.gf)).setProgress(60);
        AppHost.idle(0);
        assertEquals("60", config(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH));
        assertEquals("50", ((android.widget.TextView) list.findViewById(R.id.fk)).getText().toString());
        // A single frame at level 60 is sent at once.
        assertEquals(Arrays.asList(60), levels(trainer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A zero frame follows 600 ms later, so a strength change is a pulse that ends at 0.
        assertEquals(Arrays.asList(60, 0), levels(trainer));

        list.findViewById(R.id.Gj).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Unbind this device?"));
        dialog.findViewById(R.id.tv_choice_confirm).performClick();
        AppHost.idle(300);
        assertTrue(page(list) instanceof DeviceNullFragment);
        // Either a null or an empty device list counts as unbound.
        assertTrue(DatabaseHelper.getInstance().getAllDevice() == null || DatabaseHelper.getInstance().getAllDevice().isEmpty());
        assertFalse(trainer.isConnected());
    }

    @Test
    public void withoutPermissionNoDeviceScreenAndAnEmptyScanEndsInNoDeviceFound() {
        AppHost.phone(false);
        ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(3).getView().findViewById(R.id.Q4).performClick();
        AppHost.idle(0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Declining shows the W8 toast and starts no activity.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle(100);
        assertEquals(main.getString(R.string.W8), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        grant();
        DeviceListActivity list = openScan();
        View timeout = list.findViewById(R.id.layout_scan_timeout);
        assertEquals(View.GONE, timeout.getVisibility());
        ShadowChoreographer.setPaused(true);
        // The scan runs for 10 seconds of looper time with no device answering, after which the
        // timeout layout must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, timeout.getVisibility());
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("No device found"));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_devices)).getAdapter().getItemCount());
    }

    /**
     * Opens Menu tab row 0 and returns the controller, so the test can drive the screen's
     * lifecycle.
     */
    private ActivityController<EntertainMentActivity> openEntertainment() {
        Fragment menu = tab(2);
        ListView rows = menu.getView().findViewById(R.id.menuList);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(EntertainMentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void entertainmentSendsThePatternEvery250msAtTheChosenStrength() {
        FakeTrainer trainer = AppHost.phone(true);
        connect(trainer).findViewById(R.id.d8).performClick();
        ActivityController<EntertainMentActivity> controller = openEntertainment();
        EntertainMentActivity fun = controller.get();
        ShadowChoreographer.setPaused(true);
        fun.findViewById(R.id.t5).performClick(); // drum: patterns[1] from its second frame, 70 -> 30*40/100+30
        // Waits in 50 ms steps, at most 40 times or 2 seconds, for the first frame.
        for (int i = 0; i < 40 && levels(trainer).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Six more 250 ms ticks give seven frames in all: 0, 42, 42, 0, 42, 42, 0.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(Arrays.asList(0, 42, 42, 0, 42, 42, 0), levels(trainer));

        // With the same formula, 40*40/100+30 = 16+30 = 46.
        fun.findViewById(R.id.E3).performClick(); // strength 30 -> 40, the pattern starts over
        // 750 ms is three ticks, which give the restarted pattern's first three frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        List<Integer> sent = levels(trainer);
        assertEquals(Arrays.asList(0, 46, 46), sent.subList(sent.size() - 3, sent.size()));

        fun.findViewById(R.id.R3).performClick();
        assertTrue(fun.isFinishing());
        // The full teardown runs so the screen's stop handling can send level 0.
        controller.pause().stop().destroy();
        AppHost.idle(0);
        assertEquals(0, trainer.getLevel());
        // The chosen strength is saved for the next visit.
        assertEquals("40", config(ConfigStore.ConfigKey.KEGELCONFIG_ENTERTAINMENT_STRENGTH));
    }

    @Test
    public void entertainmentWithoutDeviceExplainsAndCloses() {
        AppHost.phone(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EntertainMentActivity fun = openEntertainment().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Tip", "Please connect your device first.")));
        // The screen stays open until the dialog's positive button is pressed.
        assertFalse(fun.isFinishing());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(fun.isFinishing());
    }
}
