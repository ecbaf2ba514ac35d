/*
 * Declares the data sync model and a view that reports sync success or an error.
 */
package app.contract;

/**
 * 版本
 */
public class VersionContract {

    public interface VersionView{
        void showSyncSuccess();
        void showSyncError(String error);
    }

    public interface VersionModel {
        void syncData();
    }
}
