/*
 * Binds a layout with a ConstraintLayout root to its two image views and one text view, so callers
 * get typed references instead of repeating lookups. inflate and inflateWithParent inflate that
 * layout and hand the root to bind, and bind can also wrap a root created elsewhere. The lookups
 * run in a fixed order: left icon, right icon, then label. The first lookup that returns null
 * stops the chain, and its id is the one named in the thrown exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

public final class DualIconLabelBinding implements RootViewProvider {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView labelText;

    private DualIconLabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static DualIconLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static DualIconLabelBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated against the parent without attaching, so it gets layout params
        // suited to that parent. The attach happens next, and only when asked for.
        View root = inflater.inflate(R.layout.l3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualIconLabelBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.d8;
        ImageView leftIcon = ViewFinder.findChildView(rootView, id);
        if (leftIcon != null) {
            id = R.id.q8;
            ImageView rightIcon = ViewFinder.findChildView(rootView, id);
            if (rightIcon != null) {
                id = R.id.uj;
                TextView labelText = ViewFinder.findChildView(rootView, id);
                if (labelText != null) {
                    // The cast assumes the root is a ConstraintLayout; any other root type throws
                    // ClassCastException here, after all three children were already found.
                    return new DualIconLabelBinding((ConstraintLayout) rootView, leftIcon, rightIcon, labelText);
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. If
        // both icons are found but the label is not, id holds R.id.uj, and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
