/*
 * Inflates layout R.layout.d0 and resolves seven required children under its LinearLayout root:
 * four CustomViews from the widget package and three TextViews. Control passes from inflate to
 * inflateAttached to bind. bind is the only path to the private constructor, so a returned binding
 * always holds all seven views. Lookup stops at the first missing child and reports it by resource
 * name in a NullPointerException. The order of lookups decides which id is named when several are
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CustomView;

public final class SettingsListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CustomView topCustomView;

    @NonNull
    public final CustomView middleCustomView;

    @NonNull
    public final CustomView bottomCustomView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CustomView extraCustomView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    private SettingsListBinding(@NonNull LinearLayout root, @NonNull CustomView topCustomView, @NonNull CustomView middleCustomView, @NonNull CustomView bottomCustomView, @NonNull TextView titleText, @NonNull CustomView extraCustomView, @NonNull TextView subtitleText, @NonNull TextView footerText) {
        this.root = root;
        this.topCustomView = topCustomView;
        this.middleCustomView = middleCustomView;
        this.bottomCustomView = bottomCustomView;
        this.titleText = titleText;
        this.extraCustomView = extraCustomView;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SettingsListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a container and is left detached
        // for the caller to add.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static SettingsListBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.d0;
        // Inflating with parent but without attaching gives the root layout params suited to
        // parent while returning the root itself. The optional addView below then attaches it, and
        // parent must be non-null in that case.
        View root = inflater.inflate(layoutResId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsListBinding bind(@NonNull View root) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is reassigned before each search, so breaking out leaves it naming the failed view.
        // For example, if R.id.j, R.id.k and R.id.s resolve but R.id.I does not, the CustomView
        // under R.id.u is never searched and the exception names R.id.I's resource.
        missingId: {
            id = R.id.j;
            CustomView topCustomView = ViewBindings.findChildViewById(root, id);
            if (topCustomView == null) {
                break missingId;
            }

            id = R.id.k;
            CustomView middleCustomView = ViewBindings.findChildViewById(root, id);
            if (middleCustomView == null) {
                break missingId;
            }

            id = R.id.s;
            CustomView bottomCustomView = ViewBindings.findChildViewById(root, id);
            if (bottomCustomView == null) {
                break missingId;
            }

            id = R.id.I;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            // extraCustomView is searched after titleText, matching the constructor's argument
            // order. A missing title is therefore reported ahead of a missing fourth CustomView.
            id = R.id.u;
            CustomView extraCustomView = ViewBindings.findChildViewById(root, id);
            if (extraCustomView == null) {
                break missingId;
            }

            id = R.id.m1;
            TextView subtitleText = ViewBindings.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.n1;
            TextView footerText = ViewBindings.findChildViewById(root, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root. It runs only after all seven children are
            // found, so a wrong root type surfaces as ClassCastException rather than the
            // missing-view message.
            return new SettingsListBinding((LinearLayout) root, topCustomView, middleCustomView,
                    bottomCustomView, titleText, extraCustomView, subtitleText, footerText);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
