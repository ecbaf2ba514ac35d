/*
 * Binds layout R.layout.S0 to a holder for an ImageView and two TextViews under a RelativeLayout
 * root. inflate builds the tree and passes it to bind. bind resolves the children in the order
 * icon, primary, secondary, and either returns a complete holder or throws, naming the first view
 * it could not find.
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

import com.quanolin.magickegel.R;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.ImageTwoTextBinding
 */
public final class ImageTwoTextBinding implements RootViewProvider {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    private ImageTwoTextBinding(@NonNull RelativeLayout root, @NonNull ImageView icon, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.root = root;
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        return root;
    }

    @NonNull
    public static ImageTwoTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTwoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Adding the view is done below, so
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.S0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTwoTextBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it identifies the missing view. For
        // example, if d7 and J7 resolve but K7 does not, the message names K7.
        missingId:
        {
            id = R.id.d7;
            ImageView icon = ViewFinder.findChildView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.J7;
            TextView primaryText = ViewFinder.findChildView(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.K7;
            TextView secondaryText = ViewFinder.findChildView(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The root is cast only after all three children were found.
            return new ImageTwoTextBinding((RelativeLayout) rootView, icon, primaryText, secondaryText);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
