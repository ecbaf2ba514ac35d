package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import app.view.RootViewProvider;

/**
 * Binding of an included header layout; only its root is looked up.
 */
public final class IncludedHeaderBinding implements RootViewProvider {

    @NonNull
    private final View root;

    private IncludedHeaderBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRootView() {
        return root;
    }

    @NonNull
    public static IncludedHeaderBinding bind(@NonNull View rootView) {
        return new IncludedHeaderBinding(rootView);
    }
}
