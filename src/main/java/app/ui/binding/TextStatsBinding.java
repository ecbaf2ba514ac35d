/*
 * Binds layout R.layout.T0 to a holder for six TextViews and one ImageView under a LinearLayout
 * root. inflate builds the tree and hands it to bind. bind resolves the seven children in a fixed
 * order and returns the holder only when every lookup succeeded. Otherwise it throws a
 * NullPointerException naming the first view that was not found. The fields are final and public,
 * so callers read the bound views directly.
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

import com.quanolin.magickegel.R;

import app.view.RootViewProvider;
import app.view.ViewFinder;

public final class TextStatsBinding implements RootViewProvider {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView minText;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView maxText;

    @NonNull
    public final TextView footerText;

    private TextStatsBinding(@NonNull LinearLayout root, @NonNull TextView labelText, @NonNull TextView valueText, @NonNull TextView unitText, @NonNull TextView minText, @NonNull ImageView icon, @NonNull TextView maxText, @NonNull TextView footerText) {
        this.root = root;
        this.labelText = labelText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.minText = minText;
        this.icon = icon;
        this.maxText = maxText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return root;
    }

    @NonNull
    public static TextStatsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextStatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by the explicit addView below rather than by the inflater, so
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.T0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextStatsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so a break leaves it naming the missing view. For
        // example, if D3, w5 and Y9 resolve but xd is missing, the message names xd, and Ih, Sh
        // and fi are skipped.
        missingId:
        {
            id = R.id.D3;
            TextView labelText = ViewFinder.findChildView(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.w5;
            TextView valueText = ViewFinder.findChildView(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.Y9;
            TextView unitText = ViewFinder.findChildView(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.xd;
            TextView minText = ViewFinder.findChildView(rootView, id);
            if (minText == null) {
                break missingId;
            }

            // The only ImageView in this holder sits between the text lookups, so its absence
            // stops the binding at this point.
            id = R.id.Ih;
            ImageView icon = ViewFinder.findChildView(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.Sh;
            TextView maxText = ViewFinder.findChildView(rootView, id);
            if (maxText == null) {
                break missingId;
            }

            id = R.id.fi;
            TextView footerText = ViewFinder.findChildView(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast only after all seven children were found.
            return new TextStatsBinding((LinearLayout) rootView, labelText, valueText, unitText, minText, icon, maxText, footerText);
        }
        // This runs only after a break, where id holds the failed lookup. Its resource name
        // becomes part of the exception message.
        String missingId = rootView.getResources().getResourceName(id);throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
