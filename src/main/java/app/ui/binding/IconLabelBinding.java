/*
 * Binds a RelativeLayout-rooted layout to its icon and label views, so callers reach both through
 * one object, with the root available from getRootView. Every instance is created through bind,
 * which either returns a complete binding or throws, so no instance ever holds a null view.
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

public final class IconLabelBinding implements RootViewProvider {

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    private IconLabelBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconImage, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        // Returns the same root that was inflated or passed to bind. Unless inflateWithParent
        // attached it, adding it to a parent is the caller's job.
        return rootLayout;
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static IconLabelBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.w3, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here, before
            // any lookup runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.vk;
        ImageView iconImage = ViewFinder.findChildView(rootView, id);
        if (iconImage != null) {
            id = R.id.wk;
            TextView labelText = ViewFinder.findChildView(rootView, id);
            if (labelText != null) {
                // The icon is checked before the label, so when both are absent the message names
                // R.id.vk.
                return new IconLabelBinding((RelativeLayout) rootView, iconImage, labelText);
            }
        }
        // getResourceName throws Resources.NotFoundException if the id has no name in the view's
        // resources; that exception would then escape instead of the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
