/*
 * Wraps one inflated layout whose root is a LinearLayout and gives callers typed, non-null
 * references to its two buttons and its check box. inflate and inflateWithParent both end in bind,
 * and bind can also wrap a root that was inflated elsewhere. bind looks up the three children in a
 * fixed order. It either builds the binding with all three present or throws, naming the first
 * child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

public final class ButtonCheckBinding implements RootViewProvider {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final CheckBox agreeCheckBox;

    /**
     * Private, so every instance comes from bind, which has already checked that none of these
     * views is null.
     */
    private ButtonCheckBinding(@NonNull LinearLayout rootLayout, @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull CheckBox agreeCheckBox) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.agreeCheckBox = agreeCheckBox;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static ButtonCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ButtonCheckBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can build the root's layout params from it, but
        // attaching stays false here and is done by hand below.
        View root = inflater.inflate(R.layout.A0, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws a
            // NullPointerException; inflate never reaches this line because it passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonCheckBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.l2;
        Button cancelButton = ViewFinder.findChildView(rootView, id);
        if (cancelButton != null) {
            id = R.id.n2;
            Button confirmButton = ViewFinder.findChildView(rootView, id);
            if (confirmButton != null) {
                id = R.id.U2;
                CheckBox agreeCheckBox = ViewFinder.findChildView(rootView, id);
                if (agreeCheckBox != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // LinearLayout, even when all three children were found.
                    return new ButtonCheckBinding((LinearLayout) rootView, cancelButton, confirmButton, agreeCheckBox);
                }
            }
        }
        // For example, if the cancel button is found but the confirm button is not, id still holds
        // R.id.n2, and that resource's name is the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
