/*
 * Password reset screen in two steps. The send-code button checks the email and asks
 * ProfilePresenter for a verification code; the submit button checks email, password and code
 * before asking it to reset the password. The presenter answers through the ProfileView callbacks.
 * showVerifyCodeSent starts a one-second Flowable countdown that keeps the send-code button
 * disabled until it reaches zero, and onDestroy cancels that subscription. A shared
 * ProgressDialog, whose key listener intercepts the back key, covers pending requests.
 */
package com.quanolin.masterkegel.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.FaqUrlHelper;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.ToastUtils2;

import app.contract.ProfileContract;
import app.presenter.ProfilePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 忘记密码页
 * <p>
 * 输入邮箱后发送验证码（60 秒倒计时），再输入新密码与验证码提交。
 */
public class ForgetPasswdActivity extends BaseActivity implements View.OnClickListener,ProfileContract.ProfileView {

    private ImageView helpButton;
    private TextView titleView;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private ProgressDialog progressDialog;

    private ProfilePresenter presenter;

    /** 验证码倒计时剩余秒数，倒计时结束后重置为 60 */
    private int countdownSeconds = 60;

    /**
     * Kept in a field so onDestroy can stop the countdown.
     */
    private Subscription countdownSubscription;

    private void initViews(){
        helpButton = findViewById(R.id. q8);
        helpButton.setOnClickListener(this);
        helpButton.setVisibility(View.VISIBLE);
        // The help button is made visible and given its icon here; a click opens the FAQ page.
        helpButton.setImageResource(R.mipmap.U0);

        findViewById(R.id.d8).setOnClickListener(this);
        findViewById(R.id.tj).setOnClickListener(this);

        titleView = findViewById(R.id.uj);
        emailInput = findViewById(R.id.K5);
        passwordInput = findViewById(R.id. hd);
        passwordInput.setInputType(129);  //TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
        passwordInput.setTypeface(Typeface.DEFAULT);

        codeInput = findViewById(R.id. k3);
        sendCodeButton = findViewById(R.id. cj);

        titleView.setText(R.string.p5);
        sendCodeButton.setOnClickListener(this);

            }

          @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.F);
        presenter = new ProfilePresenter(this);
        initViews();
        initProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so onNext never updates the button after the activity is
        // destroyed.
        if (countdownSubscription != null) {
            countdownSubscription.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id. q8){
            // Opens MasterBlogActivity with the URL that FaqUrlHelper returns for key "3005".
            MasterBlogActivity.start(this, FaqUrlHelper.getFaqUrl("3005"),true);
        } else if (id == R.id. d8){
            finish();
        } else if (id == R.id. cj){
            String email = emailInput.getText().toString().trim();
            // Uses the same two email checks as the submit branch, so a code is only requested for
            // a well-formed address.
            if (TextUtils.isEmpty(email)) {
                emailInput.requestFocus();
                ToastUtils2.showShortResAsync(R.string.u);
            } else if (!AppUtils.isEmailValid(email)) {
                ToastUtils2.showShortResAsync(R.string.t);
                emailInput.requestFocus();
            } else {
                // Send verification code
                presenter.requestVerifyCode(email);
            }
        } else if (id == R.id. tj){
            String email = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            // Checks run in order: empty email, invalid email, empty password, password under 6
            // characters after trimming, empty code. The first failure shows a toast and moves
            // focus to that field.
            if (TextUtils.isEmpty(email)) {
                emailInput.requestFocus();
                ToastUtils2.showShortResAsync(R.string.u);
            } else if (!AppUtils.isEmailValid(email)) {
                ToastUtils2.showShortResAsync(R.string.t);
                emailInput.requestFocus();
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils2.showShortResAsync(R.string.w0);
                passwordInput.requestFocus();
            } else if (password.length() < 6) {
                ToastUtils2.showShortResAsync(R.string.v0);
                passwordInput.requestFocus();
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils2.showShortResAsync(R.string.h5);
                codeInput.requestFocus();
            } else {
                // Only the md5 hash of the trimmed password is passed to the presenter.
                presenter.resetPassword(email, AppUtils.md5(password), code);
            }
                }
            }

    /**
     * 发起验证码倒计时：每秒更新按钮文字，倒计时结束后恢复按钮可用状态
     */
    private void startCountdown(){
        // interval emits its first tick after one second. onBackpressureDrop discards ticks that
        // arrive before the next request(1), so ticks are taken one at a time.
        Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Stored both locally for onNext and in the field that onDestroy reads.
                        subscription = s;
                        countdownSubscription = s;
                        subscription.request(1);
                        // The button stays disabled and selected for the whole countdown, which
                        // prevents a second request during it.
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setSelected(true);
                    }

                    private Subscription subscription;

                    @Override
                    public void onNext(Long t) {
                        // The count is shown before it is decremented. The first tick shows "60s";
                        // the sixtieth shows "1s", brings the count to 0 and is replaced at once
                        // by the normal label, so the button is locked for about 60 seconds.
                        sendCodeButton.setText(String.format(Locale.US,"%ds", countdownSeconds));
                        --countdownSeconds;
                        if (countdownSeconds <=  0){
                            // Reset to 60 so the next countdown starts from the full count.
                            countdownSeconds = 60;
                            sendCodeButton.setText(R.string. j5);
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setSelected(false);
                            subscription.cancel();
                        }
                        subscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                            }

                    @Override
                    public void onComplete() {
                           }
                });
                }

    private void initProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string. Z5));
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
            }

    /**
     * Returns true only for a back-key press, so the dialog's listener reports that event as
     * handled. Every other key returns false.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ;
            }

    // ────────────────────────────────────────────────
    // ProfileView interface implementation
    // ────────────────────────────────────────────────

    @Override
    public void showVerifyCodeError(String errMsg) {
        ToastUtils2.showTitledToast(getString(R.string.k5), errMsg);
            }

    @Override
    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
            }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showVerifyCodeSent() {
        // The countdown starts only once the presenter confirms that the code was sent.
        startCountdown();
        ToastUtils2.showShortResAsync(R.string.l5);
            }

    @Override
    public void showResetSuccess() {
        ToastUtils2.showShortResAsync(R.string.o5);
        // Closes the screen after a successful reset.
        finish();
            }

    @Override
    public void showResetError(String errMsg) {
        // Two known error codes map to local messages. Any other message is shown as received,
        // under a fixed title.
        if (("USER_NOT_EXISTS").equals(errMsg)) {
            ToastUtils2.showShortResAsync(R.string.Lc);
        } else if (("CODE_NOT_VALID").equals(errMsg)) {
            ToastUtils2.showShortResAsync(R.string.g5);
        } else {
            ToastUtils2.showTitledToast(getString(R.string. q5), errMsg);
                }
                }}
