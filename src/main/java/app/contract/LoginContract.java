/*
 * Declares the login view, with loading plus error or success, and the model that logs in with an
 * account and password.
 */
package app.contract;

/**
 * 登录
 */
public class LoginContract {

    public interface LoginView extends LoadingView{
        void showError(String message);
        void showSuccess();
    }

    public interface LoginModel {
        void login(String account, String password);
    }
}
