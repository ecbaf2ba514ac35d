/*
 * Declares a two-step password reset: the model requests a verify code for an account, then resets
 * with that code, and the view shows each outcome.
 */
package app.contract;

/**
 * 个人信息
 */
public class ProfileContract {

    public interface ProfileView extends LoadingView {
        void showResetSuccess();

        void showVerifyCodeError(String error);

        void showResetError(String error);

        void showVerifyCodeSent();
    }

    public interface ProfileModel {
        void requestVerifyCode(String account);

        void resetPassword(String account, String newPassword, String verifyCode);
    }
}
