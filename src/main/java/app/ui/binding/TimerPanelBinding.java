/*
 * Binds R.layout.d1: a LinearLayout root with twelve required children. These are four TextView
 * and LinearLayout pairs (Q0 and R0, K1 and L1, B2 and C2, l9 and m9) followed by four more
 * TextViews (Ni, Qi, Ri, fj). inflate builds the tree and hands it to bind. bind walks the twelve
 * ids in that fixed order and constructs the binding only when every one is found, otherwise it
 * throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class TimerPanelBinding implements ViewBinding {
    @NonNull private final LinearLayout root;
    /**
     * The first eight fields alternate text and layout in the same order as the id pairs searched
     * in bind.
     */
    @NonNull public final TextView firstText;
    @NonNull public final LinearLayout firstLayout;
    @NonNull public final TextView secondText;
    @NonNull public final LinearLayout secondLayout;
    @NonNull public final TextView thirdText;
    @NonNull public final LinearLayout thirdLayout;
    @NonNull public final TextView fourthText;
    @NonNull public final LinearLayout fourthLayout;
    /**
     * These four TextViews are located by Ni, Qi, Ri and fj, with no matching layout.
     */
    @NonNull public final TextView fifthText;
    @NonNull public final TextView sixthText;
    @NonNull public final TextView seventhText;
    @NonNull public final TextView eighthText;

    /**
     * Many parameters share a type, and bind passes them by position. Reordering either this list
     * or the call in bind compiles cleanly but silently swaps which view each field holds.
     */
    private TimerPanelBinding(@NonNull LinearLayout rootView,
            @NonNull TextView firstText,
            @NonNull LinearLayout firstLayout,
            @NonNull TextView secondText,
            @NonNull LinearLayout secondLayout,
            @NonNull TextView thirdText,
            @NonNull LinearLayout thirdLayout,
            @NonNull TextView fourthText,
            @NonNull LinearLayout fourthLayout,
            @NonNull TextView fifthText,
            @NonNull TextView sixthText,
            @NonNull TextView seventhText,
            @NonNull TextView eighthText) {
        this.root = rootView;
        this.firstText = firstText;
        this.firstLayout = firstLayout;
        this.secondText = secondText;
        this.secondLayout = secondLayout;
        this.thirdText = thirdText;
        this.thirdLayout = thirdLayout;
        this.fourthText = fourthText;
        this.fourthLayout = fourthLayout;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
    }

    @Override
    @NonNull public LinearLayout getRoot() { return root; }

    @NonNull
    public static TimerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimerPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, provides only layout parameters here. Attaching is a separate
        // step so that bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.d1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimerPanelBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the exception raised after the nested checks reports
        // the first view that was not found.
        int id;
        id = R.id.Q0;
        // Each step runs only if the previous view was found. For example, if the first eight ids
        // resolve but Ni does not, Qi, Ri and fj are never searched and the message names Ni. A
        // view of the wrong type under any id throws ClassCastException at its assignment.
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.R0;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout != null) {
                id = R.id.K1;
                TextView secondText = ViewBindings.findChildViewById(rootView, id);
                if (secondText != null) {
                    id = R.id.L1;
                    LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
                    if (secondLayout != null) {
                        id = R.id.B2;
                        TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                        if (thirdText != null) {
                            id = R.id.C2;
                            LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
                            if (thirdLayout != null) {
                                id = R.id.l9;
                                TextView fourthText = ViewBindings.findChildViewById(rootView, id);
                                if (fourthText != null) {
                                    id = R.id.m9;
                                    LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (fourthLayout != null) {
                                        id = R.id.Ni;
                                        TextView fifthText = ViewBindings.findChildViewById(rootView, id);
                                        if (fifthText != null) {
                                            id = R.id.Qi;
                                            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
                                            if (sixthText != null) {
                                                id = R.id.Ri;
                                                TextView seventhText = ViewBindings.findChildViewById(rootView, id);
                                                if (seventhText != null) {
                                                    id = R.id.fj;
                                                    TextView eighthText = ViewBindings.findChildViewById(rootView, id);
                                                    if (eighthText != null) {
                                                        // Argument order must match the constructor's
                                                        // parameter order exactly, since same-typed views
                                                        // would be swapped without a compile error. The root
                                                        // is cast to LinearLayout, which fails with
                                                        // ClassCastException for any other root type.
                                                        return new TimerPanelBinding(
                                                                (LinearLayout) rootView,
                                                                firstText, firstLayout, secondText, secondLayout, thirdText, thirdLayout, fourthText, fourthLayout, fifthText, sixthText, seventhText, eighthText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name, not the bare number, goes into the message. This makes a layout that
        // lacks one of the twelve ids easy to trace.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
