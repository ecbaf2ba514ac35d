/*
 * Binds R.layout.M: a LinearLayout root with an ImageView (d8), two SwitchButton widgets (yg and
 * zg) and a RelativeLayout (Nh). inflate builds the tree without attaching it, adds it to the
 * parent only on request, then passes it to bind. bind looks up the four children in order and
 * builds the binding through the private constructor only when all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.SwitchButton;

public final class SwitchPanelBinding implements ViewBinding {
    @NonNull private final LinearLayout root;
    @NonNull public final ImageView image;
    /**
     * The two switches share a type, so they are told apart only by the order of assignment:
     * firstSwitch comes from yg and secondSwitch from zg.
     */
    @NonNull public final SwitchButton firstSwitch;
    @NonNull public final SwitchButton secondSwitch;
    @NonNull public final RelativeLayout panel;

    private SwitchPanelBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon,
            @NonNull SwitchButton switchButton,
            @NonNull SwitchButton switchButton2,
            @NonNull RelativeLayout rl_tem2) {
        this.root = rootView;
        this.image = icon;
        this.firstSwitch = switchButton;
        this.secondSwitch = switchButton2;
        this.panel = rl_tem2;
    }

    @Override
    @NonNull public LinearLayout getRoot() { return root; }

    @NonNull
    public static SwitchPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off returns the inflated root itself, which bind needs; a true
        // value here would return the parent instead.
        View root = inflater.inflate(R.layout.M, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchPanelBinding bind(@NonNull View rootView) {
        // Overwritten before every lookup, so the exception message names whichever id failed
        // first.
        int id;
        id = R.id.d8;
        // For example, if d8 resolves but yg does not, zg and Nh are never searched and the
        // message names yg. A view under yg or zg that is not a SwitchButton throws
        // ClassCastException at the assignment rather than returning null.
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.yg;
            SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton != null) {
                id = R.id.zg;
                SwitchButton switchButton2 = ViewBindings.findChildViewById(rootView, id);
                if (switchButton2 != null) {
                    id = R.id.Nh;
                    RelativeLayout rl_tem2 = ViewBindings.findChildViewById(rootView, id);
                    if (rl_tem2 != null) {
                        // The root has to be a LinearLayout, or this cast throws
                        // ClassCastException.
                        return new SwitchPanelBinding(
                                (LinearLayout) rootView,
                                icon, switchButton, switchButton2, rl_tem2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
