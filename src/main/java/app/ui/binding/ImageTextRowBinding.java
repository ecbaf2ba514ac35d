/*
 * Binds layout R.layout.U0 to a holder whose LinearLayout root is also exposed as the container
 * field, together with an icon ImageView and a label TextView. inflate builds the tree and passes
 * it to bind. bind finds the two children in order and throws with the first missing view's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.ImageTextRowBinding
 */
public final class ImageTextRowBinding implements RootViewProvider {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    /**
     * bind supplies the root view for both root and container, so the two fields are the same
     * object.
     */
    private ImageTextRowBinding(@NonNull LinearLayout root, @NonNull LinearLayout container, @NonNull ImageView icon, @NonNull TextView label) {
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return root;
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent only by the explicit call below, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.U0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View rootView) {
        // The root is cast before any child lookup, so a non-LinearLayout root throws
        // ClassCastException before any missing-view check runs.
        LinearLayout container = (LinearLayout) rootView;
        int id;
        // Whichever lookup returns null first breaks out with id still naming it. If t6 is
        // missing, Xi is never looked up.
        missingId:
        {
            id = R.id.t6;
            ImageView icon = ViewFinder.findChildView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.Xi;
            TextView label = ViewFinder.findChildView(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new ImageTextRowBinding(container, container, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
