/*
 * Wraps layout W0, a LinearLayout root with thirteen required children: three text views, one of
 * them a CustomTextView, a SwitchButton, five RelativeLayout rows, a nested LinearLayout, a
 * SeekBar, another TextView and an ImageView. The inflate overloads create the tree and pass its
 * root to bind. bind looks each child up in a fixed order and either returns a binding with every
 * field set or throws, naming the first ID it could not find. The two widget types from the other
 * package are declared as such, so callers get them without casting.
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

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CustomTextView;
import com.quanolin.masterkegel.widget.SwitchButton;

/**
 * Binding class for layout W0.
 */
public final class SettingsPanelBinding2 implements RootViewProvider {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    /**
     * Declared with the CustomTextView widget type rather than TextView, so callers receive it as
     * that class directly.
     */
    @NonNull
    public final CustomTextView description;

    /**
     * Declared as the SwitchButton widget type; binding only stores the reference and sets no
     * state on it.
     */
    @NonNull
    public final SwitchButton toggle;

    @NonNull
    public final RelativeLayout row1;

    @NonNull
    public final LinearLayout section;

    @NonNull
    public final RelativeLayout row2;

    @NonNull
    public final RelativeLayout row3;

    @NonNull
    public final RelativeLayout row4;

    @NonNull
    public final RelativeLayout row5;

    /**
     * Platform SeekBar; its range and listener are not touched here, only the reference is kept.
     */
    @NonNull
    public final SeekBar slider;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final ImageView icon;

    /**
     * Private, so the only way to get an instance is through bind, after every one of the thirteen
     * lookups has passed.
     */
    private SettingsPanelBinding2(@NonNull LinearLayout rootView,
                                  @NonNull TextView title,
                                  @NonNull CustomTextView description,
                                  @NonNull SwitchButton toggle,
                                  @NonNull RelativeLayout row1,
                                  @NonNull LinearLayout section,
                                  @NonNull RelativeLayout row2,
                                  @NonNull RelativeLayout row3,
                                  @NonNull RelativeLayout row4,
                                  @NonNull RelativeLayout row5,
                                  @NonNull SeekBar slider,
                                  @NonNull TextView label1,
                                  @NonNull TextView label2,
                                  @NonNull ImageView icon) {
        this.rootView = rootView;
        this.title = title;
        this.description = description;
        this.toggle = toggle;
        this.row1 = row1;
        this.section = section;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.slider = slider;
        this.label1 = label1;
        this.label2 = label2;
        this.icon = icon;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * No parent: the panel's root is returned unattached and without a container's layout params.
     */
    @NonNull
    public static SettingsPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsPanelBinding2 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so the panel's own root comes back; with attachToParent true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.W0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsPanelBinding2 bind(@NonNull View root) {
        // IDs are tried in a fixed order from l4 to Zh, and each if opens only when the previous
        // view exists; e.g. with row3 under R.id.je missing, viewId is R.id.je at the throw and
        // row4 onward are never looked up.
        int viewId = R.id.l4;
        TextView title = ViewFinder.findChildView(root, viewId);
        if (title != null) {
            viewId = R.id.ta;
            CustomTextView description = ViewFinder.findChildView(root, viewId);
            if (description != null) {
                viewId = R.id.Gc;
                SwitchButton toggle = ViewFinder.findChildView(root, viewId);
                if (toggle != null) {
                    viewId = R.id.ge;
                    RelativeLayout row1 = ViewFinder.findChildView(root, viewId);
                    if (row1 != null) {
                        viewId = R.id.he;
                        LinearLayout section = ViewFinder.findChildView(root, viewId);
                        if (section != null) {
                            viewId = R.id.ie;
                            RelativeLayout row2 = ViewFinder.findChildView(root, viewId);
                            if (row2 != null) {
                                viewId = R.id.je;
                                RelativeLayout row3 = ViewFinder.findChildView(root, viewId);
                                if (row3 != null) {
                                    viewId = R.id.ke;
                                    RelativeLayout row4 = ViewFinder.findChildView(root, viewId);
                                    if (row4 != null) {
                                        viewId = R.id.ne;
                                        RelativeLayout row5 = ViewFinder.findChildView(root, viewId);
                                        if (row5 != null) {
                                            viewId = R.id.gf;
                                            SeekBar slider = ViewFinder.findChildView(root, viewId);
                                            if (slider != null) {
                                                viewId = R.id.bh;
                                                TextView label1 = ViewFinder.findChildView(root, viewId);
                                                if (label1 != null) {
                                                    viewId = R.id.ch;
                                                    TextView label2 = ViewFinder.findChildView(root, viewId);
                                                    if (label2 != null) {
                                                        viewId = R.id.Zh;
                                                        ImageView icon = ViewFinder.findChildView(root, viewId);
                                                        if (icon != null) {
                                                            // Reached only when all thirteen views exist; the
                                                            // cast requires root to be a LinearLayout, else
                                                            // ClassCastException.
                                                            return new SettingsPanelBinding2((LinearLayout) root, title, description, toggle, row1, section, row2, row3, row4, row5, slider, label1, label2, icon);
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
        }
        // Single exit for every failed lookup; getResourceName converts the ID left in viewId into
        // a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }
}
