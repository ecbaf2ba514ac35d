/*
 * Binds R.layout.h1: a ConstraintLayout root with one required TextView found under vj. inflate
 * builds the tree without attaching, adds it to the parent only on request, then calls bind. bind
 * either returns a binding holding both views or throws naming vj.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

/**
 * Binding for {@link R.layout#h1}
 */
public final class TipBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;
    @NonNull public final TextView tipText;

    private TipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
        this.root = rootView;
        this.tipText = text;
    }

    @Override
    @NonNull public ConstraintLayout getRoot() { return root; }

    @NonNull
    public static TipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachment off, inflate returns the ConstraintLayout root itself, which is what
        // bind expects to cast.
        View root = inflater.inflate(R.layout.h1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipBinding bind(@NonNull View rootView) {
        int id;
        // Only one lookup is needed, so id never changes before the throw. A missing vj always
        // produces a message naming vj, and a non-TextView under it throws ClassCastException
        // instead.
        id = R.id.vj;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new TipBinding((ConstraintLayout) rootView, text);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
