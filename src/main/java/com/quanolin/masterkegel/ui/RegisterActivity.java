/*
 * Registration screen that checks an email, barcode and password, then submits them through
 * PasswordPresenter with the default account's UUID and an MD5 hash of the password. Third-party
 * login buttons and the register button only act when the agreement checkbox is ticked. After a
 * login, the callbacks run in a chain: showLoginSuccess requests account info,
 * showAccountInfoLoaded requests a sync, and showSyncSuccess opens MainActivity. One
 * ProgressDialog field is shown and dismissed across all these callbacks, and attemptRegister
 * replaces it with a new dialog.
 */
package com.quanolin.masterkegel.ui;

import app.contract.AccountInfoContract;
import app.contract.PasswordContract;
import app.contract.UpdateContract;
import app.contract.VersionContract;
import app.presenter.AccountInfoPresenter;
import app.presenter.PasswordPresenter;
import app.presenter.UpdatePresenter;
import app.presenter.VersionPresenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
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
import com.quanolin.masterkegel.utils.SpanUtils;
import com.quanolin.masterkegel.utils.ToastUtils2;
import com.quanolin.vtsocial.utils.FeatureUtils;

public class RegisterActivity extends BaseActivity implements PasswordContract.PasswordView , UpdateContract.UpdateView, AccountInfoContract.AccountInfoView,
        VersionContract.VersionView{

    private static final String TAG = "RegisterActivity";
    /**
     * Records which action was refused for lack of agreement: -1 for the form register, 0 for the
     * watch login, 1 for the face login. Only checkPrivacyAgreed writes it, and only when the box
     * is unticked.
     */
    private int action = -1;

    private EditText userInput;
    private EditText passwordInput;
    private EditText mBarCode;

    private ProgressDialog progressDialog;

    private PasswordPresenter passwordPresenter;
    private UpdatePresenter updatePresenter;
    private VersionPresenter versionPresenter;
    private ImageView faceCircleButt;
    private ImageView watchCircleButt;
    private CheckBox checkBox;
    private TextView agreementText;
    private AccountInfoPresenter accountInfoPresenter;
    /**
     * Returns true only when the checkbox is ticked. Otherwise it stores the caller's action code
     * and shows a toast, so each caller simply skips its work on false.
     */
    public boolean checkPrivacyAgreed(int action){
        if(checkBox.isChecked()){
            return true;
        }else{
            this.action= action;
            Toast.makeText(this,R.string.E9, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * Must run before any click can arrive, because checkPrivacyAgreed reads checkBox and the
     * loading callbacks use the ProgressDialog, both of which are assigned here.
     */
    private void initViews(){
        TextView title = findViewById(R.id.uj);
        title.setText(R.string.gb);
        ImageView faq = findViewById(R.id.q8);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterBlogActivity.start(
                        RegisterActivity.this,
                        FaqUrlHelper.getFaqUrl("3005"),
                        true
                );
            }
        });
        faq.setImageResource(R.mipmap.U0);
        faq.setVisibility(View.VISIBLE);
        userInput = findViewById(R.id.K5);
        mBarCode = findViewById(R.id.ib);
        passwordInput = findViewById(R.id.hd);
        // Combines the text class with the password variation so the field masks its characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The password input type switches to a monospace font; restore the default one
        passwordInput.setTypeface(Typeface.DEFAULT);
        findViewById(R.id.d8).setOnClickListener(view -> finish());
        findViewById(R.id.bj).setOnClickListener(view -> startActivity(new Intent(RegisterActivity.this, ForgetPasswdActivity.class)));

        findViewById(R.id.wd).setOnClickListener(view -> {
            //请选择协议选项
            if(checkPrivacyAgreed(-1)) {
                attemptRegister();
            }
        });

        faceCircleButt = findViewById(R.id.jd);
        watchCircleButt = findViewById(R.id.Ek);

        // The watch button starts third-party login with platform code 3 and the face button with
        // code 1. The same codes decide, below, which buttons are hidden on unsupported platforms.
        watchCircleButt.setOnClickListener(view -> {
            if(checkPrivacyAgreed(0)) {
                updatePresenter.beginThirdPartyLogin(RegisterActivity.this,3);
            }
        });
        faceCircleButt.setOnClickListener(view -> {
            if(checkPrivacyAgreed(1)) {
                updatePresenter.beginThirdPartyLogin(RegisterActivity.this,1);
            }
        });
        if(!FeatureUtils.isPlatformSupported(1))faceCircleButt.setVisibility(View.GONE);
        if(!FeatureUtils.isPlatformSupported(3))watchCircleButt.setVisibility(View.GONE);

        findViewById(R.id.n9).setOnClickListener(view -> {
            startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
        });
        checkBox = findViewById(R.id.Ec);
        agreementText = findViewById(R.id.oj);
        // Created here so that showLoading and hideLoading work even before any register attempt
        // replaces this dialog.
        progressDialog = new ProgressDialog(this);

       // Builds the agreement sentence from four strings. The second and fourth pieces are
       // coloured and clickable, opening the privacy policy and the terms in HelpActivity.
       SpanUtils.with(agreementText)
               .append(getString(R.string.y9))
               .append(getString(R.string.z9))
               .setForegroundColor(getResources().getColor(R.color.k1))
               .setClickSpan(new ClickableSpan() {
                   @Override
                   public void onClick(@NonNull View view) {
                       HelpActivity.start(RegisterActivity.this, AppConstants.getPrivacyPolicyUrl());
                   }
               })
               .append(getString(R.string.a6))
               .append(getString(R.string.Nc))
               .setForegroundColor(getResources().getColor(R.color.k1))
               .setClickSpan(new ClickableSpan() {
                   @Override
                   public void onClick(@NonNull View view) {
                       HelpActivity.start(RegisterActivity.this, AppConstants.getTermsUrl());
                   }
               })
               .create();

    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    /**
     * On a failed sync, flags the default account as logged out and saves it, so the login is not
     * kept half done. The passed string is shown as the toast body.
     */
    @Override
    public void showSyncError(String version) {
        progressDialog.dismiss();
        Account account = AccountManager.getInstance().getDefaultAccount();
        account.setLogin(false);
        account.saveOrUpdate();
        ToastUtils2.showTitledToast(getString(R.string.O),version);
    }

    @Override
    public void showLoginError(String info) {
        progressDialog.dismiss();
        ToastUtils2.showTitledToast(getString(R.string.O),info);
    }
    /**
     * Passes the rewards tab name under the "tabTag" extra and finishes, so Back does not return
     * to registration.
     */
    @Override
    public void showSyncSuccess() {
        progressDialog.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tabTag", getString(R.string.stringTabRewards));
        this.startActivity(intent);
        finish();
    }

    /**
     * Continues only when the default account is flagged as logged in. It reuses the dialog with a
     * new message while account info loads.
     */
    @Override
    public void showLoginSuccess() {
        if(AccountManager.getInstance().getDefaultAccount().isLogin()) {
            progressDialog.setMessage(getString(R.string.L1));
            progressDialog.show();
            accountInfoPresenter.getAccountInfo();
        }
    }

    @Override
    public void showRegisterSuccess() {
        Toast.makeText(this,R.string.y0, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRegisterError(String error) {
        // The exact string "USER_EXISTS" gets its own message. Any other error text is shown
        // verbatim under a title.
        if("USER_EXISTS".equals(error)){
            //邮箱用户已存在
            ToastUtils2.showShortResAsync(R.string.Kc);
        }else{
            ToastUtils2.showTitledToast(getString(R.string.x0),error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void attemptRegister() {

        // Store values at the time of the register attempt.
        String account = userInput.getText().toString().trim().toLowerCase();
        String barcode = mBarCode.getText().toString().trim();
        // The password is trimmed, so "  abcdef " counts as 6 characters and is hashed as
        // "abcdef".
        String password = passwordInput.getText().toString().trim();

        String uuid = AccountManager.getInstance().getDefaultAccount().getUuuId();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, getResources().getText(R.string.u), Toast.LENGTH_SHORT).show();
            userInput.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(barcode)) {
            Toast.makeText(this, getResources().getText(R.string.j0), Toast.LENGTH_SHORT).show();
            mBarCode.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getResources().getText(R.string.w0), Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(password) && password.length() < 6) {
            Toast.makeText(this, getResources().getText(R.string.v0), Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return;
        }
        if (!AppUtils.isEmailValid(account)) {
            Toast.makeText(this, getResources().getText(R.string.t), Toast.LENGTH_SHORT).show();
            userInput.requestFocus();
            return;
        }
        // A fresh dialog replaces the one from initViews. The later callbacks dismiss this new
        // instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(R.string.gb));
        progressDialog.show();

        // Only the MD5 hash of the trimmed password is passed on, never the plain text.
        passwordPresenter.submitRegistration(uuid,barcode,account, AppUtils.md5(password));
    }
    
    /**
     * The presenters are created after initViews. Listeners read these fields only when clicked,
     * which happens after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.R);
        initViews();

        passwordPresenter = new PasswordPresenter(this);
        updatePresenter = new UpdatePresenter(this);
        versionPresenter = new VersionPresenter(this);
        accountInfoPresenter = new AccountInfoPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the profile screen and closes this one.
     */
    @Override
    public void hideDialog() {
        startActivity(new Intent(this,ProfileActivity.class));
        finish();
    }

    @Override
    public void showAccountInfoError(String accountName) {
        // Dismisses the dialog left showing by showLoginSuccess before reporting the error.
        progressDialog.dismiss();
        ToastUtils2.showTitledToast("get account info error",accountName);
    }

    /**
     * Next step of the chain begun in showLoginSuccess. The dialog stays up until a sync callback
     * dismisses it.
     */
    @Override
    public void showAccountInfoLoaded() {
        versionPresenter.requestSync();
    }
}
