/*
 * Wraps layout F, a LinearLayout root holding three EditText inputs, four plain divider views, two
 * ImageViews, a Barrier and two TextViews, and exposes each as a typed, non-null field. The
 * inflate overloads build the view tree and pass its root to bind. bind looks up all twelve
 * children in a fixed order and builds the binding only if every one is found; otherwise it
 * throws, naming the first missing ID. Instances do not change after the private constructor runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

/**
 * Binding class for layout F.
 */
public final class InputFormBinding implements RootViewProvider {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final EditText nameInput;

    /**
     * Typed as plain View, so whatever view class sits under R.id.l3 is accepted and only View
     * methods are offered; the other three dividers work the same way.
     */
    @NonNull
    public final View nameDivider;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final View emailDivider;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final View passwordDivider;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView helpText;

    /**
     * Only bind calls this, once every one of the twelve children has been found.
     */
    private InputFormBinding(@NonNull LinearLayout rootView,
                             @NonNull Barrier barrier,
                             @NonNull EditText nameInput,
                             @NonNull View nameDivider,
                             @NonNull EditText emailInput,
                             @NonNull View emailDivider,
                             @NonNull ImageView leftIcon,
                             @NonNull ImageView rightIcon,
                             @NonNull View passwordDivider,
                             @NonNull EditText passwordInput,
                             @NonNull View footerDivider,
                             @NonNull TextView errorText,
                             @NonNull TextView helpText) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.nameInput = nameInput;
        this.nameDivider = nameDivider;
        this.emailInput = emailInput;
        this.emailDivider = emailDivider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.passwordDivider = passwordDivider;
        this.passwordInput = passwordInput;
        this.footerDivider = footerDivider;
        this.errorText = errorText;
        this.helpText = helpText;
    }

    @Override
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * No parent is passed: the root is not attached and gets no layout params from a container.
     */
    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot is always false so the call returns the layout root; attachToParent then
        // decides whether it is added, and when true it requires a non-null parent.
        View root = inflater.inflate(R.layout.F, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View root) {
        // Each step stores its ID in viewId before the lookup, and the nested ifs stop at the
        // first null and drop to the throw with that ID; e.g. if z1, k3 and l3 resolve but K5 does
        // not, the message names R.id.K5 and nothing after it is looked up.
        int viewId = R.id.z1;
        Barrier barrier = ViewFinder.findChildView(root, viewId);
        if (barrier != null) {
            viewId = R.id.k3;
            EditText nameInput = ViewFinder.findChildView(root, viewId);
            if (nameInput != null) {
                viewId = R.id.l3;
                View nameDivider = ViewFinder.findChildView(root, viewId);
                if (nameDivider != null) {
                    viewId = R.id.K5;
                    EditText emailInput = ViewFinder.findChildView(root, viewId);
                    if (emailInput != null) {
                        viewId = R.id.L5;
                        View emailDivider = ViewFinder.findChildView(root, viewId);
                        if (emailDivider != null) {
                            viewId = R.id.g8;
                            ImageView leftIcon = ViewFinder.findChildView(root, viewId);
                            if (leftIcon != null) {
                                viewId = R.id.p8;
                                ImageView rightIcon = ViewFinder.findChildView(root, viewId);
                                if (rightIcon != null) {
                                    viewId = R.id.hc;
                                    View passwordDivider = ViewFinder.findChildView(root, viewId);
                                    if (passwordDivider != null) {
                                        viewId = R.id.hd;
                                        EditText passwordInput = ViewFinder.findChildView(root, viewId);
                                        if (passwordInput != null) {
                                            viewId = R.id.zh;
                                            View footerDivider = ViewFinder.findChildView(root, viewId);
                                            if (footerDivider != null) {
                                                viewId = R.id.cj;
                                                TextView errorText = ViewFinder.findChildView(root, viewId);
                                                if (errorText != null) {
                                                    viewId = R.id.tj;
                                                    TextView helpText = ViewFinder.findChildView(root, viewId);
                                                    if (helpText != null) {
                                                        // The cast requires the root of layout F to be a
                                                        // LinearLayout, else ClassCastException.
                                                        return new InputFormBinding((LinearLayout) root, barrier, nameInput, nameDivider, emailInput, emailDivider, leftIcon, rightIcon, passwordDivider, passwordInput, footerDivider, errorText, helpText);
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
        // Shared exit for all twelve failed checks; the message carries the resource name from
        // getResourceName, not the raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }
}
