/*
 * Binds a ConstraintLayout-rooted layout to one plain View and four text views, giving each a
 * typed final field. inflate and inflateWithParent produce the root and defer to bind. bind checks
 * the five children in order, the divider first and then the four labels, and throws naming the
 * first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

public final class StatsPanelBinding implements RootViewProvider {

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Held as a plain View, so code that reaches it through this field sees only View methods,
     * whatever subclass the layout places under this id.
     */
    @NonNull
    public final View divider;

    /**
     * The four labels are separate TextView fields, checked in order from one to four.
     */
    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    /**
     * Private; instances come only from bind, which supplies the five children in lookup order.
     */
    private StatsPanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }

    @Override
    @NonNull
    public ConstraintLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static StatsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static StatsPanelBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated against the parent for layout params but not attached, so bind
        // always receives the layout's own root.
        View root = inflater.inflate(R.layout.x0, parent, false);
        if (attachToParent) {
            // This needs a non-null parent whenever attachToParent is true; inflate avoids it by
            // passing false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatsPanelBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.Z4;
        // Typed as View, so any view under this id is accepted; only a null result fails the
        // binding.
        View divider = ViewFinder.findChildView(rootView, id);
        if (divider != null) {
            id = R.id.Ci;
            TextView labelOne = ViewFinder.findChildView(rootView, id);
            if (labelOne != null) {
                id = R.id.Di;
                TextView labelTwo = ViewFinder.findChildView(rootView, id);
                if (labelTwo != null) {
                    id = R.id.Ei;
                    TextView labelThree = ViewFinder.findChildView(rootView, id);
                    if (labelThree != null) {
                        id = R.id.Fi;
                        TextView labelFour = ViewFinder.findChildView(rootView, id);
                        if (labelFour != null) {
                            // Built only after all five lookups succeed. The cast requires the
                            // root to be a ConstraintLayout and throws ClassCastException
                            // otherwise.
                            return new StatsPanelBinding((ConstraintLayout) rootView, divider, labelOne, labelTwo, labelThree, labelFour);
                        }
                    }
                }
            }
        }
        // For example, with the divider and labelOne present but labelTwo missing, id is R.id.Di
        // here, and the message names that resource; labelThree and labelFour are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
