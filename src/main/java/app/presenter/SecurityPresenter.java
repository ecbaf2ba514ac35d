/*
 * Logs the user out through a LogOutModel created with this presenter as its callback, then
 * reports the result to the view.
 */
package app.presenter;

import app.contract.SecurityContract;

import com.quanolin.masterkegel.mvp.model.LogOutModel;

/**
 * 安全设置
 */
public class SecurityPresenter implements LogOutModel.LogOutCallback{
    //声明View接口引用view
    private SecurityContract.SecurityView view;
    //声明Model接口引用model
    private SecurityContract.SecurityModel model;

    public SecurityPresenter(SecurityContract.SecurityView view) {
        this.view = view;
        // The model holds this presenter as its callback; onError passes the error text to the
        // view unchanged.
        this.model = new LogOutModel(this);
    }

    /**
     * No loading indicator is shown. Outcomes go straight to showLogoutError or showLogoutSuccess.
     */
    public void logout() {
        model.logout();
    }

    @Override
    public void onError(String error) {
        view.showLogoutError(error);
    }

    @Override
    public void onSuccess() {
        view.showLogoutSuccess();
    }
}
