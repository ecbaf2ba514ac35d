/*
 * Runs the forgot-password flow through a ForgetPasswdModel that calls this presenter back.
 * requestVerifyCode and resetPassword each show loading and forward to the model. The four
 * callbacks report that the code was sent, a code error, reset success or a reset error.
 */
package app.presenter;

import app.contract.ProfileContract;

import com.quanolin.masterkegel.mvp.model.ForgetPasswdModel;

/**
 * 个人信息
 */
public class ProfilePresenter implements
        ForgetPasswdModel.ForgetPasswdCallback{
    //声明Model接口引用model
    private ProfileContract.ProfileModel model = new ForgetPasswdModel(this);
    //声明View接口引用view
    private ProfileContract.ProfileView view;

    public ProfilePresenter(ProfileContract.ProfileView view) {
        this.view = view;
    }

    /**
     * Every callback below hides loading first, which balances the showLoading here and in
     * resetPassword.
     */
    public void requestVerifyCode(String account){
        view.showLoading();
        model.requestVerifyCode(account);
    }

    public void resetPassword(String account, String newPassword, String verifyCode) {
        view.showLoading();
        // No state ties this to an earlier requestVerifyCode; the model gets whatever code the
        // caller passes.
        model.resetPassword(account,newPassword,verifyCode);
    }

    @Override
    public void onVerifyCodeError(String error) {
        // Verify-code errors and reset errors go to separate view methods, so the view can tell
        // which step failed.
        view.hideLoading();
        view.showVerifyCodeError(error);
    }

    @Override
    public void onResetPwdError(String error) {
        view.hideLoading();
        view.showResetError(error);
    }

    @Override
    public void onVerifyCodeSent() {
        view.hideLoading();
        view.showVerifyCodeSent();
    }

    @Override
    public void onPwdResetSuccess() {
        view.hideLoading();
        view.showResetSuccess();
    }
}
