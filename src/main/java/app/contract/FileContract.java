/*
 * Declares the file model, view and callback: a ready cache file goes to the model, and the view
 * hears the saved URL or an error.
 */
package app.contract;

import java.io.File;

public class FileContract {

    public interface FileView {
        void showFileSaved(String avatarUrl);
        void showFileFailed(String errorMessage);
    }

    public interface FileModel {
    void processFile(File cacheFile);
    }

    public interface FileCallback  {
        void onFileReady(File cacheFile);
    }
}
