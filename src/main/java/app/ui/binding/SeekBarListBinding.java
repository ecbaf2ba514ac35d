/*
 * Binds layout R.layout.J0 to a holder for ten views under a RelativeLayout root: two ImageViews,
 * a LinearLayout, a RecyclerView, four TextViews, a SeekBar and two RelativeLayouts. inflate
 * builds the tree and passes it to bind. bind resolves the children one by one in a fixed order
 * and constructs the holder only when all ten were found. If any lookup returns null, it throws
 * with that view's resource name. The holder's fields are final, so each instance stays tied to
 * one inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolin.magickegel.R;

import app.view.RootViewProvider;
import app.view.ViewFinder;

/**
 * app.ui.binding.SeekBarListBinding
 */
public final class SeekBarListBinding implements RootViewProvider {
    /**
     * Returned by getRootView and kept private, while every child view is exposed through its own
     * public field.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final TextView footerText;

    private SeekBarListBinding(@NonNull RelativeLayout root, @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull LinearLayout actionRow, @NonNull RecyclerView itemList, @NonNull TextView titleText, @NonNull RelativeLayout headerLayout, @NonNull TextView subtitleText, @NonNull SeekBar seekBar, @NonNull RelativeLayout footerLayout, @NonNull TextView footerText) {
        this.root = root;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.actionRow = actionRow;
        this.itemList = itemList;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.seekBar = seekBar;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        return root;
    }

    @NonNull
    public static SeekBarListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeekBarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters only. The view is added to it by the explicit
        // call below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.J0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeekBarListBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so whichever lookup returns null first is the
        // one named. For example, if j1 through c7 resolve but i7 is missing, the message names
        // i7, and gf, ek and fk are never looked up.
        missingId:
        {
            id = R.id.j1;
            ImageView iconLeft = ViewFinder.findChildView(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = R.id.k1;
            ImageView iconRight = ViewFinder.findChildView(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = R.id.M1;
            LinearLayout actionRow = ViewFinder.findChildView(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = R.id.V4;
            RecyclerView itemList = ViewFinder.findChildView(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.a6;
            TextView titleText = ViewFinder.findChildView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.c7;
            RelativeLayout headerLayout = ViewFinder.findChildView(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.i7;
            TextView subtitleText = ViewFinder.findChildView(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The SeekBar is checked for null like the other views. Its absence stops the binding
            // just as any other missing view does.
            id = R.id.gf;
            SeekBar seekBar = ViewFinder.findChildView(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.ek;
            RelativeLayout footerLayout = ViewFinder.findChildView(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.fk;
            TextView footerText = ViewFinder.findChildView(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast only after all ten lookups succeed, so a wrongly typed root throws
            // ClassCastException instead of the missing-view message.
            return new SeekBarListBinding((RelativeLayout) rootView, iconLeft, iconRight, actionRow, itemList, titleText, headerLayout, subtitleText, seekBar, footerLayout, footerText);
        }
        // getResourceName turns the failed lookup's numeric id into its resource name, which is
        // appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
