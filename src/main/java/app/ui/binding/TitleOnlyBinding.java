/*
 * Inflates layout R.layout.f3 and binds the single CustomTextView with the framework id
 * android.R.id.title beneath its LinearLayout root. Both inflate and inflateAttached end in bind,
 * so each returned binding holds that title view.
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

public final class TitleOnlyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CustomTextView titleView;

    private TitleOnlyBinding(@NonNull LinearLayout root, @NonNull CustomTextView titleView) {
        this.root = root;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static TitleOnlyBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.f3;
        View root = inflater.inflate(layoutResId, parent, false);
        // When attachToParent is true, parent must be non-null. The inflate above left attach
        // false so that root stays the inflated layout.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleOnlyBinding bind(@NonNull View root) {
        // The platform's android.R.id.title is used, so the error message resolves to a name in
        // the android package. With one required view, a plain null check replaces the labeled
        // block.
        int id = android.R.id.title;
        CustomTextView titleView = ViewBindings.findChildViewById(root, id);
        if (titleView == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires a LinearLayout root and throws ClassCastException for any other type.
        return new TitleOnlyBinding((LinearLayout) root, titleView);
    }
}
