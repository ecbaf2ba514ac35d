/*
 * Wraps layout V0, a LinearLayout root holding a CircularSeekBar, a ListView, a nested
 * LinearLayout, three CustomTextViews and a TextView, and exposes each as a non-null field. The
 * inflate overloads create the view tree and pass its root to bind. bind resolves the seven
 * children in order and throws at the first one missing, so every returned binding is complete.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CircularSeekBar;
import com.quanolin.masterkegel.widget.CustomTextView;

/**
 * Binding class for layout V0.
 */
public final class TrainingPanelBinding implements RootViewProvider {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the app's CircularSeekBar widget, not the platform SeekBar.
     */
    @NonNull
    public final CircularSeekBar seekBar;

    @NonNull
    public final ListView list;

    /**
     * Looked up under R.id.Ah, the same ID that ExerciseListBinding treats as an included header
     * root; here it is read as a LinearLayout.
     */
    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final CustomTextView valueText;

    @NonNull
    public final CustomTextView labelText;

    @NonNull
    public final CustomTextView hintText;

    @NonNull
    public final TextView statusText;

    /**
     * Private; bind calls it only after all seven children have been found.
     */
    private TrainingPanelBinding(@NonNull LinearLayout rootView,
                                 @NonNull CircularSeekBar seekBar,
                                 @NonNull ListView list,
                                 @NonNull LinearLayout panel,
                                 @NonNull CustomTextView valueText,
                                 @NonNull CustomTextView labelText,
                                 @NonNull CustomTextView hintText,
                                 @NonNull TextView statusText) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.list = list;
        this.panel = panel;
        this.valueText = valueText;
        this.labelText = labelText;
        this.hintText = hintText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static TrainingPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrainingPanelBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is always false so the layout root is returned; adding it to parent happens
        // below and requires a non-null parent.
        View root = inflater.inflate(R.layout.V0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrainingPanelBinding bind(@NonNull View root) {
        // viewId records the lookup in progress; e.g. if Jc and pd resolve but Ah does not, the
        // throw reports R.id.Ah and the four text views are never looked up.
        int viewId = R.id.Jc;
        CircularSeekBar seekBar = ViewFinder.findChildView(root, viewId);
        if (seekBar != null) {
            viewId = R.id.pd;
            ListView list = ViewFinder.findChildView(root, viewId);
            if (list != null) {
                viewId = R.id.Ah;
                LinearLayout panel = ViewFinder.findChildView(root, viewId);
                if (panel != null) {
                    viewId = R.id.Jh;
                    CustomTextView valueText = ViewFinder.findChildView(root, viewId);
                    if (valueText != null) {
                        viewId = R.id.Uh;
                        CustomTextView labelText = ViewFinder.findChildView(root, viewId);
                        if (labelText != null) {
                            viewId = R.id.ei;
                            CustomTextView hintText = ViewFinder.findChildView(root, viewId);
                            if (hintText != null) {
                                viewId = R.id.ni;
                                TextView statusText = ViewFinder.findChildView(root, viewId);
                                if (statusText != null) {
                                    // The cast requires root to be a LinearLayout; any other root
                                    // type throws ClassCastException.
                                    return new TrainingPanelBinding((LinearLayout) root, seekBar, list, panel, valueText, labelText, hintText, statusText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for every failed check, naming the missing view by the resource name of
        // viewId.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }
}
