/*
 * Wraps a layout whose root is a single ImageView, so no child lookups are needed. inflate builds
 * the view and hands it to bind, which only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanolin.magickegel.R;

/**
 * Binding for {@link R.layout#e1}
 */
public final class IconBinding implements ViewBinding {
    @NonNull private final ImageView root;
    @NonNull public final ImageView image;

    private IconBinding(@NonNull ImageView rootView) {
        this.root = rootView;
        // image and root are the same object, so any change made through either field acts on one
        // view.
        this.image = rootView;
    }

    @Override
    @NonNull public ImageView getRoot() { return root; }

    @NonNull
    public static IconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.e1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconBinding bind(@NonNull View rootView) {
        // This explicit check raises a NullPointerException naming rootView, because the NonNull
        // annotation is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type fails here with ClassCastException.
        ImageView image = (ImageView) rootView;
        return new IconBinding(image);
    }
}
