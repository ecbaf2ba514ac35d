/*
 * Wraps layout Y0, a LinearLayout root with one required RecyclerView child under R.id.rd. inflate
 * builds the tree and delegates to bind, which returns a binding holding both views or throws when
 * the RecyclerView is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

/**
 * Binding class for layout Y0.
 */
public final class RecyclerContainerBinding implements RootViewProvider {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerContainerBinding(@NonNull LinearLayout rootView,
                                     @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RecyclerContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root; adding it to parent is done
        // below and needs parent to be non-null.
        View root = inflater.inflate(R.layout.Y0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerContainerBinding bind(@NonNull View root) {
        // Only one lookup, so the error message can only ever name R.id.rd.
        int viewId = R.id.rd;
        RecyclerView recyclerView = ViewFinder.findChildView(root, viewId);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
        }
        // The cast requires root to be a LinearLayout; otherwise ClassCastException is thrown.
        return new RecyclerContainerBinding((LinearLayout) root, recyclerView);
    }
}
