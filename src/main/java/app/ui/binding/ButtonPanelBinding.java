/*
 * Inflates layout R.layout.a3 and holds typed references to its RelativeLayout root and five child
 * views: a title text, positive and negative buttons, a content LinearLayout and a message text.
 * Control runs from inflate to inflateAttached to bind. bind is the only caller of the private
 * constructor, so every instance has all five views resolved. bind can also be called on a view
 * inflated elsewhere. It throws if any required child is absent or if the root is not a
 * RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class ButtonPanelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView messageText;

    private ButtonPanelBinding(@NonNull RelativeLayout root, @NonNull TextView titleText, @NonNull Button positiveButton, @NonNull Button negativeButton, @NonNull LinearLayout contentLayout, @NonNull TextView messageText) {
        this.root = root;
        this.titleText = titleText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ButtonPanelBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.a3;
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent while still returning the inflated root. Inflating with true would return parent
        // instead, which is not the view bind expects.
        View root = inflater.inflate(layoutResId, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View root) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each lookup writes id before it searches, so a break leaves id naming the view that
        // failed. For example, if the title is found but nothing has R.id.db, the exception names
        // R.id.db's resource and the later three views are never searched.
        missingId: {
            id = R.id.fa;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.db;
            Button positiveButton = ViewBindings.findChildViewById(root, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.yc;
            Button negativeButton = ViewBindings.findChildViewById(root, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.if_;
            LinearLayout contentLayout = ViewBindings.findChildViewById(root, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.uh;
            TextView messageText = ViewBindings.findChildViewById(root, id);
            if (messageText == null) {
                break missingId;
            }

            return new ButtonPanelBinding((RelativeLayout) root, titleText, positiveButton,
                    negativeButton, contentLayout, messageText);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
