/*
 * Binds layout R.layout.I0 to a holder for a RelativeLayout root and six children: an inner
 * RelativeLayout, two ImageViews, a WaterDrop view and two TextViews. inflate builds the tree and
 * passes it to bind. bind looks the children up in a fixed order and returns a complete holder, or
 * throws with the resource name of the first view it could not find. container is a separate child
 * found by id, not the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.waterdrop.WaterDrop;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.WaterDropPanelBinding
 */
public final class WaterDropPanelBinding implements RootViewProvider {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final WaterDrop waterDrop;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView subtitleText;

    private WaterDropPanelBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout container, @NonNull ImageView icon, @NonNull WaterDrop waterDrop, @NonNull TextView titleText, @NonNull ImageView badgeIcon, @NonNull TextView subtitleText) {
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.waterDrop = waterDrop;
        this.titleText = titleText;
        this.badgeIcon = badgeIcon;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        return root;
    }

    @NonNull
    public static WaterDropPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaterDropPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. The view is added explicitly below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.I0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaterDropPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so a break reports the view that is missing. For
        // example, if H7 and Xh resolve but Yh does not, the message names Yh, and the three
        // remaining lookups never run.
        missingId:
        {
            // Unlike bindings that reuse the root, container here comes from a lookup and must
            // exist under the root.
            id = R.id.H7;
            RelativeLayout container = ViewFinder.findChildView(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.Xh;
            ImageView icon = ViewFinder.findChildView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.Yh;
            WaterDrop waterDrop = ViewFinder.findChildView(rootView, id);
            if (waterDrop == null) {
                break missingId;
            }

            id = R.id.yj;
            TextView titleText = ViewFinder.findChildView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.zj;
            ImageView badgeIcon = ViewFinder.findChildView(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.Aj;
            TextView subtitleText = ViewFinder.findChildView(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast only after all six children were found, so a root of another type
            // fails with ClassCastException rather than the missing-view message.
            return new WaterDropPanelBinding((RelativeLayout) rootView, container, icon, waterDrop, titleText, badgeIcon, subtitleText);
        }
        // getResourceName converts the failed id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
