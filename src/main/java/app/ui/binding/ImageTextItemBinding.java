/*
 * Binds layout R.layout.O0 to a holder whose RelativeLayout root is also exposed as the container
 * field, together with an icon ImageView and a label TextView. inflate produces the tree and bind
 * checks the two children in order. If one of them is absent, bind throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.ImageTextItemBinding
 */
public final class ImageTextItemBinding implements RootViewProvider {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    /**
     * bind passes the same object for root and container, so getRootView() and container are the
     * same view.
     */
    private ImageTextItemBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout container, @NonNull ImageView icon, @NonNull TextView label) {
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        return root;
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, because the view is added to it after
        // being inflated unattached.
        View root = inflater.inflate(R.layout.O0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root of another type fails with
        // ClassCastException even when both children exist.
        RelativeLayout container = (RelativeLayout) rootView;
        int id;
        // A null lookup breaks out with id holding that lookup. For example, if S6 is found but U6
        // is missing, the message names U6.
        missingId:
        {
            id = R.id.S6;
            ImageView icon = ViewFinder.findChildView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.U6;
            TextView label = ViewFinder.findChildView(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new ImageTextItemBinding(container, container, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
