/*
 * Binds one RelativeLayout from the activity's view tree to the mLanguage field of a
 * SettingsActivity and clears that field on unbind. The one-argument constructor looks up the view
 * in the window's decor view. unbind can run only once, since it clears its activity reference
 * before clearing the field.
 */
package com.quanolin.masterkegel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolin.magickegel.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.mLanguage = Utils.findRequiredViewAsType(source, R.id.rl_language, "field 'mLanguage'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes a repeated unbind throw the exception above.
        this.target = null;

        target.mLanguage = null;
    }
}
