/*
 * Settings screen that stores the device strength from a seek bar, shows the hardware version when
 * a device is connected, links to permission, privacy and agreement screens, and runs account
 * deletion. Strength changes are saved at once and reported to KegelBleDeviceManager, with the
 * settled call held back until the bar has been still for SEND_DELAY_MS. Deletion goes from a row
 * click through a confirm dialog to AccountPresenter, and the AccountView methods showEmpty and
 * showMessage handle success and failure.
 */
package com.quanolin.masterkegel.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolin.masterkegel.settings.ConfigStore;
import app.contract.AccountContract;
import app.presenter.AccountPresenter;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppConstants;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.ui.Activitys.HelpActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity2;
import com.quanolin.masterkegel.widget.SwitchButton;
import com.quanolin.masterkegel.widget.dialog.AgreementListener;
import com.quanolin.masterkegel.widget.dialog.MessageDialog;
import com.quanolin.masterkegel.widget.dialog.DeleteDialogListener;

/**
 * 功能介绍:更多Activity
 */
@SuppressLint("ShowToast")
public class MoreTrainingActivity extends BaseActivity2 implements View.OnClickListener, DeleteDialogListener, AccountContract.AccountView {
    private static final String TAG = MoreTrainingActivity.class.getSimpleName();
    /**
     * Seek bar progress starts at 0 while stored strength is this much higher: progress 0 is saved
     * as 10, and a stored 25 shows as progress 15.
     */
    private static final int STRENGTH_OFFSET = 10;
    /**
     * Quiet time after the last bar change before onStrengthSettled is called.
     */
    private static final int SEND_DELAY_MS = 500;
    private SwitchButton privacySwitch;
    private KegelBleDeviceManager deviceManager;
    private MessageDialog confirmDialog;
    private AccountPresenter deleteController;
    private ProgressDialog progressDialog;

    /**
     * Debounces strength changes: each change cancels the pending settled call, saves the new
     * value, reports that strength is changing and posts the call again, so dragging from 5 to 9
     * saves every step but onStrengthSettled runs once, 500 ms after the bar stops at 9.
     */
    SeekBar.OnSeekBarChangeListener strengthListener = new SeekBar.OnSeekBarChangeListener() {
        Handler handler = new Handler();
        private Runnable sendRunnable = new Runnable() {
            @Override
            public void run() {
                KegelBleDeviceManager.getInstance(MoreTrainingActivity.this).onStrengthSettled();
            }
        };

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            handler.removeCallbacks(sendRunnable);
            saveStrength(progress + STRENGTH_OFFSET);
            KegelBleDeviceManager.getInstance(MoreTrainingActivity.this).onStrengthChanging();
            handler.postDelayed(sendRunnable, SEND_DELAY_MS);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Integer.parseInt throws NumberFormatException if the stored text is not a decimal integer.
     */
    private int getStrength() {
        return Integer.parseInt(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH));
    }

    /**
     * Any stored value other than exactly "false" counts as on.
     */
    private boolean isPrivacyProtectionOn() {
        return !(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_STATE).equals("false"));
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, MoreTrainingActivity.class);
        context.startActivity(starter);

    }

    private void saveStrength(int strength) {
        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH, String.valueOf(strength));
    }

    /**
     * Writes to the preferences file named after the package; commit writes synchronously before
     * returning.
     */
    private void saveBoolean(String key, boolean values) {
        //获取SharedPreferences对象
        SharedPreferences sp = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, values);
        editor.commit();
    }

    /**
     * One dialog is reused across clicks, with only its title, message and listener set again each
     * time.
     */
    private void showDeleteDialog() {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this);
        }
        confirmDialog.setTitleText(getString(R.string.tiptip)).setMessage(getString(R.string.tip_delete_data)).setListener(new AgreementListener() {
            // As on the other delete screens, agree keeps the data and disagree deletes it.
            @Override
            public void onAgree(String type) {
            }

            @Override
            public void onDisagree(String type) {
                onDeleteStart(getString(R.string.tiptip));
            }
        }).show();
    }

    @Override
    public void onDeleteConfirmed(String title) {

    }

    /**
     * Uses progressDialog, which onCreate creates, so onCreate must have run; the dialog stays up
     * until showEmpty or showMessage dismisses it.
     */
    @Override
    public void onDeleteStart(String title) {
        progressDialog.show();
        deleteController.deleteAccount();
    }

    /**
     * Handled as a successful deletion: clears the two saved flags, sends the user to
     * RegisterActivity and closes this screen.
     */
    @Override
    public void showEmpty() {
        Toast.makeText(this, R.string.tip_delete_user_success, Toast.LENGTH_SHORT).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        saveBoolean("userinfo_data", false);
        saveBoolean("anonymousdata", false);
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    /**
     * Handled as a failed deletion; the message text is not shown, only a fixed failure toast.
     */
    @Override
    public void showMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, R.string.tip_delete_user_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.train_back:
                finish();
                break;
            case R.id.rl_permission_set:
                startActivity(new Intent(this, PermissionSetActivity.class));
                break;
            case R.id.rl_delete_data:
                // The delete row does nothing for a user who is not logged in.
                if (AccountManager.getInstance().getDefaultAccount().isLogin()) {//判断当前用户是否是登录状态
                    showDeleteDialog();
                }
                break;
            case R.id.rl_privacy_policy:
                HelpActivity.start(this, AppConstants.getPrivacyPolicy());
                break;
            case R.id.rl_user_agreement:
                HelpActivity.start(this, AppConstants.getUserAgreement());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kegel_my_setting);
        deviceManager = KegelBleDeviceManager.getInstance(this);
        ImageView back = findViewById(R.id.train_back);
        back.setOnClickListener(this);
        SeekBar seekBar = findViewById(R.id.seekbar);
        int savedStrength = getStrength();
        // Setting the progress before the listener is attached keeps the restored value from being
        // saved again or reported to the device manager.
        seekBar.setProgress(savedStrength - STRENGTH_OFFSET);
        seekBar.setOnSeekBarChangeListener(strengthListener);
        privacySwitch = findViewById(R.id.privacy_protection);
        // Any change of the switch opens PrivateProtectionActivity, whatever the checked value;
        // onResume sets the switch from stored config again on return.
        privacySwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(boolean checked) {
                startActivity(new Intent(MoreTrainingActivity.this, PrivateProtectionActivity.class));
            }
        });


        RelativeLayout fmLayout = findViewById(R.id.rl_fm);
        TextView fmTextView = findViewById(R.id.text_fm);
        TextView fmInfoView = findViewById(R.id.text_fm_info);
        // The hardware row is decided once, from the connection state at the moment onCreate runs.
        if (deviceManager.isConnected()) {
            fmLayout.setVisibility(View.VISIBLE);
            fmTextView.setText("HW VER :");
            fmInfoView.setText(KegelBleDeviceManager.getInstance(this).getHardwareVersion());
        } else {
            fmLayout.setVisibility(View.GONE);
        }
        deleteController = new AccountPresenter(MoreTrainingActivity.this);
        progressDialog = new ProgressDialog(MoreTrainingActivity.this);
        findViewById(R.id.rl_permission_set).setOnClickListener(this);
        findViewById(R.id.rl_delete_data).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // Reads the stored privacy state every time the screen comes back, so the switch matches
        // the saved value after returning from other screens.
        privacySwitch.setChecked(isPrivacyProtectionOn());
        super.onResume();
    }
}
