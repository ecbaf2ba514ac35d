/*
 * Binds layout R.layout.L0 to a holder for eight views under a LinearLayout root: an icon, three
 * TextViews, two inner LinearLayouts, a RadarView and a RecyclerView. inflate builds the tree and
 * passes it to bind. bind resolves the children one at a time in a fixed order and returns the
 * holder only if every lookup succeeded. Otherwise it throws, naming the first missing view's
 * resource. Because the fields are final and public, callers read the views directly and never
 * rebind them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.RadarView;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.RadarStatsBinding
 */
public final class RadarStatsBinding implements RootViewProvider {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final RadarView radarView;

    @NonNull
    public final RecyclerView listView;

    private RadarStatsBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView titleText, @NonNull TextView valueText, @NonNull TextView captionText, @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel, @NonNull RadarView radarView, @NonNull RecyclerView listView) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.radarView = radarView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return root;
    }

    @NonNull
    public static RadarStatsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadarStatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself. The explicit addView below does, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.L0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadarStatsBinding bind(@NonNull View rootView) {
        int id;
        // Each of the eight steps stores its id first, so a break leaves id naming the view that
        // was not found. For example, if P2 through k7 resolve but Ub is missing, the message
        // names Ub, and md and ud are never looked up.
        missingId:
        {
            id = R.id.P2;
            ImageView icon = ViewFinder.findChildView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.v3;
            TextView titleText = ViewFinder.findChildView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.M6;
            TextView valueText = ViewFinder.findChildView(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.O6;
            TextView captionText = ViewFinder.findChildView(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.k7;
            LinearLayout leftPanel = ViewFinder.findChildView(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.Ub;
            LinearLayout rightPanel = ViewFinder.findChildView(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = R.id.md;
            RadarView radarView = ViewFinder.findChildView(rootView, id);
            if (radarView == null) {
                break missingId;
            }

            id = R.id.ud;
            RecyclerView listView = ViewFinder.findChildView(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root cast runs only after all eight children were found, so a root of the wrong
            // type throws ClassCastException rather than the missing-view message.
            return new RadarStatsBinding((LinearLayout) rootView, icon, titleText, valueText, captionText, leftPanel, rightPanel, radarView, listView);
        }
        // getResourceName converts the id of the failed lookup into its resource name so that the
        // exception identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
