/*
 * Runs third-party login. beginThirdPartyLogin shows loading and passes the context and login type
 * to a ThirdLoginModelImpl, which reports back through four callbacks. onError and onSuccess hide
 * loading and then show the outcome.
 */
package app.presenter;

import android.content.Context;

import app.contract.UpdateContract;

import com.quanolin.masterkegel.mvp.model.ThirdLoginModelImpl;

/**
 * 更新
 */
public class UpdatePresenter implements ThirdLoginModelImpl.ThirdLoginCallback{
    //声明Model接口引用model
    private UpdateContract.UpdateModel model;
    //声明View接口引用view
    private UpdateContract.UpdateView view;

    public UpdatePresenter(UpdateContract.UpdateView view) {
        this.view = view;
        this.model = new ThirdLoginModelImpl(this);//构造方法中创建Model
    }

    public void beginThirdPartyLogin(Context context, int loginType) {
        view.showLoading();
        model.thirdPartyLogin(context,loginType);
    }

    /**
     * This can run after beginThirdPartyLogin has already shown loading, so views should tolerate repeated
     * showLoading calls.
     */
    @Override
    public void onLoadStarted() {
        view.showLoading();
    }

    @Override
    public void onError(String message) {
        view.hideLoading();
        view.showLoginError(message);
    }

    @Override
    public void onFailed() {
        // Only hides loading and tells the view nothing else, unlike onError, which also shows a
        // message.
        view.hideLoading();
    }

    @Override
    public void onSuccess() {
        view.hideLoading();
        view.showLoginSuccess();
    }
}
