/*
 * Wraps a layout with a RelativeLayout root and exposes its icon and caption views as final
 * fields. inflate passes a null parent with attaching off. inflateWithParent lets the caller
 * supply a parent for layout params and choose whether to add the root to it. Both delegate the
 * child lookups to bind.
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

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

public final class IconCaptionBinding implements RootViewProvider {

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView captionText;

    private IconCaptionBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconImage, @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static IconCaptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater does not turn the root's own layout_ attributes into
        // layout params, so the caller deals with params when adding the root later.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static IconCaptionBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.k3, parent, false);
        if (attachToParent) {
            // Attaching requires a non-null parent; attachToParent true with a null parent throws
            // a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconCaptionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.t1;
        ImageView iconImage = ViewFinder.findChildView(rootView, id);
        if (iconImage != null) {
            id = R.id.uh;
            TextView captionText = ViewFinder.findChildView(rootView, id);
            if (captionText != null) {
                // The constructor runs only after both null checks pass, and the cast requires the
                // root to be a RelativeLayout.
                return new IconCaptionBinding((RelativeLayout) rootView, iconImage, captionText);
            }
        }
        // On failure, id holds the last id tried: R.id.t1 if the icon is missing, or R.id.uh if
        // only the caption is.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
