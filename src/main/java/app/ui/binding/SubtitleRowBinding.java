/*
 * Inflates layout R.layout.i3 and binds the one CustomTextView with the platform id
 * android.R.id.title under its LinearLayout root. Both inflate and inflateAttached finish in bind,
 * so every instance holds that title view.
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

public final class SubtitleRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CustomTextView titleView;

    private SubtitleRowBinding(@NonNull LinearLayout root, @NonNull CustomTextView titleView) {
        this.root = root;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SubtitleRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static SubtitleRowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.i3;
        View root = inflater.inflate(layoutResId, parent, false);
        // Attaching requires a non-null parent. Inflation above kept attach false so that root is
        // the layout, not parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubtitleRowBinding bind(@NonNull View root) {
        // Uses the framework title id rather than an app id, so an absent view yields a message
        // naming a resource in the android package. A single lookup needs no labeled block.
        int id = android.R.id.title;
        CustomTextView titleView = ViewBindings.findChildViewById(root, id);
        if (titleView == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast fails with ClassCastException unless the inflated or supplied root is a
        // LinearLayout.
        return new SubtitleRowBinding((LinearLayout) root, titleView);
    }
}
