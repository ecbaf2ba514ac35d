/*
 * Submits a registration through a RegisterModel that calls this presenter back. Loading is shown
 * first. An error hides it and shows the message, and success hides it, shows success and then
 * hides the dialog.
 */
package app.presenter;

import app.contract.PasswordContract;

import com.quanolin.masterkegel.mvp.model.RegisterModel;

/**
 * 修改密码
 */
public class PasswordPresenter implements RegisterModel.RegisterCallback{
    //声明Model接口引用model
    private PasswordContract.PasswordModel model = new RegisterModel(this);
    //声明View接口引用view
    private PasswordContract.PasswordView view;

    public PasswordPresenter(PasswordContract.PasswordView view) {
        this.view = view;
    }

    public void submitRegistration(String uuid, String nickname, String email, String password) {
        view.showLoading();
        // All four values pass through unchanged and in the same order.
        model.register(uuid,nickname,email,password);
    }

    @Override
    public void onError(String message) {
        view.hideLoading();
        view.showRegisterError(message);
    }

    @Override
    public void onSuccess() {
        view.hideLoading();
        view.showRegisterSuccess();
        view.hideDialog();
    }
}
