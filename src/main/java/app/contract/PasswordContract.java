package app.contract;

/**
 * 修改密码
 */
public class PasswordContract {

    public interface PasswordView extends LoadingView {
        void showRegisterError(String message);
        void showRegisterSuccess();
        /**
         * Called only on success, after showRegisterSuccess, so a failed registration leaves the dialog
         * open.
         */
        void hideDialog();
    }

    public interface PasswordModel {
        void register(String uuid, String nickname, String email, String password);
    }
}
