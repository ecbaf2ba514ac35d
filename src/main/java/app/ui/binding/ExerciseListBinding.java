/*
 * Inflates or wraps layout E and gives typed, non-null references to ten of its child views plus a
 * nested binding for an included header. Callers use an inflate overload, which builds the view
 * tree and hands its root to bind, or they call bind directly on a root they already have. bind
 * looks the children up one after another and either returns a fully filled binding or throws. A
 * returned instance therefore never holds a missing view, and its final fields are set once in the
 * private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

/**
 * Binding class for layout E.
 */
public final class ExerciseListBinding implements RootViewProvider {
    /**
     * Root of layout E, kept private and handed out only through getRootView.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final EditText inputFirst;

    @NonNull
    public final EditText inputSecond;

    @NonNull
    public final RecyclerView listPrimary;

    @NonNull
    public final RecyclerView listSecondary;

    /**
     * Not a raw view: this is a second binding, built by IncludedHeaderBinding.bind from the view
     * found under R.id.Ah.
     */
    @NonNull
    public final IncludedHeaderBinding includedHeader;

    @NonNull
    public final TextView textTop;

    @NonNull
    public final TextView textMiddle;

    @NonNull
    public final TextView textBottom;

    @NonNull
    public final TextView textFooter;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private ExerciseListBinding(@NonNull ConstraintLayout rootView,
                                @NonNull FrameLayout container,
                                @NonNull LinearLayout toolbar,
                                @NonNull EditText inputFirst,
                                @NonNull EditText inputSecond,
                                @NonNull RecyclerView listPrimary,
                                @NonNull RecyclerView listSecondary,
                                @NonNull IncludedHeaderBinding includedHeader,
                                @NonNull TextView textTop,
                                @NonNull TextView textMiddle,
                                @NonNull TextView textBottom,
                                @NonNull TextView textFooter) {
        this.rootView = rootView;
        this.container = container;
        this.toolbar = toolbar;
        this.inputFirst = inputFirst;
        this.inputSecond = inputSecond;
        this.listPrimary = listPrimary;
        this.listSecondary = listSecondary;
        this.includedHeader = includedHeader;
        this.textTop = textTop;
        this.textMiddle = textMiddle;
        this.textBottom = textBottom;
        this.textFooter = textFooter;
    }

    /**
     * Returns the same root that was passed to bind, already typed as ConstraintLayout so callers
     * need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is not attached and gets no layout params from a container;
     * the caller must add it to a view group itself.
     */
    @NonNull
    public static ExerciseListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExerciseListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is always false so LayoutInflater returns the layout's own root rather than
        // the parent, while a given parent still supplies layout params; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.E, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExerciseListBinding bind(@NonNull View root) {
        // viewId always holds the ID of the lookup being tried, so when a check fails and control
        // falls through to the throw, the message names that view; e.g. if N1 and J5 resolve but
        // T5 does not, viewId is R.id.T5 at the throw and the later lookups never run.
        int viewId = R.id.N1;
        FrameLayout container = ViewFinder.findChildView(root, viewId);
        if (container != null) {
            viewId = R.id.J5;
            LinearLayout toolbar = ViewFinder.findChildView(root, viewId);
            if (toolbar != null) {
                viewId = R.id.T5;
                EditText inputFirst = ViewFinder.findChildView(root, viewId);
                if (inputFirst != null) {
                    viewId = R.id.U5;
                    EditText inputSecond = ViewFinder.findChildView(root, viewId);
                    if (inputSecond != null) {
                        viewId = R.id.we;
                        RecyclerView listPrimary = ViewFinder.findChildView(root, viewId);
                        if (listPrimary != null) {
                            viewId = R.id.xe;
                            RecyclerView listSecondary = ViewFinder.findChildView(root, viewId);
                            if (listSecondary != null) {
                                viewId = R.id.Ah;
                                // The included header is fetched as a plain View and only then
                                // wrapped by its own binding class.
                                View includedHeader_root = ViewFinder.findChildView(root, viewId);
                                if (includedHeader_root != null) {
                                    IncludedHeaderBinding includedHeader = IncludedHeaderBinding.bind(includedHeader_root);
                                    viewId = R.id.Gi;
                                    TextView textTop = ViewFinder.findChildView(root, viewId);
                                    if (textTop != null) {
                                        viewId = R.id.Hi;
                                        TextView textMiddle = ViewFinder.findChildView(root, viewId);
                                        if (textMiddle != null) {
                                            viewId = R.id.Ji;
                                            TextView textBottom = ViewFinder.findChildView(root, viewId);
                                            if (textBottom != null) {
                                                viewId = R.id.Ki;
                                                TextView textFooter = ViewFinder.findChildView(root, viewId);
                                                if (textFooter != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the cast throws ClassCastException if root is not
                                                    // a ConstraintLayout.
                                                    return new ExerciseListBinding((ConstraintLayout) root, container, toolbar, inputFirst, inputSecond, listPrimary, listSecondary, includedHeader, textTop, textMiddle, textBottom, textFooter);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Single exit for every failed check; getResourceName turns the numeric ID left in viewId
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }
}
