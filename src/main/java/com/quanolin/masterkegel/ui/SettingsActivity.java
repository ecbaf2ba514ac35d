/*
 * Settings screen for vibration strength, a privacy switch, help links, the firmware version and
 * sign-out or account deletion. Strength is stored through ConfigStore at seek bar progress plus
 * 10. Each change vibrates the device and schedules a zero command 500 ms later. When logged in,
 * the sign-out row opens a MessageDialog whose disagree callback deletes the account through
 * AccountPresenter. showEmpty then clears two preference flags and returns to RegisterActivity.
 */
package com.quanolin.masterkegel.ui;

import app.contract.AccountContract;
import app.presenter.AccountPresenter;
import app.ui.binding.SettingsPanelBinding2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppConstants;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.Activitys.HelpActivity;
import com.quanolin.masterkegel.ui.Activitys.LanguageActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.ToastUtils2;
import com.quanolin.masterkegel.utils.ViewClickUtils;
import com.quanolin.masterkegel.widget.SwitchButton;
import com.quanolin.masterkegel.widget.dialog.AgreementListener;
import com.quanolin.masterkegel.widget.dialog.MessageDialog;

@SuppressLint("ShowToast")
public class SettingsActivity extends BaseActivity implements View.OnClickListener, AgreementListener, AccountContract.AccountView {
    private static final String TAG = "SettingsActivity";
    private SwitchButton privateSwitch;

    private MessageDialog messageDialog;

    private AccountPresenter accountPresenter;

    private ProgressDialog progressDialog;

    private SettingsPanelBinding2 binding;

    private KegelBleDeviceManager bleManager;

    /**
     * Each progress change saves the strength, starts vibration and reposts the zero runnable.
     * Removing the pending runnable first means vibration stops 500 ms after the last change, not
     * the first; for example, progress 40 is stored as 50.
     */
    SeekBar.OnSeekBarChangeListener strengthListener = new SeekBar.OnSeekBarChangeListener() {
        Handler handler = new Handler();
        private static final int STRENGTH_OFFSET = 10;
        private static final int ZERO_DELAY_MS = 500;
        private Runnable zeroRunnable = new Runnable() {
            @Override
            public void run() {
                KegelBleDeviceManager.getInstance(SettingsActivity.this).startVibeZero();
            }
        };

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean isFromUser) {
            handler.removeCallbacks(zeroRunnable);
            saveStrength(progress + STRENGTH_OFFSET);
            KegelBleDeviceManager.getInstance(SettingsActivity.this).startVibe();
            handler.postDelayed(zeroRunnable, ZERO_DELAY_MS);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }


    };

    /**
     * Integer.parseInt throws NumberFormatException if the stored value is not a whole number.
     */
    private int getSavedStrength() {
        return Integer.parseInt(new ConfigStore()
                .getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH));
    }

    private void saveStrength(int strength) {
        ConfigStore configStore = new ConfigStore();
        configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH, String.valueOf(strength));
    }

    /**
     * Privacy counts as enabled for any stored value except exactly "false".
     */
    private boolean isPrivacyEnabled() {
        ConfigStore configStore = new ConfigStore();
        return !configStore
                .getConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_STATE).equals("false");
    }

    /**
     * Writes to the preferences file named after the package. commit writes synchronously before
     * returning.
     */
    private void saveBooleanPref(String key, boolean value) {
        SharedPreferences preferences;
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * The dialog is built once and reused. Its listener is this activity, so the choice arrives in
     * onAgree or onDisagree.
     */
    private void showLogoutDialog() {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
        }
        int message = R.string.fc;
        messageDialog.setTitleText(getString(R.string.jc))

                .setMessage(getString(message))
                .setListener(this).show();
    }

    @Override
    public void showMessage(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastUtils2.showTitledToast(getString(R.string.gc), msg);
    }

    private void onLanguageClick(View view) {
        LanguageActivity.start(this);
    }

    /**
     * Dispatches on the view id. The sign-out row shows the dialog only while the default account
     * is logged in.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Zh) {
            finish();
        } else if (id == R.id.je) {
            startActivity(new Intent(this, PermissionSetActivity.class));
        } else if (id == R.id.ke) {
            HelpActivity.start(this, AppConstants.getPrivacyPolicyUrl());
        } else if (id == R.id.ne) {
            HelpActivity.start(this, AppConstants.getTermsUrl());
        } else if (id == R.id.ge) {
            if (AccountManager.getInstance().getDefaultAccount().isLogin())
                showLogoutDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsPanelBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        bleManager = KegelBleDeviceManager.getInstance(this);
        binding.icon.setOnClickListener(this);
        SeekBar strength = findViewById(R.id.gf);
        // Subtracts the same offset of 10 used when saving, so a stored 35 shows as progress 25.
        // This runs before the listener is attached, so opening the screen neither saves nor
        // vibrates.
        strength.setProgress(getSavedStrength() - 10);
        strength.setOnSeekBarChangeListener(strengthListener);
        privateSwitch = findViewById(R.id.Gc);

        // Any toggle opens PrivateProtectionActivity instead of saving the state here. onResume
        // then resets the switch from ConfigStore.
        privateSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(boolean state) {
                Log.e(TAG, "onStateChanged: " + state);
                startActivity(new Intent(SettingsActivity.this, PrivateProtectionActivity.class));
            }

        });

        LinearLayout firmwareLayout = findViewById(R.id.he);
        TextView firmwareView = findViewById(R.id.ch);
        // Connection is checked once at creation, so the firmware row does not update if the
        // device connects later.
        if (bleManager.isDeviceConnected()) {
            firmwareLayout.setVisibility(View.VISIBLE);
            firmwareView.setText(KegelBleDeviceManager.getInstance(this).getFirmwareVersion());
        } else {
            firmwareLayout.setVisibility(View.GONE);
        }

        accountPresenter = new AccountPresenter(this);
        progressDialog = new ProgressDialog(this);

        RelativeLayout signOutLayout = findViewById(R.id.ge);
        if (AccountManager.getInstance().getDefaultAccount().isLogin()) {
            signOutLayout.setVisibility(View.VISIBLE);
        } else {
            signOutLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.je).setOnClickListener(this);
        findViewById(R.id.ge).setOnClickListener(this);
        findViewById(R.id.ke).setOnClickListener(this);
        findViewById(R.id.ne).setOnClickListener(this);

        // Language row opens the language picker
        ViewClickUtils.setClick(binding.row2, this::onLanguageClick);

    }

    /**
     * Re-reading on every resume makes the switch show whatever PrivateProtectionActivity saved.
     */
    @Override
    protected void onResume() {
        privateSwitch.setChecked(isPrivacyEnabled());
        Log.e(TAG, "onStateChanged:ss " + isPrivacyEnabled());
        super.onResume();
    }

    /**
     * The dialog's disagree button triggers account deletion. The progress dialog stays up until
     * showEmpty or showMessage dismisses it.
     */
    @Override
    public void onDisagree(String obj) {
        progressDialog.show();
        accountPresenter.deleteAccount();
    }

    @Override
    public void onAgree(String obj) {

    }

    /**
     * After deletion, clears the "userinfo_data" and "anonymousdata" flags, then sends the user to
     * registration and closes settings.
     */
    @Override
    public void showEmpty() {
        Toast.makeText(this, R.string.hc, Toast.LENGTH_SHORT).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        saveBooleanPref("userinfo_data", false);
        saveBooleanPref("anonymousdata", false);
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }
}
