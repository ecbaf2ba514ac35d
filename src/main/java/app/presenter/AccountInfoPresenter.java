/*
 * Bridges account-info loading. The view calls getAccountInfo, which goes to an AccountInfoModel
 * built with this presenter as its callback. onSuccess then reaches the view as loaded, and
 * onError reaches it as an error with the message.
 */
package app.presenter;

import app.contract.AccountInfoContract;

import com.quanolin.masterkegel.mvp.model.AccountInfoModel;

/**
 * 个人信息
 */
public class AccountInfoPresenter implements
        AccountInfoContract.AccountInfoCallback,
        AccountInfoModel.AccountInfoCallback{

    private AccountInfoContract.AccountInfoView view;//声明View接口引用view
    private AccountInfoContract.AccountInfoModel model;//声明Model接口引用model

    public AccountInfoPresenter(AccountInfoContract.AccountInfoView view) {
        this.view = view;
        // The model gets this presenter as its callback, so its results come back through
        // onSuccess and onError below.
        this.model = new AccountInfoModel(this);//构造方法中创建Model
    }

    @Override
    public void onError(String msg) {
        view.showAccountInfoError(msg);
    }

    @Override
    public void onSuccess() {
        view.showAccountInfoLoaded();
    }

    @Override
    public void getAccountInfo() {
        model.getAccountInfo();
    }
}
