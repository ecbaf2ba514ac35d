/*
 * Inflates layout R.layout.v0 and binds its LinearLayout root, a confirm button and three text
 * views into final fields. Both inflate and inflateAttached end in bind. bind is the only caller
 * of the private constructor, so each instance holds non-null references to all four children. A
 * missing child produces a NullPointerException naming that child's resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class ConfirmPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    private ConfirmPanelBinding(@NonNull LinearLayout root, @NonNull Button confirmButton, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConfirmPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ConfirmPanelBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.v0;
        // The parent supplies layout params for the root, but attach is false, so the returned
        // view is the layout root itself. It is then added by hand only when the caller asks for
        // it.
        View root = inflater.inflate(layoutResId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmPanelBinding bind(@NonNull View root) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // findChildViewById searches below root, not root itself. Its generic result is cast
            // to the declared local type, so a view with this id but another class fails with
            // ClassCastException instead of returning null.
            id = R.id.P0;
            Button confirmButton = ViewBindings.findChildViewById(root, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.U3;
            TextView firstText = ViewBindings.findChildViewById(root, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.V3;
            TextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.a4;
            TextView thirdText = ViewBindings.findChildViewById(root, id);
            if (thirdText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. Any other root type throws
            // ClassCastException, even after all four children were found.
            return new ConfirmPanelBinding((LinearLayout) root, confirmButton, firstText, secondText,
                    thirdText);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
