/*
 * The builder collects a VTPermission and a listener. show puts the permission into the fragment's
 * arguments and sets the listener directly on the fragment. The fragment builds a dialog the user
 * cannot dismiss without a button. In onStart it closes the dialog when there is no listener, or
 * reports a grant at once when every name is already granted. Cancel and the already-granted path
 * answer through deliver; OK answers through RxPermissions.
 */
package dialog;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quanolin.masterkegel.permission.VTPermission;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Explains why the app needs a permission before the system asks for it. The dialog shows the
 * VTPermission's title, description and message; OK asks through RxPermissions, cancel counts as a
 * denial. The listener gets one combined Permission for all of the VTPermission's permissions. When
 * they are all held already, the dialog closes as it opens and the listener is told at once.
 */
public class PermissionDialogBuilder {

    public interface OnResultListener {
        void onResult(Permission permission);
    }

    /**
     * Stored with putSerializable in show, so VTPermission must be Serializable.
     */
    private VTPermission permission;
    private OnResultListener listener;

    public PermissionDialogBuilder setPermission(VTPermission permission) {
        this.permission = permission;
        return this;
    }

    public PermissionDialogBuilder setOnResultListener(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle args = new Bundle();
        args.putSerializable(PermissionDialog.ARG_PERMISSION, permission);
        dialog.setArguments(args);
        // The listener is not part of the arguments, so only this instance has it. A fragment the
        // system recreates starts without one.
        dialog.listener = listener;
        // Once state is saved, showing would throw IllegalStateException. Here the dialog is not
        // shown and the listener is not called.
        if (manager.isStateSaved()) {
            return;
        }
        dialog.show(manager, tag);
    }

    public static class PermissionDialog extends DialogFragment {
        static final String ARG_PERMISSION = "permission";
        /**
         * Package-private so the builder's show can set it. deliver clears it after the first
         * answer.
         */
        OnResultListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final VTPermission permission = (VTPermission) requireArguments().getSerializable(ARG_PERMISSION);
            // A missing permission or list becomes an empty array, so both buttons still work,
            // with an empty joined name.
            final String[] names = permission == null || permission.getPs() == null ? new String[0] : permission.getPs();
            StringBuilder message = new StringBuilder();
            if (permission != null) {
                append(message, permission.getDesc());
                append(message, permission.getDialogMessage());
            }
            // Back presses and outside taps cannot close the dialog, so the user must press OK or
            // cancel.
            setCancelable(false);
            // Cancel reports a denied Permission whose name joins every requested name; two names
            // A and B give "A, B".
            return new AlertDialog.Builder(requireContext())
                    .setTitle(permission == null ? null : permission.getTitle())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, which) -> request(names))
                    .setNegativeButton(android.R.string.cancel,
                            (d, which) -> deliver(new Permission(TextUtils.join(", ", names), false)))
                    .create();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Recreated without its listener (e.g. after process death) the answer has nowhere to go.
            if (listener == null) {
                dismissAllowingStateLoss();
                return;
            }
            // Read again from the arguments, because the local in onCreateDialog is not kept.
            VTPermission permission = (VTPermission) requireArguments().getSerializable(ARG_PERMISSION);
            // An empty list counts as all granted, since the loop finds nothing missing. A null
            // list does not.
            if (permission != null && allGranted(permission.getPs())) {
                // Closes without a button press. Allowing state loss keeps the dismiss from
                // throwing if state is already saved.
                dismissAllowingStateLoss();
                deliver(new Permission(TextUtils.join(", ", permission.getPs()), true));
            }
        }

        /**
         * Checks each name with ContextCompat and returns false at the first one not granted.
         */
        private boolean allGranted(String[] names) {
            if (names == null) {
                return false;
            }
            for (String name : names) {
                if (ContextCompat.checkSelfPermission(requireContext(), name) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        private static void append(StringBuilder text, String part) {
            if (!TextUtils.isEmpty(part)) {
                // Puts a blank line only between two non-empty parts; desc "A" and message "B"
                // give "A\n\nB", and an empty part is skipped.
                text.append(text.length() == 0 ? "" : "\n\n").append(part);
            }
        }

        private void request(String[] names) {
            // Captured before the asynchronous request, so the subscriber does not read the field
            // later.
            final OnResultListener target = listener;
            FragmentActivity activity = requireActivity();
            // requestEachCombined emits one Permission for all names, granted only when every name
            // is granted.
            new RxPermissions(activity).requestEachCombined(names)
                    .subscribe(result -> {
                        if (target != null) target.onResult(result);
                    }, error -> {
                        // A stream error becomes a denial that carries all the names joined.
                        if (target != null) target.onResult(new Permission(TextUtils.join(", ", names), false));
                    });
        }

        private void deliver(Permission result) {
            // The field is cleared before the call, so a second answer, such as onStart running
            // again, reaches no one.
            OnResultListener target = listener;
            listener = null;
            if (target != null) {
                target.onResult(result);
            }
        }
    }
}
