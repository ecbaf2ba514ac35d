/*
 * Inflates layout R.layout.g3 and binds one CustomTextView, found under the framework id
 * android.R.id.title, beneath a LinearLayout root. inflate and inflateAttached both finish in
 * bind, and bind returns a binding only when the title exists and the root is a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CustomTextView;

public final class TitleRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CustomTextView titleView;

    private TitleRowBinding(@NonNull LinearLayout root, @NonNull CustomTextView titleView) {
        this.root = root;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static TitleRowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.g3;
        View root = inflater.inflate(layoutResId, parent, false);
        // Needs a non-null parent whenever attaching. Inflation kept attach false so that root is
        // the layout rather than parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleRowBinding bind(@NonNull View root) {
        // Searches for the framework title id below root. A miss is reported through
        // getResourceName as a resource in the android package.
        int id = android.R.id.title;
        CustomTextView titleView = ViewBindings.findChildViewById(root, id);
        if (titleView == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Reached only after the title was found. The cast still throws ClassCastException if the
        // root is not a LinearLayout.
        return new TitleRowBinding((LinearLayout) root, titleView);
    }
}
