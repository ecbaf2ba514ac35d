/*
 * Inflates layout R.layout.h3 and binds the single CustomTextView carrying the framework id
 * android.R.id.title beneath its LinearLayout root. Both inflate and inflateAttached end in bind.
 * bind returns a binding only when that child exists and the root is a LinearLayout.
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

public final class HeaderRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CustomTextView titleView;

    private HeaderRowBinding(@NonNull LinearLayout root, @NonNull CustomTextView titleView) {
        this.root = root;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static HeaderRowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.h3;
        View root = inflater.inflate(layoutResId, parent, false);
        // When attaching, parent must be non-null. The inflate call above kept attach false so
        // that root is the layout itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderRowBinding bind(@NonNull View root) {
        // Looks up the platform's android.R.id.title, not an app id, so a failure message resolves
        // to a name in the android package. With only one view, no labeled block is needed.
        int id = android.R.id.title;
        CustomTextView titleView = ViewBindings.findChildViewById(root, id);
        if (titleView == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new HeaderRowBinding((LinearLayout) root, titleView);
    }
}
