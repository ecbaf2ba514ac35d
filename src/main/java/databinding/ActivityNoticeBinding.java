/*
 * Binds the reminder screen's layout to typed fields. inflate inflates the layout without a parent
 * and hands the root to bind. bind finds eleven views by id in a fixed order and passes them to
 * the constructor. The position of each id in bind's array must match the index the constructor
 * casts, so adding or reordering a view means changing both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

/**
 * Binding of the reminder screen (R.layout.activity_notice): back button, title, and for each of
 * morning, noon and night a tappable time row with its time text and an on/off switch.
 */
public final class ActivityNoticeBinding implements ViewBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView reminderTitleText;
    @NonNull
    public final View morningTimeLayout;
    @NonNull
    public final TextView morningTimeText;
    @NonNull
    public final Switch morningSwitch;
    @NonNull
    public final View noonTimeLayout;
    @NonNull
    public final TextView noonTimeText;
    @NonNull
    public final Switch noonSwitch;
    @NonNull
    public final View nightTimeLayout;
    @NonNull
    public final TextView nightTimeText;
    @NonNull
    public final Switch nightSwitch;

    /**
     * v is in bind's id order: 0 back, 1 title, then row, time text and switch for morning (2 to
     * 4), noon (5 to 7) and night (8 to 10). A view of the wrong class fails here with
     * ClassCastException.
     */
    private ActivityNoticeBinding(@NonNull View root, @NonNull View[] v) {
        this.root = root;
        this.backButton = (ImageView) v[0];
        this.reminderTitleText = (TextView) v[1];
        this.morningTimeLayout = v[2];
        this.morningTimeText = (TextView) v[3];
        this.morningSwitch = (Switch) v[4];
        this.noonTimeLayout = v[5];
        this.noonTimeText = (TextView) v[6];
        this.noonSwitch = (Switch) v[7];
        this.nightTimeLayout = v[8];
        this.nightTimeText = (TextView) v[9];
        this.nightSwitch = (Switch) v[10];
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller must put getRoot on screen itself, for
        // example with setContentView.
        return bind(inflater.inflate(R.layout.activity_notice, null, false));
    }

    @NonNull
    public static ActivityNoticeBinding bind(@NonNull View root) {
        // The order must match the constructor's indices. The three rows are typed as plain View,
        // so any view class works for them.
        int[] ids = {R.id.back, R.id.tv_title,
                R.id.morning_view, R.id.remind1_time, R.id.remind1_switch,
                R.id.noon_view, R.id.remind2_time, R.id.remind2_switch,
                R.id.night_view, R.id.remind3_time, R.id.remind3_switch};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Fails at once with the absent id's resource name, so no field of a built binding is
            // null.
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new ActivityNoticeBinding(root, views);
    }
}
