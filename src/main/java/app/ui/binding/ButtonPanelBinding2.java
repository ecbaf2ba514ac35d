/*
 * Turns layout R.layout.K0 into a typed holder for its LinearLayout root and the single Button
 * under it. The inflate methods build the view tree and pass it to bind. bind looks up the Button
 * and wraps both views in an immutable object, or throws with the Button's resource name if it is
 * absent. Callers that already have an inflated root can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.ButtonPanelBinding2
 */
public final class ButtonPanelBinding2 implements RootViewProvider {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button button;

    private ButtonPanelBinding2(@NonNull LinearLayout root, @NonNull Button button) {
        this.root = root;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return root;
    }

    @NonNull
    public static ButtonPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonPanelBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with false so the inflater can use it for layout parameters without
        // adding the view. Attaching is done by the next step, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.K0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding2 bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block with id still set to the failed lookup, so the
        // code after the block can name that view.
        missingId:
        {
            id = R.id.O0;
            Button button = ViewFinder.findChildView(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The root is cast only after the Button is found, so a root that is not a
            // LinearLayout fails with ClassCastException instead of the missing-view message.
            return new ButtonPanelBinding2((LinearLayout) rootView, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
