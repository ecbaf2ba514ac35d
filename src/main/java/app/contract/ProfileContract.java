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

        void showNickname(String nickname);

        void showAvatar(String avatarUrl);

        void showSavedHint();
    }

    public interface ProfileModel {
        void loadProfile(String nickname);

        void saveProfile(String nickname, String avatarUrl, String aboutMe);
    }
}
