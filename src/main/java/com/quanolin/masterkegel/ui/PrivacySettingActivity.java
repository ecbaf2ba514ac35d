/*
 * Privacy settings hub that opens the permission screen, the user agreement and privacy policy
 * pages, and the account-deletion flow. Deletion follows the same steps as in
 * PermissionSetActivity. A confirm dialog asks first, and disagreeing shows progress and calls
 * AccountPresenter. On showEmpty, the shared data preferences are cleared and the user goes to
 * RegisterActivity.
 */
package com.quanolin.masterkegel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.contract.AccountContract;
import app.presenter.AccountPresenter;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppConstants;
import com.quanolin.masterkegel.ui.Activitys.HelpActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.ToastUtils2;
import com.quanolin.masterkegel.widget.dialog.AgreementListener;
import com.quanolin.masterkegel.widget.dialog.MessageDialog;

public class PrivacySettingActivity extends BaseActivity implements AgreementListener,
        AccountContract.AccountView {
    /**
     * Only the title is kept as a field. The other rows are wired in initViews and not stored.
     */
    private TextView titleView;
    private AccountPresenter presenter;
    private MessageDialog confirmDialog;
    private ProgressDialog progressDialog;

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.privacy_setting);
        titleView.setSelected(true);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.layout_permission_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrivacySettingActivity.this, PermissionSetActivity.class));
            }
        });
        findViewById(R.id.layout_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both documents open in HelpActivity with the address taken from AppConstants.
                HelpActivity.start(PrivacySettingActivity.this, AppConstants.getUserAgreementUrl());
            }
        });

        findViewById(R.id.layout_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpActivity.start(PrivacySettingActivity.this, AppConstants.getPrivacyPolicyUrl());
            }
        });

        findViewById(R.id.layout_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account deletion always goes through the confirm dialog first.
                showConfirmDialog();
            }
        });
        progressDialog = new ProgressDialog(this);
    }

    /**
     * 保存Preference
     */
    private void savePreference(String key, boolean value) {
        // Uses the same preferences file and keys that PermissionSetActivity reads, so clearing
        // them here also turns its switches off.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        presenter = new AccountPresenter(this);
        initViews();
    }

    private void showConfirmDialog() {
        // Created on first use and reused afterwards. The texts and listener are set on every
        // call.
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
        startActivity(new Intent(PrivacySettingActivity.this, RegisterActivity.class));
        finish();
    }
}
