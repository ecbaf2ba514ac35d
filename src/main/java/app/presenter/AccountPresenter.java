/*
 * Deletes the account through a DeleteUserModel that calls back into this presenter. Success shows
 * the view's empty state, and failure shows the error text as a message.
 */
package app.presenter;

import app.contract.AccountContract;

import com.quanolin.masterkegel.mvp.model.DeleteUserModel;

/**
 * 账号
 */
public class AccountPresenter implements
        DeleteUserModel.DeleteUserCallback{
    private AccountContract.AccountModel model;//声明Model接口引用model
    private AccountContract.AccountView view;//声明View接口引用view

    @Override
    public void onError(String error) {
        view.showMessage(error);
    }

    @Override
    public void onSuccess() {
        view.showEmpty();
    }

    public AccountPresenter(AccountContract.AccountView view) {
        this.view = view;
        // The view is assigned first, so a callback made while the model is being built already
        // finds it.
        this.model = new DeleteUserModel(this);//构造方法中创建Model
    }

    public void deleteAccount() {
        model.deleteUser();
    }
}
