/*
 * PIN screen that either checks an existing password or sets a new one, chosen by the private
 * state stored in ConfigStore. When the state is locked, firstListener compares the entry with the
 * stored password. Otherwise it holds the entry in savedPassword and swaps in a second pad whose
 * secondListener asks for a matching confirmation. Both listeners work through the package-level
 * static accessors at the bottom to read and replace views and fields. They also set
 * KegelApplication's enabled flag to false on success and true on failure. When animation_over is
 * true, the back button is hidden and the back key sends the task to the background.
 */
package com.quanolin.masterkegel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.PinInputView;

/**
 * 私密保护界面
 */
public class PrivateProtectionActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;// 页面标题
    private TextView promptView;// 提示语
    private TextView errorView;// 错误提示语
    private PinInputView keypad;// 密码输入键盘
    private LinearLayout passwordPadLayout;// 密码键盘布局
    private LinearLayout tipLayout;// 确认密码键盘布局
    private PinInputView secondKeypad;// 确认密码键盘
    private String savedPassword = null;// 第一次输入的密码
    private boolean animationOver;// 动画引导是否结束

    /**
     * 密码输入监听回调接口
     */
    PinInputView.OnInputCompleteListener firstListener = new PinInputView.OnInputCompleteListener() {

        // Handles the first pad. The path taken depends on the private state stored at the moment
        // of entry, not on the title chosen in onCreate.
        @Override
        public void onComplete(String password) {
            if (isPrivateLocked(PrivateProtectionActivity.this)) {
                KegelApplication app = KegelApplication.getInstance();
                if (getStoredPassword(PrivateProtectionActivity.this).equals(password)) {
                    // On a correct PIN, the state is stored as animationOver. For example, with
                    // animationOver false, a correct entry stores "false", so the next opening of
                    // this screen goes into set mode.
                    setPrivateEnabled(PrivateProtectionActivity.this, isAnimationOver(PrivateProtectionActivity.this));
                    app.setEnabled(false);
                    finish();
                } else {
                    getErrorView(PrivateProtectionActivity.this).setVisibility(View.VISIBLE);
                    getErrorView(PrivateProtectionActivity.this).setText(getResources().getString(R.string.password_wrong));
                    // Wrong PIN: the old pad's views are removed and a fresh PinInputView with the
                    // same listener is built in the same layout.
                    getPasswordPadLayout(PrivateProtectionActivity.this).removeAllViews();
                    setKeypad(PrivateProtectionActivity.this, new PinInputView(PrivateProtectionActivity.this, getBaseContext(),
                            getPasswordPadLayout(PrivateProtectionActivity.this), PrivateProtectionActivity.this.firstListener));
                    app.setEnabled(true);
                }
            } else {
                // Set mode: the first pad is hidden and the confirm pad is built with
                // secondListener. The first entry is kept in savedPassword for comparison.
                getPasswordPadLayout(PrivateProtectionActivity.this).setVisibility(View.GONE);

                getTipLayout(PrivateProtectionActivity.this).setVisibility(View.VISIBLE);
                getKeypad(PrivateProtectionActivity.this).hideKeyboard();
                setSecondKeypad(PrivateProtectionActivity.this,
                        new PinInputView(PrivateProtectionActivity.this, getBaseContext(),
                                getTipLayout(PrivateProtectionActivity.this), PrivateProtectionActivity.this.secondListener));
                getSecondKeypad(PrivateProtectionActivity.this).showKeyboard();
                getTitleView(PrivateProtectionActivity.this).setText(getResources().getString(R.string.password_set_title));
                setSavedPassword(PrivateProtectionActivity.this, password);
                getErrorView(PrivateProtectionActivity.this).setVisibility(View.GONE);
            }
        }
    };
    PinInputView.OnInputCompleteListener secondListener = new PinInputView.OnInputCompleteListener() {
        @Override
        public void onComplete(String password) {
            // Handles the confirm pad. It depends on savedPassword having been set by
            // firstListener.
            KegelApplication app = KegelApplication.getInstance();
            if (getSavedPassword(PrivateProtectionActivity.this).equals(password)) {
                // A match turns the lock on and persists the PIN, then closes the screen.
                PrivateProtectionActivity.setPrivateEnabled(PrivateProtectionActivity.this, true);
                PrivateProtectionActivity.savePendingPassword(PrivateProtectionActivity.this, password);
                app.setEnabled(false);
                PrivateProtectionActivity.this.finish();
            } else {
                // On a mismatch, the pending PIN is cleared, the confirm pad is emptied and
                // hidden, and a new first pad is built, so the user starts over from the first
                // entry.
                setSavedPassword(PrivateProtectionActivity.this, null);
                getSecondKeypad(PrivateProtectionActivity.this).hideKeyboard();
                getTipLayout(PrivateProtectionActivity.this).removeAllViews();
                getTipLayout(PrivateProtectionActivity.this).setVisibility(View.GONE);
                getPasswordPadLayout(PrivateProtectionActivity.this).setVisibility(View.VISIBLE);
                getPasswordPadLayout(PrivateProtectionActivity.this).removeAllViews();
                setKeypad(PrivateProtectionActivity.this, new PinInputView(PrivateProtectionActivity.this, getBaseContext(),
                        getPasswordPadLayout(PrivateProtectionActivity.this), PrivateProtectionActivity.this.firstListener));
                getKeypad(PrivateProtectionActivity.this).showKeyboard();
                getErrorView(PrivateProtectionActivity.this).setVisibility(View.VISIBLE);
                getErrorView(PrivateProtectionActivity.this).setText(getResources().getString(R.string.password_mismatch));
                getTitleView(PrivateProtectionActivity.this).setText(getResources().getString(R.string.password_set_title));
                app.setEnabled(true);
            }
        }
    };

    /**
     * 读取已保存的密码
     */
    private String readStoredPassword() {
        // Password as stored in ConfigStore. firstListener compares it against the entered PIN.
        return new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD);
    }

    /**
     * 读取私密锁定开关状态
     */
    private boolean readPrivateState() {
        String privateState = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_STATE);
        // Any stored value other than exactly "false" counts as locked.
        return !privateState.equals("false");
    }

    /**
     * 保存密码信息
     */
    private void savePassword(String password) {
        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_PASSWORD, password);
    }

    /**
     * 保存私密锁定开关状态
     */
    private void savePrivateState(boolean enabled) {
        // The state is stored as the string "true" or "false", which is what readPrivateState
        // compares against.
        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_STATE, enabled ? "true" : "false");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_protection);
        ImageButton backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_protection_title);
        Intent intent = getIntent();
        animationOver = intent.getBooleanExtra("animation_over", false);
        // The enter-password title is shown only when the state is locked and animation_over is
        // false. Otherwise the set-password title is shown.
        titleView.setText((readPrivateState() && !animationOver) ? getResources().getString(R.string.password_enter_title) : getResources().getString(R.string.password_set_title));
        // After the guide animation, the screen cannot be dismissed with the back button.
        if (animationOver) {
            backButton.setVisibility(View.GONE);
        }
        errorView = findViewById(R.id.tv_error);
        errorView.setVisibility(View.GONE);

        boolean unlock = intent.getBooleanExtra("unlock", false);
        promptView = findViewById(R.id.tv_prompt);
        // The unlock extra only changes the prompt text. It does not change which listener path
        // runs.
        promptView.setText(getString(unlock ? R.string.unlock_hint : R.string.protection_hint));

        passwordPadLayout = findViewById(R.id.layout_password_pad);
        tipLayout = findViewById(R.id.layout_confirm_pad);
        // The confirm pad stays hidden until firstListener reaches set mode.
        tipLayout.setVisibility(View.GONE);
        keypad = new PinInputView(this, this, passwordPadLayout, firstListener);
        keypad.showKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && animationOver) {
            // Sends the task to the background instead of closing, so the PIN screen stays in
            // place.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Package-level static accessors through which the listener fields read and replace this
     * activity's private state.
     */
    static TextView getErrorView(PrivateProtectionActivity activity) {
        return activity.errorView;
    }

    static boolean isAnimationOver(PrivateProtectionActivity activity) {
        return activity.animationOver;
    }

    static PinInputView getKeypad(PrivateProtectionActivity activity) {
        return activity.keypad;
    }

    static PinInputView getSecondKeypad(PrivateProtectionActivity activity) {
        return activity.secondKeypad;
    }

    static String getSavedPassword(PrivateProtectionActivity activity) {
        return activity.savedPassword;
    }

    static LinearLayout getPasswordPadLayout(PrivateProtectionActivity activity) {
        return activity.passwordPadLayout;
    }

    static LinearLayout getTipLayout(PrivateProtectionActivity activity) {
        return activity.tipLayout;
    }

    static TextView getTitleView(PrivateProtectionActivity activity) {
        return activity.titleView;
    }


    static void setKeypad(PrivateProtectionActivity activity, PinInputView keypad) {
        activity.keypad = keypad;
    }

    static void setSecondKeypad(PrivateProtectionActivity activity, PinInputView secondKeypad) {
        activity.secondKeypad = secondKeypad;
    }

    static void setSavedPassword(PrivateProtectionActivity activity, String savedPassword) {
        activity.savedPassword = savedPassword;
    }

    static String getStoredPassword(PrivateProtectionActivity activity) {
        return activity.readStoredPassword();
    }

    static boolean isPrivateLocked(PrivateProtectionActivity activity) {
        return activity.readPrivateState();
    }

    static void savePendingPassword(PrivateProtectionActivity activity, String password) {
        activity.savePassword(password);
    }

    static void setPrivateEnabled(PrivateProtectionActivity activity, boolean enabled) {
        activity.savePrivateState(enabled);
    }
}
