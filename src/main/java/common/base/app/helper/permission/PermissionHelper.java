package common.base.app.helper.permission;

/**
 * Runtime-permission answers for the main screen.
 */
public class PermissionHelper {

    private PermissionHelper() {
    }

    public interface PermissionListener {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);
    }
}
