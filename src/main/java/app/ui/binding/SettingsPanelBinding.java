/*
 * Binds a RelativeLayout-rooted screen to twenty-three child views and gives each a typed final
 * field, so screen code avoids repeated lookups. The children include three cards, two linear
 * panels, four buttons, several text views, a progress bar, two seek bars, an edit text and the
 * app's own SwitchButton widget. inflate and inflateWithParent always end in bind, which walks the
 * children in one fixed order, with each check nested inside the previous one. A binding is built
 * only when every lookup succeeds; the first failure skips all later lookups and is reported by
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.SwitchButton;

public final class SettingsPanelBinding implements RootViewProvider {

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Each public field is final and set once in the constructor, so screen code can configure the
     * views through it but cannot replace the view it points to.
     */
    @NonNull
    public final CardView cardTop;

    /**
     * The two panels are held directly, but the lookups in bind all start from the root, not from
     * these panels.
     */
    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Button startButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView minText;

    @NonNull
    public final TextView maxText;

    /**
     * sessionCard and historyCard are separate CardView fields from cardTop, each found under its
     * own id.
     */
    @NonNull
    public final CardView sessionCard;

    /**
     * Two independent SeekBar fields. bind checks strengthSeekBar before rhythmSeekBar, so a
     * layout missing both reports R.id.gf.
     */
    @NonNull
    public final SeekBar strengthSeekBar;

    @NonNull
    public final SeekBar rhythmSeekBar;

    @NonNull
    public final TextView statusText;

    /**
     * Typed as the app's own SwitchButton widget, so code using this field can call that widget's
     * methods without casting.
     */
    @NonNull
    public final SwitchButton enableSwitch;

    @NonNull
    public final Button saveButton;

    /**
     * Exposed as an EditText so callers read and set its text directly; the binding keeps no copy
     * of that text.
     */
    @NonNull
    public final EditText nameInput;

    @NonNull
    public final CardView historyCard;

    @NonNull
    public final TextView historyText;

    @NonNull
    public final Button resetButton;

    /**
     * The only ImageView in this binding; it is looked up late in the chain, after all three
     * cards.
     */
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final TextView footerText;

    /**
     * Takes twenty-four views: the root first, then the children in the same order bind looks them
     * up. Adding a view means extending this parameter list, the fields and the lookup chain
     * together, in matching positions.
     */
    private SettingsPanelBinding(@NonNull RelativeLayout rootLayout, @NonNull CardView cardTop, @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Button startButton, @NonNull ProgressBar progressBar, @NonNull TextView valueText, @NonNull TextView minText, @NonNull TextView maxText, @NonNull CardView sessionCard, @NonNull SeekBar strengthSeekBar, @NonNull SeekBar rhythmSeekBar, @NonNull TextView statusText, @NonNull SwitchButton enableSwitch, @NonNull Button saveButton, @NonNull EditText nameInput, @NonNull CardView historyCard, @NonNull TextView historyText, @NonNull Button resetButton, @NonNull ImageView iconImage, @NonNull Button shareButton, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.cardTop = cardTop;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.startButton = startButton;
        this.progressBar = progressBar;
        this.valueText = valueText;
        this.minText = minText;
        this.maxText = maxText;
        this.sessionCard = sessionCard;
        this.strengthSeekBar = strengthSeekBar;
        this.rhythmSeekBar = rhythmSeekBar;
        this.statusText = statusText;
        this.enableSwitch = enableSwitch;
        this.saveButton = saveButton;
        this.nameInput = nameInput;
        this.historyCard = historyCard;
        this.historyText = historyText;
        this.resetButton = resetButton;
        this.iconImage = iconImage;
        this.shareButton = shareButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRootView() {
        return rootLayout;
    }

    @NonNull
    public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent means the root's own layout_ attributes are not applied as layout params
        // until the caller adds it somewhere.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SettingsPanelBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given to the inflater only for layout params. Because attaching is false,
        // the inflater returns the layout's own root and never the parent, which is what bind
        // needs.
        View root = inflater.inflate(R.layout.j3, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with a NullPointerException,
            // before any child is checked.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsPanelBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id = R.id.E1;
        // The top card is checked first; if it is absent, none of the other twenty-two lookups
        // run.
        CardView cardTop = ViewFinder.findChildView(rootView, id);
        if (cardTop != null) {
            id = R.id.l4;
            LinearLayout leftPanel = ViewFinder.findChildView(rootView, id);
            if (leftPanel != null) {
                id = R.id.m4;
                LinearLayout rightPanel = ViewFinder.findChildView(rootView, id);
                if (rightPanel != null) {
                    id = R.id.y6;
                    // From here on, each check sits one level deeper, so the return below is
                    // reached only after twenty-three null checks succeed in a row.
                    TextView titleText = ViewFinder.findChildView(rootView, id);
                    if (titleText != null) {
                        id = R.id.z6;
                        TextView subtitleText = ViewFinder.findChildView(rootView, id);
                        if (subtitleText != null) {
                            id = R.id.y8;
                            Button startButton = ViewFinder.findChildView(rootView, id);
                            if (startButton != null) {
                                id = R.id.i9;
                                // The progress bar, value text and min/max texts are checked in a
                                // row. For example, a missing minText leaves id at R.id.xb for the
                                // message, and maxText is never looked up.
                                ProgressBar progressBar = ViewFinder.findChildView(rootView, id);
                                if (progressBar != null) {
                                    id = R.id.ta;
                                    TextView valueText = ViewFinder.findChildView(rootView, id);
                                    if (valueText != null) {
                                        id = R.id.xb;
                                        TextView minText = ViewFinder.findChildView(rootView, id);
                                        if (minText != null) {
                                            id = R.id.yb;
                                            TextView maxText = ViewFinder.findChildView(rootView, id);
                                            if (maxText != null) {
                                                id = R.id.ld;
                                                CardView sessionCard = ViewFinder.findChildView(rootView, id);
                                                if (sessionCard != null) {
                                                    id = R.id.gf;
                                                    // The two seek bars are checked back to back. If
                                                    // strengthSeekBar is found but rhythmSeekBar is not,
                                                    // the exception names R.id.hf.
                                                    SeekBar strengthSeekBar = ViewFinder.findChildView(rootView, id);
                                                    if (strengthSeekBar != null) {
                                                        id = R.id.hf;
                                                        SeekBar rhythmSeekBar = ViewFinder.findChildView(rootView, id);
                                                        if (rhythmSeekBar != null) {
                                                            id = R.id.pf;
                                                            TextView statusText = ViewFinder.findChildView(rootView, id);
                                                            if (statusText != null) {
                                                                id = R.id.qf;
                                                                // The switch is checked after statusText and before
                                                                // saveButton, so its id is reported only when every
                                                                // earlier child exists.
                                                                SwitchButton enableSwitch = ViewFinder.findChildView(rootView, id);
                                                                if (enableSwitch != null) {
                                                                    id = R.id.uf;
                                                                    Button saveButton = ViewFinder.findChildView(rootView, id);
                                                                    if (saveButton != null) {
                                                                        id = R.id.vf;
                                                                        // nameInput comes after saveButton in the chain,
                                                                        // even though the fields are declared in the same
                                                                        // order; the constructor arguments must follow this
                                                                        // order too.
                                                                        EditText nameInput = ViewFinder.findChildView(rootView, id);
                                                                        if (nameInput != null) {
                                                                            id = R.id.sf;
                                                                            CardView historyCard = ViewFinder.findChildView(rootView, id);
                                                                            if (historyCard != null) {
                                                                                id = R.id.tf;
                                                                                TextView historyText = ViewFinder.findChildView(rootView, id);
                                                                                if (historyText != null) {
                                                                                    id = R.id.wf;
                                                                                    Button resetButton = ViewFinder.findChildView(rootView, id);
                                                                                    if (resetButton != null) {
                                                                                        id = R.id.Zh;
                                                                                        // The icon is checked only after historyCard,
                                                                                        // historyText and resetButton are all found.
                                                                                        ImageView iconImage = ViewFinder.findChildView(rootView, id);
                                                                                        if (iconImage != null) {
                                                                                            id = R.id.Nj;
                                                                                            Button shareButton = ViewFinder.findChildView(rootView, id);
                                                                                            if (shareButton != null) {
                                                                                                id = R.id.bk;
                                                                                                TextView footerText = ViewFinder.findChildView(rootView, id);
                                                                                                if (footerText != null) {
                                                                                                    // The root is cast to RelativeLayout only after
                                                                                                    // every child has been found. A layout with a
                                                                                                    // different root type therefore throws
                                                                                                    // ClassCastException only when all children exist; a
                                                                                                    // missing child is reported first.
                                                                                                    return new SettingsPanelBinding((RelativeLayout) rootView, cardTop, leftPanel, rightPanel, titleText, subtitleText, startButton, progressBar, valueText, minText, maxText, sessionCard, strengthSeekBar, rhythmSeekBar, statusText, enableSwitch, saveButton, nameInput, historyCard, historyText, resetButton, iconImage, shareButton, footerText);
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
        // For example, a layout missing only footerText passes twenty-two checks and leaves id at
        // R.id.bk, so the message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is signalled with a NullPointerException; a catch block can tell it apart
        // from other null failures only by its message prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
