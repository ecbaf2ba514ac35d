/*
 * Wraps layout D, whose LinearLayout root holds one required FrameLayout child, and exposes both
 * through a binding. The inflate overloads build the tree and pass its root to bind, which throws
 * if that child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

/**
 * Binding class for layout D.
 */
public final class FrameContainerBinding implements RootViewProvider {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    private FrameContainerBinding(@NonNull LinearLayout rootView,
                                  @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated unattached so the layout's own root is returned; attaching, when asked for,
        // happens next and then needs a non-null parent.
        View root = inflater.inflate(R.layout.D, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View root) {
        // Only one lookup, so the exception message can only ever name R.id.R4.
        int viewId = R.id.R4;
        FrameLayout content = ViewFinder.findChildView(root, viewId);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
        }
        // The cast requires root to be a LinearLayout; any other type throws ClassCastException.
        return new FrameContainerBinding((LinearLayout) root, content);
    }
}
