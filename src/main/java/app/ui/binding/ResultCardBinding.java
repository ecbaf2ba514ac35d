/*
 * Wraps layout C, a ConstraintLayout root holding three TextViews, two ImageViews, a divider view
 * and a RelativeLayout, and exposes each as a typed, non-null field. The inflate overloads build
 * the view tree and hand its root to bind. bind finds the seven children in a fixed order and
 * throws at the first one missing, so a returned binding is always complete.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

/**
 * Binding class for layout C.
 */
public final class ResultCardBinding implements RootViewProvider {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final TextView subtitleText;

    /**
     * Plain View type, so the view under R.id.Dh may be of any class and only View methods are
     * available on it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView actionText;

    /**
     * Private; reached only from bind once all seven children have been found.
     */
    private ResultCardBinding(@NonNull ConstraintLayout rootView,
                              @NonNull TextView titleText,
                              @NonNull ImageView iconFirst,
                              @NonNull ImageView iconSecond,
                              @NonNull TextView subtitleText,
                              @NonNull View divider,
                              @NonNull RelativeLayout container,
                              @NonNull TextView actionText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.container = container;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the card is neither attached nor given a container's layout
     * params.
     */
    @NonNull
    public static ResultCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResultCardBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot stays false so the card's own root is returned; when attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.C, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultCardBinding bind(@NonNull View root) {
        // viewId tracks the lookup in progress so the throw can name it; e.g. if x7 and d8 resolve
        // but q9 does not, the message reports R.id.q9.
        int viewId = R.id.x7;
        TextView titleText = ViewFinder.findChildView(root, viewId);
        if (titleText != null) {
            viewId = R.id.d8;
            ImageView iconFirst = ViewFinder.findChildView(root, viewId);
            if (iconFirst != null) {
                viewId = R.id.q9;
                ImageView iconSecond = ViewFinder.findChildView(root, viewId);
                if (iconSecond != null) {
                    viewId = R.id.Va;
                    TextView subtitleText = ViewFinder.findChildView(root, viewId);
                    if (subtitleText != null) {
                        viewId = R.id.Dh;
                        View divider = ViewFinder.findChildView(root, viewId);
                        if (divider != null) {
                            viewId = R.id.Nh;
                            RelativeLayout container = ViewFinder.findChildView(root, viewId);
                            if (container != null) {
                                viewId = R.id.bk;
                                TextView actionText = ViewFinder.findChildView(root, viewId);
                                if (actionText != null) {
                                    // Reached only after all seven checks pass; the cast needs
                                    // root to be a ConstraintLayout or it throws
                                    // ClassCastException.
                                    return new ResultCardBinding((ConstraintLayout) root, titleText, iconFirst, iconSecond, subtitleText, divider, container, actionText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for each failed lookup, naming the ID left in viewId by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }
}
