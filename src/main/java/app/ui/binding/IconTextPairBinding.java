/*
 * Wraps layout R.layout.M0 in a holder for two ImageViews and two TextViews under a LinearLayout
 * root. inflate builds the tree and hands it to bind. bind fetches the four children in a fixed
 * order and builds the holder only once all four are present; otherwise it throws, naming the
 * first one missing. All fields are final, so a holder keeps referring to the same views for its
 * whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.IconTextPairBinding
 */
public final class IconTextPairBinding implements RootViewProvider {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private IconTextPairBinding(@NonNull LinearLayout root, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull TextView firstText, @NonNull TextView secondText) {
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return root;
    }

    @NonNull
    public static IconTextPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconTextPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand afterwards, so attachToParent set to
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.M0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconTextPairBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, and a null result breaks out with id naming
        // that view. For example, if F6 and G6 are found but H6 is not, the message names H6 and
        // I6 is never looked up.
        missingId:
        {
            id = R.id.F6;
            ImageView firstIcon = ViewFinder.findChildView(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.G6;
            ImageView secondIcon = ViewFinder.findChildView(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.H6;
            TextView firstText = ViewFinder.findChildView(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.I6;
            TextView secondText = ViewFinder.findChildView(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The cast of the root happens only after every child was found.
            return new IconTextPairBinding((LinearLayout) rootView, firstIcon, secondIcon, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
