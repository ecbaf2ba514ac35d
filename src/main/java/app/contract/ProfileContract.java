package app.contract;

/**
 * 个人信息
 */
public class ProfileContract {

    /**
     * Extends LoadingView, so implementers must also handle the presenter's showLoading and
     * hideLoading calls.
     */
    public interface ProfileView extends LoadingView {
        void showSaveError();

        void showNickname(String error);

        void showAvatar(String error);

        void showSavedHint();
    }

    public interface ProfileModel {
        void loadProfile(String account);

        void saveProfile(String account, String newPassword, String verifyCode);
    }
}
