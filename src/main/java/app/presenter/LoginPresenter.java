/*
 * Drives login. submitLogin shows loading and asks a LoginModel, created with this presenter as
 * its callback, to log in. Either callback hides loading and then shows success or the error.
 */
package app.presenter;

import app.contract.LoginContract;

import com.quanolin.masterkegel.mvp.model.LoginModel;

/**
 * 登录
 */
public class LoginPresenter implements LoginModel.LoginCallback {
    /**
     * Field initializers run before the constructor body, so the model exists before view is
     * assigned.
     */
    private LoginContract.LoginModel model = new LoginModel(this);
    private LoginContract.LoginView view;

    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
    }

    public void submitLogin(String account, String password) {
        view.showLoading();
        model.login(account, password);
    }

    @Override
    public void onError(String message) {
        view.hideLoading();
        view.showError(message);

    }

    @Override
    public void onSuccess() {
        view.hideLoading();
        view.showSuccess();
    }
}
