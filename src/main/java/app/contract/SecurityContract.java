/*
 * Declares the logout model and a view that shows logout success or an error.
 */
package app.contract;

/**
 * 安全设置
 */
public class SecurityContract {

    public interface SecurityView {
        void showLogoutError(String error);
        void showLogoutSuccess();
    }

    public interface SecurityModel {
        void logout();
    }
}
