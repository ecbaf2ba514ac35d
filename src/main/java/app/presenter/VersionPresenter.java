package app.presenter;

import app.contract.VersionContract;

import com.quanolin.masterkegel.mvp.model.SyncDataModelImpl;

/**
 * 版本
 */
public class VersionPresenter implements SyncDataModelImpl.SyncDataCallback{
    //声明Model接口引用model
    private VersionContract.VersionModel model;
    //声明View接口引用view
    private VersionContract.VersionView view;

    public VersionPresenter(VersionContract.VersionView view) {
        this.view = view;
        this.model = new SyncDataModelImpl(this);//构造方法中创建Model
    }

    /**
     * No loading indicator is shown. Success ends in showNoUpdate, and failure ends in
     * showUpdateDialog with the error text.
     */
    public void requestVersionCheck() {
        model.checkVersion();
    }

    @Override
    public void onSyncSuccess() {
        view.showNoUpdate();
    }

    @Override
    public void onSyncError(String error) {
        view.showUpdateDialog(error);
    }
}
