/*
 * Builds the view tree for R.layout.N and holds references to four RelativeLayout children, found
 * under the ids ge, je, ke and ne below a LinearLayout root. Both inflate overloads end in bind,
 * and bind is the only caller of the private constructor. As a result, a FourPanelBinding exists
 * only when all four children were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class FourPanelBinding implements ViewBinding {
    @NonNull private final LinearLayout root;
    @NonNull public final RelativeLayout firstPanel;
    @NonNull public final RelativeLayout secondPanel;
    @NonNull public final RelativeLayout thirdPanel;
    @NonNull public final RelativeLayout fourthPanel;

    private FourPanelBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout rl_tem1,
            @NonNull RelativeLayout rl_tem2,
            @NonNull RelativeLayout rl_tem3,
            @NonNull RelativeLayout rl_tem4) {
        this.root = rootView;
        this.firstPanel = rl_tem1;
        this.secondPanel = rl_tem2;
        this.thirdPanel = rl_tem3;
        this.fourthPanel = rl_tem4;
    }

    @Override
    @NonNull public LinearLayout getRoot() { return root; }

    @NonNull
    public static FourPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FourPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false here, so the parent only supplies layout parameters and
        // inflate returns the layout's own root rather than the parent. When attaching is wanted
        // it is done by hand afterwards.
        View root = inflater.inflate(R.layout.N, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FourPanelBinding bind(@NonNull View rootView) {
        // id is declared outside the nested checks and is overwritten before each lookup, so when
        // the throw is reached it still holds the id of the first view that was not found.
        int id;
        id = R.id.ge;
        // Lookups run in a fixed order and stop at the first null. For example, if ge and je
        // resolve but ke does not, ne is never searched and the message names ke. The cast to
        // RelativeLayout happens at assignment, so a view of another type under one of these ids
        // raises ClassCastException instead of reaching the null check.
        RelativeLayout rl_tem1 = ViewBindings.findChildViewById(rootView, id);
        if (rl_tem1 != null) {
            id = R.id.je;
            RelativeLayout rl_tem2 = ViewBindings.findChildViewById(rootView, id);
            if (rl_tem2 != null) {
                id = R.id.ke;
                RelativeLayout rl_tem3 = ViewBindings.findChildViewById(rootView, id);
                if (rl_tem3 != null) {
                    id = R.id.ne;
                    RelativeLayout rl_tem4 = ViewBindings.findChildViewById(rootView, id);
                    if (rl_tem4 != null) {
                        // The root must be a LinearLayout, or this cast throws ClassCastException
                        // after all four lookups have already succeeded.
                        return new FourPanelBinding(
                                (LinearLayout) rootView,
                                rl_tem1, rl_tem2, rl_tem3, rl_tem4);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name so the message says which
        // view is absent.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
