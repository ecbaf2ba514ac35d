/*
 * Inflates layout R.layout.w0 and resolves six required children under its RelativeLayout root: an
 * inner RelativeLayout, a divider, name and detail texts, an action button and an icon. inflate
 * and inflateAttached both funnel into bind. bind is the sole caller of the private constructor,
 * so every instance carries all six views. When any child is missing, bind throws a
 * NullPointerException naming the first absent id in search order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ImageView iconView;

    private ItemCardBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout contentLayout, @NonNull View dividerView, @NonNull TextView nameText, @NonNull Button actionButton, @NonNull TextView detailText, @NonNull ImageView iconView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.nameText = nameText;
        this.actionButton = actionButton;
        this.detailText = detailText;
        this.iconView = iconView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemCardBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The same inflate-then-bind path as the other bindings. Parent only contributes layout
        // params here, and attachment happens below so that root stays the inflated layout.
        int layoutResId = R.layout.w0;
        View root = inflater.inflate(layoutResId, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View root) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Every lookup assigns id first, so a break leaves id at the failing view. For example, if
        // R.id.L2 and R.id.Y4 resolve but R.id.fa does not, the message names R.id.fa and the
        // remaining three ids are skipped.
        missingId: {
            id = R.id.L2;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(root, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.Y4;
            // Declared as plain View, so any view class under R.id.Y4 satisfies this lookup
            // without a ClassCastException.
            View dividerView = ViewBindings.findChildViewById(root, id);
            if (dividerView == null) {
                break missingId;
            }

            // R.id.fa, R.id.yc and R.id.uh are also looked up in ButtonPanelBinding. Searches are
            // confined to the given root, so the same ids in another layout do not interfere.
            id = R.id.fa;
            TextView nameText = ViewBindings.findChildViewById(root, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.yc;
            Button actionButton = ViewBindings.findChildViewById(root, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.uh;
            TextView detailText = ViewBindings.findChildViewById(root, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.ck;
            ImageView iconView = ViewBindings.findChildViewById(root, id);
            if (iconView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The cast then requires the layout root to
            // be a RelativeLayout.
            return new ItemCardBinding((RelativeLayout) root, contentLayout, dividerView, nameText,
                    actionButton, detailText, iconView);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
