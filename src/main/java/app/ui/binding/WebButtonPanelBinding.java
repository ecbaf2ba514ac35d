/*
 * Binds R.layout.O, whose root is a PercentLinearLayout. Below it, four views are required:
 * another PercentLinearLayout (M1), a Button (mc), a TextView (nc) and a WebView (Hc). inflate
 * builds the tree and passes it to bind. bind finds the four children in that order and calls the
 * private constructor only when all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public final class WebButtonPanelBinding implements ViewBinding {
    @NonNull private final PercentLinearLayout root;
    /**
     * panel is found among the root's descendants by M1, so it is a separate view from root even
     * though both have the same type.
     */
    @NonNull public final PercentLinearLayout panel;
    @NonNull public final Button button;
    @NonNull public final TextView textView;
    @NonNull public final WebView webView;

    private WebButtonPanelBinding(@NonNull PercentLinearLayout rootView, @NonNull PercentLinearLayout linearLayout,
            @NonNull Button button,
            @NonNull TextView text,
            @NonNull WebView webview) {
        this.root = rootView;
        this.panel = linearLayout;
        this.button = button;
        this.textView = text;
        this.webView = webview;
    }

    @Override
    @NonNull public PercentLinearLayout getRoot() { return root; }

    @NonNull
    public static WebButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is off so inflate returns the PercentLinearLayout root that bind casts.
        // Adding to the parent is a separate step.
        View root = inflater.inflate(R.layout.O, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebButtonPanelBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go M1, mc, nc, Hc, and the chain stops at the first null. For example, a layout
        // with M1 and mc but no nc never searches Hc, and the message names nc.
        id = R.id.M1;
        PercentLinearLayout linearLayout;
        linearLayout = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout != null) {
            id = R.id.mc;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button != null) {
                id = R.id.nc;
                TextView text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    id = R.id.Hc;
                    WebView webview = ViewBindings.findChildViewById(rootView, id);
                    if (webview != null) {
                        // The root must be a PercentLinearLayout for this cast to succeed.
                        return new WebButtonPanelBinding(
                                (PercentLinearLayout) rootView, linearLayout, button, text, webview);
                    }
                }
            }
        }
        // getResourceName gives the id's name for the message, taken from the last value stored in
        // id.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
