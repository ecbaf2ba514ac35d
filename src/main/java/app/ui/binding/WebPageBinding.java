/*
 * Binds R.layout.K: a ConstraintLayout root with eight required children. These are two ImageViews
 * (d8, X7), a plain View (W8), a ProgressBar (z9), a WebView (A9), a LinearLayout (Ah) and two
 * TextViews (rj, uj). Both inflate overloads end in bind. bind searches these ids in that order
 * and passes them to the private constructor only when every one resolves. If any is missing, it
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class WebPageBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;
    /**
     * firstImage and secondImage have the same type, so only the order of lookups tells them
     * apart: d8 fills the first and X7 the second.
     */
    @NonNull public final ImageView firstImage;
    @NonNull public final ImageView secondImage;
    /**
     * Typed as plain View, so whatever widget sits under W8 passes the assignment without a
     * ClassCastException.
     */
    @NonNull public final View divider;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final WebView webView;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;

    /**
     * bind passes its arguments by position in this order. Swapping two same-typed parameters,
     * such as the two images or the two texts, would compile and silently exchange the views.
     */
    private WebPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView button,
            @NonNull ImageView button2,
            @NonNull View space,
            @NonNull ProgressBar progress_bar,
            @NonNull WebView webview,
            @NonNull LinearLayout layout1,
            @NonNull TextView text,
            @NonNull TextView text1) {
        this.root = rootView;
        this.firstImage = button;
        this.secondImage = button2;
        this.divider = space;
        this.progressBar = progress_bar;
        this.webView = webview;
        this.contentLayout = layout1;
        this.titleText = text;
        this.subtitleText = text1;
    }

    @Override
    @NonNull public ConstraintLayout getRoot() { return root; }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attachment returns the root ConstraintLayout rather than the parent.
        // The parent is still used for layout parameters.
        View root = inflater.inflate(R.layout.K, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // Overwritten before every lookup, so the failure message reports the id that ended the
        // chain.
        int id;
        id = R.id.d8;
        // Each lookup depends on the previous one succeeding. For example, if d8, X7 and W8
        // resolve but z9 does not, A9, Ah, rj and uj are never searched and the message names z9.
        // A view of the wrong type under any id except W8 throws ClassCastException at its
        // assignment.
        ImageView button = ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = R.id.X7;
            ImageView button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 != null) {
                id = R.id.W8;
                View space = ViewBindings.findChildViewById(rootView, id);
                if (space != null) {
                    id = R.id.z9;
                    ProgressBar progress_bar = ViewBindings.findChildViewById(rootView, id);
                    if (progress_bar != null) {
                        id = R.id.A9;
                        WebView webview = ViewBindings.findChildViewById(rootView, id);
                        if (webview != null) {
                            id = R.id.Ah;
                            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
                            if (layout1 != null) {
                                id = R.id.rj;
                                TextView text = ViewBindings.findChildViewById(rootView, id);
                                if (text != null) {
                                    id = R.id.uj;
                                    TextView text1 = ViewBindings.findChildViewById(rootView, id);
                                    if (text1 != null) {
                                        // A root that is not a ConstraintLayout throws
                                        // ClassCastException here, after all eight lookups have
                                        // succeeded.
                                        return new WebPageBinding(
                                                (ConstraintLayout) rootView,
                                                button, button2, space, progress_bar, webview, layout1, text, text1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is built from the resource name of whichever id is left in id.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
