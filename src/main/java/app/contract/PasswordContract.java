package app.contract;

/**
 * 修改密码
 */
public class PasswordContract {

    public interface PasswordView extends LoadingView {
        void showChangeError(String message);
        void showChangeSuccess();
        /**
         * Called only on success, after showChangeSuccess, so a failed change leaves the dialog
         * open.
         */
        void hideDialog();
    }

    public interface PasswordModel {
        void register(String uuid, String nickname, String email, String password);
    }
}
