/*
 * Binds layout R.layout.N0 to a holder for a RoundProgressBar, an ImageView, a CustomTextView and
 * an inner RelativeLayout, all under a RelativeLayout root. inflate builds the tree and hands it
 * to bind. bind looks the four children up in order and either returns the holder or throws with
 * the first missing view's resource name. Unlike holders that reuse the root as their container,
 * container here is a separate child, found by its own id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CustomTextView;
import com.quanolin.masterkegel.widget.RoundProgressBar;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.RoundProgressBinding
 */
public final class RoundProgressBinding implements RootViewProvider {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RoundProgressBar progressBar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CustomTextView countText;

    @NonNull
    public final RelativeLayout container;

    private RoundProgressBinding(@NonNull RelativeLayout root, @NonNull RoundProgressBar progressBar, @NonNull ImageView icon, @NonNull CustomTextView countText, @NonNull RelativeLayout container) {
        this.root = root;
        this.progressBar = progressBar;
        this.icon = icon;
        this.countText = countText;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        return root;
    }

    @NonNull
    public static RoundProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoundProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added explicitly, so attachToParent set to true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.N0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoundProgressBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the lookup in progress, so a break reports that view. For example, if Z3
        // resolves but R6 is missing, the message names R6, and T6 and Ph are skipped.
        missingId:
        {
            id = R.id.Z3;
            RoundProgressBar progressBar = ViewFinder.findChildView(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.R6;
            ImageView icon = ViewFinder.findChildView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.T6;
            CustomTextView countText = ViewFinder.findChildView(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // container is looked up as a child of the root rather than taken from the root
            // itself.
            id = R.id.Ph;
            RelativeLayout container = ViewFinder.findChildView(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The root is cast only after all four children were found.
            return new RoundProgressBinding((RelativeLayout) rootView, progressBar, icon, countText, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
