/*
 * Wraps a layout whose root is a single TextView, so bind needs no child lookups. inflate builds
 * the view and passes it to bind, which only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanolin.magickegel.R;

/**
 * Binding for {@link R.layout#f1}
 */
public final class LabelBinding implements ViewBinding {
    @NonNull private final TextView root;
    @NonNull public final TextView label;

    private LabelBinding(@NonNull TextView rootView) {
        this.root = rootView;
        // label and root hold the same TextView, so setting text through either one changes the
        // same view.
        this.label = rootView;
    }

    @Override
    @NonNull public TextView getRoot() { return root; }

    @NonNull
    public static LabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LabelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.f1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelBinding bind(@NonNull View rootView) {
        // The NonNull annotation does not stop a null at run time, so this check fails early with
        // a NullPointerException naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // If the layout's root is not a TextView, this cast throws ClassCastException.
        TextView text = (TextView) rootView;
        return new LabelBinding(text);
    }
}
