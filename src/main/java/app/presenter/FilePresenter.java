/*
 * Routes a ready cache file to an avatar upload model and relays the outcome. onFileReady passes
 * the file on, and the upload callbacks give the view either the saved avatar URL or the error
 * message.
 */
package app.presenter;

import app.contract.FileContract;

import com.quanolin.masterkegel.mvp.model.UploadAvatarModelImpl;

import java.io.File;

public class FilePresenter implements
        UploadAvatarModelImpl.AvatarUploadCallback,
        FileContract.FileCallback{
    //声明Model接口引用model
    private FileContract.FileModel model;
    //声明View接口引用view
    private FileContract.FileView view;

    public FilePresenter(FileContract.FileView view) {
        this.view = view;
        this.model = new UploadAvatarModelImpl(this);//构造方法中创建Model
    }

    @Override
    public void onFileReady(File cacheFile) {
        // No loading state is shown here; the view learns only the final outcome.
        model.processFile(cacheFile);
    }

    /**
     * The URL from the model is passed on as the view's avatarUrl argument.
     */
    @Override
    public void onUploadSuccess(String avatarUrl) {
        view.showFileSaved(avatarUrl);
    }

    @Override
    public void onUploadError(String msg) {
        view.showFileFailed(msg);
    }
}
