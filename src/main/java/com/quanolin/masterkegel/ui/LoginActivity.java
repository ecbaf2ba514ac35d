/*
 * Handles sign-in. The login button checks the privacy checkbox, validates the typed email and
 * password, and passes the account and an MD5 hash of the password to LoginPresenter. The view
 * callbacks then chain the steps: showSuccess fetches account info when the default account is
 * marked logged in, showAccountInfoLoaded starts a version sync, and showSyncSuccess opens
 * MainActivity on the rewards tab. The shared loading dialog is shown and dismissed across these
 * callbacks. A sync failure marks the stored account as logged out.
 */
package com.quanolin.masterkegel.ui;

import app.contract.AccountInfoContract;
import app.contract.LoginContract;
import app.contract.VersionContract;

import app.presenter.AccountInfoPresenter;
import app.presenter.LoginPresenter;
import app.presenter.VersionPresenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppConstants;
import com.quanolin.masterkegel.app.FaqUrlHelper;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.ui.Activitys.HelpActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.SharedPrefUtils;
import com.quanolin.masterkegel.utils.SpanUtils;
import com.quanolin.masterkegel.utils.ToastUtils2;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView, VersionContract.VersionView, AccountInfoContract.AccountInfoView {

    /**
     * Compared in onActivityResult, where a matching request with RESULT_OK finishes this screen.
     */
    private static final int REQUEST_CODE_LOGIN = 0x000;

    private static String TAG = LoginActivity.class.getName();

    private EditText accountInput;
    private EditText passwordInput;
    private TextView titleView;
    private ImageView blogButton;
    private ProgressDialog loadingDialog;
    private LoginPresenter loginPresenter;
    private VersionPresenter syncPresenter;
    private AccountInfoPresenter accountInfoPresenter;
    private CheckBox privacyCheckBox;
    private TextView agreementText;

    /**
     * Validates input in a fixed order and stops at the first failure, toasting and focusing the
     * offending field: empty account, empty password, password shorter than 6, then email format.
     */
    private void attemptLogin() {
        String account = accountInput.getText().toString().trim().toLowerCase();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, getResources().getText(R.string.stringAccountEmpty), Toast.LENGTH_SHORT).show();
            accountInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getResources().getText(R.string.stringPasswordEmpty), Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return;
        }
        // Length is checked after trimming, so "  abc12 " becomes "abc12" (5 characters) and is
        // rejected.
        if (!TextUtils.isEmpty(password) && password.length() < 6) {
            Toast.makeText(this, getResources().getText(R.string.stringPasswordTooShort), Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return;
        }
        if (!AppUtils.isEmailValid(account)) {
            Toast.makeText(this, getResources().getText(R.string.stringEmailInvalid), Toast.LENGTH_SHORT).show();
            accountInput.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // Only the hash of the password goes to the presenter, never the plain text.
            loginPresenter.submitLogin(account, AppUtils.md5(password));
        }
    }

    /**
     * Must run before any presenter callback calls showLoading, showSuccess or a dismiss, since
     * they all use this one dialog.
     */
    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.stringLoading));
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key-down, together with disabling outside touches, keeps the
                // dialog from being dismissed by the user while a request runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void showError(String err) {
        // Two known server error codes map to localized messages. Any other string is shown raw
        // under a generic error title.
        if ("USER_PASSWORD_WRONG".equals(err)) {
            ToastUtils2.showShortResAsync(R.string.stringPasswordWrong);
        } else if ("USER_USERNAME_NOT_EXIST".equals(err)) {
            ToastUtils2.showShortResAsync(R.string.stringUserNotExist);
        } else {
            ToastUtils2.showTitledToast(getString(R.string.stringErrorTitle), err);
        }
    }

    /**
     * Blocks the login click unless the privacy checkbox is ticked. The type argument does not
     * affect the result.
     */
    public boolean checkPrivacyAgreed(int type) {
        if (privacyCheckBox.isChecked()) {
            return true;
        }
        Toast.makeText(LoginActivity.this, R.string.stringPrivacyNotChecked, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void initViews() {
        TextView titleView = findViewById(R.id.titleText);
        titleView.setText(R.string.stringLoginTitle);
        accountInput = findViewById(R.id.accountInput);
        passwordInput = findViewById(R.id.passwordInput);
        // The typeface is reset after setting the input type so the password field keeps the
        // default font rather than one the password variation may apply.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        View loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPrivacyAgreed(1)) {
                    attemptLogin();
                }
            }
        });
        View backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        blogButton = findViewById(R.id.blogButton);
        blogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the blog or FAQ page for the id "3005" via FaqUrlHelper.
                MasterBlogActivity.start(LoginActivity.this, FaqUrlHelper.getFaqUrl("3005"),true);
            }
        });
        blogButton.setVisibility(View.VISIBLE);
        blogButton.setImageResource(R.mipmap.iconBlog);

        privacyCheckBox = findViewById(R.id.privacyCheckBox);
        // Pre-ticks the checkbox when the stored "privacy_policy_checked" preference is true. An
        // unticked box is left as the layout defines it.
        Boolean isAgree = (boolean) SharedPrefUtils.getPref("privacy_policy_checked", false);
        if (isAgree) {
            privacyCheckBox.setChecked(true);
        }
        agreementText = findViewById(R.id.agreementText);
        // Builds the agreement sentence from four strings. The link colour and click handler calls
        // follow the second and fourth appends, opening the privacy-policy and terms pages in
        // HelpActivity.
        SpanUtils.with(agreementText)
                .append(getString(R.string.stringUserAgreement))
                .append(getString(R.string.stringPrivacyPolicy))
                .setForegroundColor(getResources().getColor(R.color.colorLink))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        HelpActivity.start(LoginActivity.this, AppConstants.getPrivacyPolicyUrl());
                    }
                })
                .append(getString(R.string.stringAnd))
                .append(getString(R.string.stringPolicyEnd))
                .setForegroundColor(getResources().getColor(R.color.colorLink))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        HelpActivity.start(LoginActivity.this, AppConstants.getTermsUrl());
                    }
                })
                .create();
    }

    /**
     * Last step of the login chain. The "tabTag" extra carries the rewards tab title, which
     * MainActivity compares against its own tab titles to select that tab.
     */
    @Override
    public void showSyncSuccess() {
        loadingDialog.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tabTag", getString(R.string.stringTabRewards));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutLogin);
        initViews();
        initLoadingDialog();
        // Presenters are created after the views and dialog exist, because their callbacks touch
        // both.
        loginPresenter = new LoginPresenter(this);
        syncPresenter = new VersionPresenter(this);
        accountInfoPresenter = new AccountInfoPresenter(this);
    }

    @Override
    public void showAccountInfoError(String err) {
        ToastUtils2.showTitledToast("get account info error", err);
        loadingDialog.dismiss();
    }

    @Override
    public void showSyncError(String err) {
        // A failed sync undoes the login locally by clearing the stored account's login flag and
        // saving it.
        loadingDialog.dismiss();
        Account account = AccountManager.getInstance().getDefaultAccount();
        account.setLogin(false);
        account.saveOrUpdate();
        ToastUtils2.showTitledToast(getString(R.string.stringErrorTitle), err);
    }

    @Override
    public void showSuccess() {
        // Account info is fetched only if the login left the default account flagged as logged in.
        // Otherwise nothing further happens here.
        if (AccountManager.getInstance().getDefaultAccount().isLogin()) {
            loadingDialog.setMessage(getString(R.string.stringFetchingAccount));
            loadingDialog.show();
            accountInfoPresenter.getAccountInfo();
        }
    }

    @Override
    public void showAccountInfoLoaded() {
        // Once account info is in, the version sync runs. Its result arrives in showSyncSuccess or
        // showSyncError.
        syncPresenter.requestSync();
    }


}
