/*
 * Binds R.layout.L: a LinearLayout root holding an ImageView (d8), a RelativeLayout (Nh) and two
 * TextViews (jj and uj). Both inflate overloads route through bind, and only a complete set of
 * four children reaches the private constructor. The ids d8 and Nh also appear in
 * SwitchPanelBinding, and uj appears in WebPageBinding. Each bind searches only beneath the root
 * it is given, so these shared ids never pick up views from another layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class ProfileRowBinding implements ViewBinding {
    @NonNull private final LinearLayout root;
    @NonNull public final ImageView image;
    @NonNull public final RelativeLayout panel;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;

    private ProfileRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon,
            @NonNull RelativeLayout rl_tem2,
            @NonNull TextView text,
            @NonNull TextView text1) {
        this.root = rootView;
        this.image = icon;
        this.panel = rl_tem2;
        this.titleText = text;
        this.subtitleText = text1;
    }

    @Override
    @NonNull public LinearLayout getRoot() { return root; }

    @NonNull
    public static ProfileRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root rather than the parent, and the
        // parent still supplies layout parameters. Attaching, when requested, happens on the next
        // step.
        View root = inflater.inflate(R.layout.L, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileRowBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the message after the nested checks names the
        // first view that was missing.
        int id;
        id = R.id.d8;
        // Order is d8, Nh, jj, uj, and the search stops at the first miss. For example, if d8 and
        // Nh resolve but jj does not, uj is never searched and the exception names jj. A view of
        // the wrong type under an id throws ClassCastException at the assignment.
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.Nh;
            RelativeLayout rl_tem2 = ViewBindings.findChildViewById(rootView, id);
            if (rl_tem2 != null) {
                id = R.id.jj;
                TextView text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    id = R.id.uj;
                    TextView text1 = ViewBindings.findChildViewById(rootView, id);
                    if (text1 != null) {
                        // The root must be a LinearLayout for this cast to succeed.
                        return new ProfileRowBinding(
                                (LinearLayout) rootView,
                                icon, rl_tem2, text, text1);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
