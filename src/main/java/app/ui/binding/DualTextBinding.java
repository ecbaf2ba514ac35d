/*
 * Gives typed access to the two text views of a layout whose root is a LinearLayout, built either
 * by inflating that layout or by wrapping an existing root through bind. Both inflate paths end in
 * bind, which fails fast with a NullPointerException naming the first absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

public final class DualTextBinding implements RootViewProvider {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private DualTextBinding(@NonNull LinearLayout rootLayout, @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static DualTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static DualTextBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated against the parent so it picks up layout params suited to that
        // parent, without being attached to it. The attach, when asked for, happens next and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.z0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualTextBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.H2;
        TextView firstText = ViewFinder.findChildView(rootView, id);
        if (firstText != null) {
            id = R.id.zb;
            TextView secondText = ViewFinder.findChildView(rootView, id);
            if (secondText != null) {
                // Reached only when both lookups returned non-null, so the @NonNull fields hold
                // for every instance.
                return new DualTextBinding((LinearLayout) rootView, firstText, secondText);
            }
        }
        // If firstText is missing, the second lookup never runs, so the message names only
        // R.id.H2, even if R.id.zb is absent too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
