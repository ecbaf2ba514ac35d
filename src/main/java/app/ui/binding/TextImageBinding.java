/*
 * Wraps a LinearLayout-rooted layout and exposes two text views and one image view through final
 * fields. Both inflate methods load the layout and pass its root to bind. bind checks the children
 * in a fixed order and returns a complete binding or throws with the first missing id.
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

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

public final class TextImageBinding implements RootViewProvider {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ImageView iconImage;

    /**
     * Private; every instance is built by bind after all three views have passed their null
     * checks.
     */
    private TextImageBinding(@NonNull LinearLayout rootLayout, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static TextImageBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated against the parent so it gets matching layout params, but it is not
        // attached; the attach below needs a non-null parent.
        View root = inflater.inflate(R.layout.B0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextImageBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.l2;
        // R.id.l2 and R.id.n2 are also used by ButtonCheckBinding, where they are bound as
        // Buttons. Here they are read as TextViews from this class's own layout; Button extends
        // TextView, so a button under these ids would still fit this field.
        TextView firstText = ViewFinder.findChildView(rootView, id);
        if (firstText != null) {
            id = R.id.n2;
            TextView secondText = ViewFinder.findChildView(rootView, id);
            if (secondText != null) {
                id = R.id.f8;
                ImageView iconImage = ViewFinder.findChildView(rootView, id);
                if (iconImage != null) {
                    // Reached only when all three lookups succeed. The cast throws
                    // ClassCastException if this layout's root is not a LinearLayout.
                    return new TextImageBinding((LinearLayout) rootView, firstText, secondText, iconImage);
                }
            }
        }
        // If the image is the only missing child, id holds R.id.f8, and that resource's name
        // appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
