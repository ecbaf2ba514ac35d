/*
 * Inflates layout R.layout.e0 and resolves seventeen required children beneath its LinearLayout
 * root: nine CustomTextViews from the widget package, five TextViews, a RelativeLayout panel, an
 * ImageButton and a LinearLayout footer. The static factories chain from inflate to
 * inflateAttached to bind. bind alone calls the private constructor, so an instance exists only
 * once all seventeen lookups succeed. The fields are final and public, so callers read the views
 * directly, and the references are fixed at bind time. A missing child aborts binding with a
 * NullPointerException that names the first absent id in lookup order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CustomTextView;

public final class DetailPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CustomTextView labelOne;

    @NonNull
    public final CustomTextView labelTwo;

    @NonNull
    public final CustomTextView labelThree;

    @NonNull
    public final CustomTextView labelFour;

    @NonNull
    public final CustomTextView labelFive;

    @NonNull
    public final RelativeLayout panelLayout;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final CustomTextView valueText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final CustomTextView summaryText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final CustomTextView leftText;

    @NonNull
    public final CustomTextView rightText;

    private DetailPanelBinding(@NonNull LinearLayout root, @NonNull CustomTextView labelOne, @NonNull CustomTextView labelTwo, @NonNull CustomTextView labelThree, @NonNull CustomTextView labelFour, @NonNull CustomTextView labelFive, @NonNull RelativeLayout panelLayout, @NonNull ImageButton actionButton, @NonNull TextView statusText, @NonNull TextView timeText, @NonNull CustomTextView valueText, @NonNull TextView unitText, @NonNull TextView hintText, @NonNull CustomTextView summaryText, @NonNull LinearLayout footerLayout, @NonNull TextView dateText, @NonNull CustomTextView leftText, @NonNull CustomTextView rightText) {
        this.root = root;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.panelLayout = panelLayout;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.timeText = timeText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.hintText = hintText;
        this.summaryText = summaryText;
        this.footerLayout = footerLayout;
        this.dateText = dateText;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given layout params from a
        // container. The caller must add getRoot() to a view group itself.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.e0;
        // parent is used only to build the root's layout params. Attach is false so that the
        // inflater returns the layout root rather than parent, which is what bind needs.
        View root = inflater.inflate(layoutResId, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View root) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step stores the id it is about to search. Breaking out therefore skips the
        // constructor call and leaves id holding exactly the view that was not found, which the
        // code after the block turns into the error message.
        missingId: {
            // Lookups run in this fixed order, so when several children are missing only the
            // earliest is reported. For example, with both R.id.s4 and R.id.Zk absent, the message
            // names R.id.s4's resource.
            id = R.id.g2;
            CustomTextView labelOne = ViewBindings.findChildViewById(root, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.i2;
            CustomTextView labelTwo = ViewBindings.findChildViewById(root, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.j2;
            CustomTextView labelThree = ViewBindings.findChildViewById(root, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.k2;
            CustomTextView labelFour = ViewBindings.findChildViewById(root, id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.m2;
            CustomTextView labelFive = ViewBindings.findChildViewById(root, id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.s4;
            RelativeLayout panelLayout = ViewBindings.findChildViewById(root, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.v4;
            // The generic lookup casts to the declared type on assignment. A non-ImageButton view
            // under R.id.v4 therefore throws ClassCastException here rather than taking the
            // missing-view path.
            ImageButton actionButton = ViewBindings.findChildViewById(root, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.w4;
            TextView statusText = ViewBindings.findChildViewById(root, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.A4;
            TextView timeText = ViewBindings.findChildViewById(root, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.ka;
            CustomTextView valueText = ViewBindings.findChildViewById(root, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.hb;
            TextView unitText = ViewBindings.findChildViewById(root, id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.Cc;
            TextView hintText = ViewBindings.findChildViewById(root, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.kd;
            CustomTextView summaryText = ViewBindings.findChildViewById(root, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.Ag;
            LinearLayout footerLayout = ViewBindings.findChildViewById(root, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.Zj;
            TextView dateText = ViewBindings.findChildViewById(root, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.Fk;
            CustomTextView leftText = ViewBindings.findChildViewById(root, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.Zk;
            CustomTextView rightText = ViewBindings.findChildViewById(root, id);
            if (rightText == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups returned non-null. The cast then demands a
            // LinearLayout root and throws ClassCastException otherwise.
            return new DetailPanelBinding((LinearLayout) root, labelOne, labelTwo, labelThree,
                    labelFour, labelFive, panelLayout, actionButton, statusText, timeText, valueText,
                    unitText, hintText, summaryText, footerLayout, dateText, leftText, rightText);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        // It throws Resources.NotFoundException if the id is not a defined resource.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
