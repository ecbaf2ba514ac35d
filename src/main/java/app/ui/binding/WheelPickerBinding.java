/*
 * Binds R.layout.g1: a LinearLayout root with a TextView (F2), three WheelView widgets (Qb, Rb,
 * Sb), a LinearLayout (Tb) and a second TextView (wg). inflate builds the tree and passes it to
 * bind. bind checks the six ids in that order and constructs the binding only when all are found,
 * otherwise it throws naming the first missing id.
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

import com.contrarywind.view.WheelView;
import com.quanolin.magickegel.R;

/**
 * Binding for {@link R.layout#g1}
 */
public final class WheelPickerBinding implements ViewBinding {
    @NonNull private final LinearLayout root;
    @NonNull public final TextView titleText;
    /**
     * The three wheels share a type and are told apart only by the order in bind: firstWheel comes
     * from Qb, secondWheel from Rb and thirdWheel from Sb.
     */
    @NonNull public final WheelView firstWheel;
    @NonNull public final WheelView secondWheel;
    @NonNull public final WheelView thirdWheel;
    @NonNull public final LinearLayout pickerLayout;
    @NonNull public final TextView confirmText;

    /**
     * Parameters are filled positionally by bind. The two TextViews and the three WheelViews could
     * be swapped without a compile error if either list were reordered.
     */
    private WheelPickerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textView,
            @NonNull WheelView wheelView,
            @NonNull WheelView wheelView1,
            @NonNull WheelView wheelView2,
            @NonNull LinearLayout pickerLayout,
            @NonNull TextView textView1) {
        this.root = rootView;
        this.titleText = textView;
        this.firstWheel = wheelView;
        this.secondWheel = wheelView1;
        this.thirdWheel = wheelView2;
        this.pickerLayout = pickerLayout;
        this.confirmText = textView1;
    }

    @Override
    @NonNull public LinearLayout getRoot() { return root; }

    @NonNull
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own LinearLayout root, which bind casts.
        // The parent is only consulted for layout parameters unless attachment is requested.
        View root = inflater.inflate(R.layout.g1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WheelPickerBinding bind(@NonNull View rootView) {
        // Records the id of the current lookup, so the exception names the first missing view.
        int id;
        id = R.id.F2;
        // The chain stops at the first null. For example, if F2 and Qb resolve but Rb does not,
        // Sb, Tb and wg are never searched and the message names Rb. A view of the wrong type
        // under an id throws ClassCastException at its assignment.
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.Qb;
            WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
            if (wheelView != null) {
                id = R.id.Rb;
                WheelView wheelView1 = ViewBindings.findChildViewById(rootView, id);
                if (wheelView1 != null) {
                    id = R.id.Sb;
                    WheelView wheelView2 = ViewBindings.findChildViewById(rootView, id);
                    if (wheelView2 != null) {
                        id = R.id.Tb;
                        LinearLayout pickerLayout = ViewBindings.findChildViewById(rootView, id);
                        if (pickerLayout != null) {
                            id = R.id.wg;
                            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
                            if (textView1 != null) {
                                // The root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                return new WheelPickerBinding(
                                        (LinearLayout) rootView,
                                        textView, wheelView, wheelView1, wheelView2, pickerLayout, textView1);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored id into its name so the message identifies the absent
        // view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
