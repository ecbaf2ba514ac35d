/*
 * Declares the view and model halves of deleting the user's account.
 */
package app.contract;

/**
 * 账号
 */
public interface AccountContract {

    interface AccountView {
        void showMessage(String message);
        void showEmpty();
    }

    interface AccountModel {
        void deleteUser();
    }
}
