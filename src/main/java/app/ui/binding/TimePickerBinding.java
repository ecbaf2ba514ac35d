/*
 * Inflates layout R.layout.f0 and binds three WheelViews from the date picker widget package under
 * its LinearLayout root, as hour, minute and second wheels. inflate and inflateAttached both hand
 * the inflated root to bind. bind alone constructs the binding, and only after all three wheels
 * are found. A missing wheel ends in a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.DatePicker.WheelView;

public final class TimePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final WheelView hourWheel;

    @NonNull
    public final WheelView minuteWheel;

    @NonNull
    public final WheelView secondWheel;

    private TimePickerBinding(@NonNull LinearLayout root, @NonNull WheelView hourWheel, @NonNull WheelView minuteWheel, @NonNull WheelView secondWheel) {
        this.root = root;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.secondWheel = secondWheel;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static TimePickerBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutResId = R.layout.f0;
        // parent only shapes the root's layout params. Attach is false so that the inflater
        // returns the layout root that bind expects.
        View root = inflater.inflate(layoutResId, parent, false);
        // Attaching requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimePickerBinding bind(@NonNull View root) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id tracks the wheel being searched, so a break reports exactly that one. For example, if
        // R.id.C4 resolves but R.id.ka does not, the message names R.id.ka and R.id.Zk is never
        // checked.
        missingId: {
            id = R.id.C4;
            WheelView hourWheel = ViewBindings.findChildViewById(root, id);
            if (hourWheel == null) {
                break missingId;
            }

            // R.id.ka and R.id.Zk are also used in DetailPanelBinding for text views. Here the
            // lookup casts to WheelView, so these ids must hold wheels within this root.
            id = R.id.ka;
            WheelView minuteWheel = ViewBindings.findChildViewById(root, id);
            if (minuteWheel == null) {
                break missingId;
            }

            id = R.id.Zk;
            WheelView secondWheel = ViewBindings.findChildViewById(root, id);
            if (secondWheel == null) {
                break missingId;
            }

            return new TimePickerBinding((LinearLayout) root, hourWheel, minuteWheel, secondWheel);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
