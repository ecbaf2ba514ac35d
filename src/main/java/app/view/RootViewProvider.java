/*
 * Gives callers a root View, annotated so that implementations must not return null.
 */
package app.view;

import android.view.View;

import androidx.annotation.NonNull;

public interface RootViewProvider {
    @NonNull View getRootView();
}
