/*
 * Hosts the app's four main tabs in a ViewPager2 linked to a TabLayout, after first confirming the
 * device supports Bluetooth LE. Without BLE support it shows a dialog and closes. Startup records
 * the screen size, creates the shared managers, and either shows a sync banner and requests a sync
 * (logged-in account) or schedules the menstrual alarm. Sync completion arrives as an EventBus
 * string event that updates the banner and hides it after a short countdown. A second back press
 * within three seconds exits, and each start may open the private-protection lock screen.
 */
package com.quanolin.masterkegel.ui;

import app.contract.VersionContract;

import app.presenter.VersionPresenter;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.broadcastreciver.AlarmBroadcastReceiver;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.managers.PlantManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.rewards.RewardManager;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.Fragment.MenuFragment;
import com.quanolin.masterkegel.ui.Fragment.MineFragment;
import com.quanolin.masterkegel.ui.Fragment.StatsFragment;
import com.quanolin.masterkegel.ui.Fragment.TrainFragment;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.CycleManager;
import com.quanolin.masterkegel.widget.ConfirmDialog;
import com.quanolin.masterkegel.widget.dialog.AgreementListener;
import com.quanolin.masterkegel.widget.dialog.ExitDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements VersionContract.VersionView, AgreementListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    // Tab indices
    private static final int TAB_TRAIN = 0;
    /**
     * Position 1 is the stats page in both createTabView and createFragment. TAB_PROFILE is the
     * constant used in those switches.
     */
    private static final int TAB_PROFILE = 1;
    private static final int TAB_HISTORY = 1;
    private static final int TAB_SETTINGS = 2;
    /**
     * Public so other screens can refer to the rewards page. Rewards also turns off status-bar
     * padding when selected.
     */
    public static final int TAB_REWARDS = 3;

    /**
     * Static and written from onCreate, so any class can read the last measured display size.
     */
    public static int screenWidth, screenHeight;

    private KegelApplication app;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabPagerAdapter pagerAdapter;
    private TextView syncStatusView;
    private String[] tabTitles;
    /**
     * Counts back presses inside the three-second window that onBackPressed resets.
     */
    private int backPressCount = 0;
    private int lastTab = 0;
    private KegelBleDeviceManager bleManager;
    private ExitDialog dialogHelper;
    /**
     * Read by shouldPadStatusBar and toggled on every page change, false only on the rewards tab.
     */
    private boolean padStatusBar = true;

    private void resetBackPressCount() {
        backPressCount = 0;
    }

    /**
     * Does nothing unless the stored commit flag is exactly "true". The cycle status is refreshed
     * before the alarm time is computed, then the time is shifted by the configured adjust days
     * before being set.
     */
    private void scheduleMenstrualAlarm() {
        ConfigStore configStore = new ConfigStore();
        String isCommit = configStore.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_ISCOMMIT);
        if ("true".equals(isCommit)) {
            Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
            intent.putExtra("alarm_id", 3);
            intent.setPackage(getPackageName());
            // Uses the same request code and intent on each call, so repeated scheduling refers to
            // one PendingIntent. FLAG_IMMUTABLE is required for PendingIntents on recent Android
            // versions.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 3, intent, PendingIntent.FLAG_IMMUTABLE);
            CycleManager.getInstance().updateCycleStatus();
            java.util.Calendar alarmTime = CycleManager.getInstance().computeAlarmTime();
            long adjustedAlarmTime = CycleManager.getInstance().advanceAlarmTime(alarmTime, CycleManager.getInstance().getAdjustDays()).getTimeInMillis();
            AppUtils.setAlarm(this, adjustedAlarmTime, pendingIntent);
        }
    }

    private boolean isPrivateProtectionOn() {
        ConfigStore configStore = new ConfigStore();
        String cfg = configStore.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_STATE);
        // Any value other than exactly "false", including a missing one, counts as protection on.
        return !"false".equals(cfg);
    }

    /**
     * getItemCount returns 4, so positions are 0 to 3, and each of them has a case here.
     */
    private View createTabView(int position) {
        int layoutRes = 0;
        switch (position) {
            case TAB_TRAIN:
                layoutRes = R.layout.layoutTabTrain;
                break;
            case TAB_PROFILE:
                layoutRes = R.layout.layoutTabStats;
                break;
            case TAB_SETTINGS:
                layoutRes = R.layout.layoutTabMenu;
                break;
            case TAB_REWARDS:
                layoutRes = R.layout.layoutTabMine;
                break;
        }
        return LayoutInflater.from(this).inflate(layoutRes, null);
    }

    /**
     * Requires bindViews and a non-null app first, because it uses syncStatusView and stores the
     * screen size on the application.
     */
    private void initAccountState() {
        DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;
        int height = screenMetrics.heightPixels;

        app.setScreenWidth(screenWidth);
        app.setScreenHeight(height);

        bleManager = KegelBleDeviceManager.getInstance(this);

        // These getInstance calls only create the singletons early. Their return values are not
        // kept.
        UserInfoManager.getInstance();
        RewardManager.getInstance();
        PlantManager.getInstance(this);
        Account account = AccountManager.getInstance().getDefaultAccount();
        VersionPresenter versionPresenter = new VersionPresenter(this);
        if (account.isLogin()) {
            if (AppUtils.isAndroid15OrLater()) {
                // On Android 15 and later, the system status_bar_height dimension is used as a top
                // margin so the sync banner sits below the status bar.
                int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) syncStatusView.getLayoutParams();
                params.topMargin = statusBarHeight;
                syncStatusView.setLayoutParams(params);
            }

            // Only a logged-in account shows the banner and starts a sync. The alarm is scheduled
            // only on the logged-out path.
            syncStatusView.setVisibility(View.VISIBLE);
            versionPresenter.requestSync();
        } else {
            syncStatusView.setVisibility(View.GONE);
            scheduleMenstrualAlarm();
        }
    }

    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 on each side keeps all four pages created once visited.
        viewPager.setOffscreenPageLimit(4);
        new TabLayoutMediator(tabLayout, viewPager, this::configureTab).attach();
        viewPager.setCurrentItem(0, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                padStatusBar = (position != TAB_REWARDS);
                // Insets are requested again after the flag changes so the new padding choice is
                // applied to the current page.
                getWindow().getDecorView().requestApplyInsets();
                enableEdgeToEdge(getWindow().getDecorView());
            }
        });
    }

    private void bindViews() {
        syncStatusView = findViewById(R.id.syncStatusText);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setCustomView(createTabView(position));
    }

    /**
     * Maps page positions to fresh fragments with the same numbering as createTabView. Positions
     * outside the switch fall back to TrainFragment.
     */
    private static class TabPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

        public TabPagerAdapter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public androidx.fragment.app.Fragment createFragment(int position) {
            switch (position) {
                case TAB_TRAIN:
                    return new TrainFragment();
                case TAB_PROFILE:
                    return new StatsFragment();
                case TAB_SETTINGS:
                    return new MenuFragment();
                case TAB_REWARDS:
                    return new MineFragment();
                default:
                    return new TrainFragment();

            }
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    }

    @Override
    protected boolean shouldPadStatusBar() {
        return padStatusBar;
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        Handler handler = new Handler(Looper.getMainLooper());
        // Each press posts its own reset 3 seconds later. For example, pressing at 0 s shows the
        // toast, and pressing again at 2 s makes the count 2, releasing BLE and exiting. Pressing
        // again at 4 s instead finds the count reset to 0, so it rises only to 1.
        handler.postDelayed(this::resetBackPressCount, 3000);
        if (backPressCount > 1) {
            Log.v(TAG, "onBackPressed, kill");
            if (bleManager != null) {
                bleManager.release();
            }
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.stringPressBackAgain, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutMain);
        PackageManager packageManager = getPackageManager();
        // Without BLE support, setup stops here and app, tabTitles and viewPager stay null. The
        // null check on app in onStart depends on this.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showBleUnsupportedDialog();
            return;
        }

        app = (KegelApplication) getApplicationContext();
        // Only index TAB_REWARDS is read, in onNewIntent, to match the "tabTag" extra that
        // LoginActivity sends.
        tabTitles = new String[]{
                getString(R.string.stringTabTrain),
                getString(R.string.stringTabHistory),
                getString(R.string.stringTabProfile),
                getString(R.string.stringTabRewards)};
        // The views must be bound before setupViewPager and initAccountState. Registering with
        // EventBus comes after setup so sync events find syncStatusView ready.
        readScreenSize();
        bindViews();
        setupViewPager();
        initAccountState();
        EventBus.getDefault().register(this);
        dialogHelper = new ExitDialog(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            String tabTag = intent.getStringExtra("tabTag");
            // Only the rewards title triggers a tab change. Other or empty tags leave the current
            // page as it is.
            if (!TextUtils.isEmpty(tabTag) && tabTag.equals(tabTitles[TAB_REWARDS])) {
                viewPager.setCurrentItem(TAB_REWARDS, false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start, when protection is on and the application reports enabled, the lock
        // screen is opened with the unlock and animation flags set.
        if (app != null && isPrivateProtectionOn() && app.isEnabled()) {
            Intent intent = new Intent(this, PrivateProtectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("animation_over", true);
            bundle.putBoolean("unlock", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(String event) {
        // Any other string event is ignored.
        if ("event_sync_success".equals(event)) {
            syncStatusView.setText(R.string.stringSyncSuccess);
            // Count down 1, 0 one second apart and hide the status text when it reaches 0
            io.reactivex.Flowable.interval(1, TimeUnit.SECONDS).map(t -> 1L - t).take(2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
                // The mapped sequence is 1 then 0, so the banner is hidden about two seconds after
                // the success text appears.
                if (t == 0) {
                    syncStatusView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showSyncSuccess() {
    }

    @Override
    public void showSyncError(String err) {
    }

    @Override
    public void onDisagree(String type) {
        // onDisagree stores "true" under the permission key and onAgree stores "false". Code that
        // reads the key sees this mapping.
        ConfigStore configStore = new ConfigStore();
        configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_AGGRESS_GET_PERMISSION, "true");
    }

    @Override
    public void onAgree(String type) {
        ConfigStore configStore = new ConfigStore();
        configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_AGGRESS_GET_PERMISSION, "false");
    }

    private void showBleUnsupportedDialog() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(MainActivity.this);
        builder.setNote(getString(R.string.stringBleUnsupportedNote))
                .setTitle(getString(R.string.stringBleUnsupportedTitle))
                .setPositiveButton(getString(R.string.stringConfirm), (dialog, which) -> {
                    // Confirming both closes the dialog and finishes the activity, since the app
                    // cannot work without BLE.
                    dialog.dismiss();
                    finish();
                });
        builder.create().show();
    }
}
