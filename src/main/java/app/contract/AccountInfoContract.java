/*
 * Declares the callback, view and model interfaces for loading account info; AccountInfoPresenter
 * implements the callback and forwards each request to the model.
 */
package app.contract;

/**
 * 个人信息
 */
public class AccountInfoContract {
    public interface AccountInfoCallback{
        void getAccountInfo();
    }
    public interface AccountInfoView {
        void showAccountInfoLoaded();
        void showAccountInfoError(String error);
    }

    public interface AccountInfoModel {
        void getAccountInfo();
    }
}
