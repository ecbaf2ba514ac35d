/*
 * Holds typed references to the title text and icon image of a layout whose root is a
 * PercentRelativeLayout from the percent support library. The two static inflate methods load that
 * layout and pass its root to bind. bind checks both children and returns the binding, or throws
 * naming the id it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public final class PercentIconBinding implements RootViewProvider {

    @NonNull
    private final PercentRelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    private PercentIconBinding(@NonNull PercentRelativeLayout rootLayout, @NonNull TextView titleText, @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public PercentRelativeLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static PercentIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static PercentIconBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Only the root is created here; bind below does the child lookups on it, so both inflate
        // methods share one set of checks.
        View root = inflater.inflate(R.layout.y0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PercentIconBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.U4;
        TextView titleText = ViewFinder.findChildView(rootView, id);
        if (titleText != null) {
            id = R.id.W4;
            ImageView iconImage = ViewFinder.findChildView(rootView, id);
            if (iconImage != null) {
                // The title is looked up before the icon, so when both are absent the message
                // reports R.id.U4. The cast throws ClassCastException if the root is any other
                // layout type.
                return new PercentIconBinding((PercentRelativeLayout) rootView, titleText, iconImage);
            }
        }
        // If only the icon is missing, id holds R.id.W4 here, and the message carries that id's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
