/*
 * Shows whether Bluetooth is on and whether location, camera and storage are granted, and lets the
 * user change them and two data-sharing switches. onResume calls refreshPermissionStatus, which
 * caches the four states in fields and writes the status labels. The row click handlers read those
 * cached flags and open the system Bluetooth settings or this app's details page. Each description
 * ends with a clickable detail link that opens PermissionDetailActivity. Turning the user-info
 * switch off raises a confirm dialog, and disagreeing deletes the account through
 * AccountPresenter, which reports back through showMessage or showEmpty.
 */
package com.quanolin.masterkegel.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.contract.AccountContract;
import app.presenter.AccountPresenter;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.SpanUtils;
import com.quanolin.masterkegel.utils.ToastUtils2;
import com.quanolin.masterkegel.widget.SwitchButton;
import com.quanolin.masterkegel.widget.dialog.AgreementListener;
import com.quanolin.masterkegel.widget.dialog.MessageDialog;
import com.quanolin.vtble.BluetoothHelper;

/**
 * 权限设置界面
 */
public class PermissionSetActivity extends BaseActivity implements AgreementListener, AccountContract.AccountView {
    /**
     * Each permission has a status label, which refreshPermissionStatus writes on every resume,
     * and a description label, which setupPermissionSpan fills once.
     */
    private TextView bluetoothStatusView;
    private TextView bluetoothDescView;
    private TextView locationStatusView;
    private TextView locationDescView;
    private TextView cameraStatusView;
    private TextView cameraDescView;
    private TextView storageStatusView;
    private TextView storageDescView;

    /**
     * Cached results of the last refreshPermissionStatus. The row click handlers read these
     * instead of asking the system, so all four are false until the first onResume.
     */
    private boolean bluetoothEnabled;
    private boolean locationGranted;
    private boolean cameraGranted;
    private boolean storageGranted;

    /**
     * Both switches start from the SharedPreferences keys userinfo_data and anonymousdata, which
     * read as true when unset.
     */
    private SwitchButton userInfoSwitch;
    private SwitchButton anonymousSwitch;
    private AccountPresenter presenter;
    /**
     * progressDialog is shown while presenter.deleteAccount runs and is dismissed in showMessage
     * or showEmpty. confirmDialog is built on first use and then reused.
     */
    private ProgressDialog progressDialog;
    private MessageDialog confirmDialog;

    private void refreshPermissionStatus() {
        // Bluetooth is reported by whether the adapter is on, not by a permission check, which is
        // why its row opens the system Bluetooth settings instead of the app details page.
        bluetoothEnabled = BluetoothHelper.getInstance().isBluetoothEnabled();
        // Runtime permissions only exist from API 23 (M). Before that they are granted at install,
        // so the three flags are set to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 粗略或精确定位任一授权即视为已授权
            locationGranted = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            cameraGranted = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            storageGranted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            locationGranted = true;
            cameraGranted = true;
            storageGranted = true;
        }

        // The same on/off strings serve all four rows.
        bluetoothStatusView.setText(bluetoothEnabled ? R.string.permission_on : R.string.permission_off);
        locationStatusView.setText(locationGranted ? R.string.permission_on : R.string.permission_off);
        cameraStatusView.setText(cameraGranted ? R.string.permission_on : R.string.permission_off);
        storageStatusView.setText(storageGranted ? R.string.permission_on : R.string.permission_off);
    }

    /**
     * Index mapping used throughout this class: 0 is Bluetooth, 1 location, 2 camera, 3 storage.
     * Any other index keeps the Bluetooth text the variable starts with, so case 0 and default
     * give the same result.
     */
    private String getPermissionDescription(int permissionIndex) {
        String permissionDescription = getString(R.string.bluetooth_permission_desc);
        switch (permissionIndex) {
            case 0:
                permissionDescription = getString(R.string.bluetooth_permission_desc);
                break;
            case 1:
                permissionDescription = getString(R.string.location_permission_desc);
                break;
            case 2:
                permissionDescription = getString(R.string.camera_permission_desc);
                break;
            case 3:
                permissionDescription = getString(R.string.storage_permission_desc);
                break;
            default:
                break;
        }
        return permissionDescription;
    }

    /**
     * Uses the same index mapping as getPermissionDescription. Index 0 and any unknown index both
     * return bluetoothDescView.
     */
    private TextView getPermissionDescView(int permissionIndex) {
        TextView permissionDescView = bluetoothDescView;
        switch (permissionIndex) {
            case 1:
                permissionDescView = locationDescView;
                break;
            case 2:
                permissionDescView = cameraDescView;
                break;
            case 3:
                permissionDescView = storageDescView;
                break;
            default:
                break;
        }
        return permissionDescView;
    }

    private boolean readBooleanPreference(String key) {
        // Reads the private preferences file named after the package, which is the same file
        // savePreference writes, so the switches reflect what the deletion flow stored.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }

    private void initViews() {
        userInfoSwitch = findViewById(R.id.switch_userinfo);
        anonymousSwitch = findViewById(R.id.switch_anonymous);

        userInfoSwitch.setChecked(readBooleanPreference("userinfo_data"));
        anonymousSwitch.setChecked(readBooleanPreference("anonymousdata"));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created here so it exists before onDisagree shows it.
        progressDialog = new ProgressDialog(this);

        bluetoothStatusView = findViewById(R.id.tv_bluetooth_status);
        bluetoothDescView = findViewById(R.id.tv_bluetooth_desc);
        locationStatusView = findViewById(R.id.tv_location_status);
        locationDescView = findViewById(R.id.tv_location_desc);
        cameraStatusView = findViewById(R.id.tv_camera_status);
        cameraDescView = findViewById(R.id.tv_camera_desc);
        storageStatusView = findViewById(R.id.tv_storage_status);
        storageDescView = findViewById(R.id.tv_storage_desc);

        findViewById(R.id.layout_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the cached flag is off, so tapping a row that already shows on
                // does nothing.
                if (!isBluetoothEnabled(PermissionSetActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                }
            }
        });

        findViewById(R.id.layout_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLocationGranted(PermissionSetActivity.this)) {
                    // Location, camera and storage can only be changed from this app's system
                    // details page, so all three rows open it.
                    openAppSettingsFromAccess(PermissionSetActivity.this);
                }
            }
        });

        findViewById(R.id.layout_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCameraGranted(PermissionSetActivity.this)) {
                    openAppSettingsFromAccess(PermissionSetActivity.this);
                }
            }
        });

        findViewById(R.id.layout_storage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isStorageGranted(PermissionSetActivity.this)) {
                    openAppSettingsFromAccess(PermissionSetActivity.this);
                }
            }
        });

        // Needs the four description views assigned above. Indices 0 to 3 cover every row.
        setupPermissionSpan(0);
        setupPermissionSpan(1);
        setupPermissionSpan(2);
        setupPermissionSpan(3);
    }

    private void openAppDetailsSettings() {
        // The package: URI points the settings page at this app's own entry.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        startActivity(intent);
    }

    /**
     * 保存Preference
     */
    private void savePreference(String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously. Its boolean result is not checked.
        editor.commit();
    }


    private void setupPermissionSpan(final int permissionIndex) {
        // Each description becomes the permission text, then ten spaces, then the detail label in
        // link colour. Tapping the label opens PermissionDetailActivity with the same index.
        SpanUtils.with(getPermissionDescView(permissionIndex))
                .append(getPermissionDescription(permissionIndex))
                .appendSpace(10)
                .append(getString(R.string.permission_detail))
                .setForegroundColor(getResources().getColor(R.color.link_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        PermissionDetailActivity.start(PermissionSetActivity.this, permissionIndex);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Turns off the default underline, so the link is marked only by its
                        // colour.
                        ds.setUnderlineText(false);
                    }
                })
                .create();
    }

    private void showConfirmDialog() {
        // Built only once. The title, message and listener are applied again on every call.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this);
        }

        confirmDialog.setTitleText(getString(R.string.delete_account_title))
                .setMessage(getString(R.string.delete_account_message))
                .setListener(this)
                .show();
    }

    @Override
    public void showMessage(String message) {
        progressDialog.dismiss();
        ToastUtils2.showTitledToast(getString(R.string.delete_account_tip), message);
    }

    @Override
    public void onAgree(String tag) {
        userInfoSwitch.setChecked(true);
    }

    @Override
    public void onDisagree(String tag) {
        progressDialog.show();
        presenter.deleteAccount();
    }

    @Override
    public void showEmpty() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.delete_account_success, Toast.LENGTH_SHORT).show();
        savePreference("userinfo_data", false);
        savePreference("anonymousdata", false);
        startActivity(new Intent(PermissionSetActivity.this, RegisterActivity.class));
        finish();
    }

    /**
     * Must run after initViews, which assigns the switches. The user-info switch can be toggled
     * only while the default account is logged in.
     */
    protected void initListeners() {
        userInfoSwitch.setEnabled(AccountManager.getInstance().getDefaultAccount().isLogin());
        userInfoSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(boolean isOn) {
                // Only switching off asks for confirmation. Switching on saves nothing here.
                if (!isOn) {
                    showPrivacyWarningFromAccess(PermissionSetActivity.this);
                }
            }
        });

        anonymousSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(boolean isOn) {
                // The anonymous switch is saved right away on every change.
                savePreferenceFromAccess(PermissionSetActivity.this, "anonymousdata", isOn);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_set);
        presenter = new AccountPresenter(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a system settings page shows the updated
        // state.
        refreshPermissionStatus();
    }

    /**
     * Package-level static accessors let the anonymous listeners reach this activity's private
     * state and methods.
     */
    static boolean isBluetoothEnabled(PermissionSetActivity activity) {
        return activity.bluetoothEnabled;
    }

    static boolean isLocationGranted(PermissionSetActivity activity) {
        return activity.locationGranted;
    }

    static boolean isCameraGranted(PermissionSetActivity activity) {
        return activity.cameraGranted;
    }

    static boolean isStorageGranted(PermissionSetActivity activity) {
        return activity.storageGranted;
    }

    static void openAppSettingsFromAccess(PermissionSetActivity activity) {
        activity.openAppDetailsSettings();
    }

    static void showPrivacyWarningFromAccess(PermissionSetActivity activity) {
        activity.showConfirmDialog();
    }

    static void savePreferenceFromAccess(PermissionSetActivity activity, String key, boolean value) {
        activity.savePreference(key, value);
    }
}
