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
     * No loading indicator is shown. Success ends in showSyncSuccess, and failure ends in
     * showSyncError with the error text.
     */
    public void requestSync() {
        model.syncData();
    }

    @Override
    public void onSyncSuccess() {
        view.showSyncSuccess();
    }

    @Override
    public void onSyncError(String error) {
        view.showSyncError(error);
    }
}
