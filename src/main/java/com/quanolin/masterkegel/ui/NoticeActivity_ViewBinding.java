/*
 * Binds eleven views of a NoticeActivity into its fields and clears them again on unbind. The
 * one-argument constructor passes the activity's window decor view as the lookup root. The
 * two-argument constructor finds each view by resource id and casts it to the field's type through
 * ButterKnife's required lookup. Create the binding before the fields are read, and call unbind at
 * most once, since it drops the activity reference.
 */
package com.quanolin.masterkegel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolin.magickegel.R;

public class NoticeActivity_ViewBinding implements Unbinder {
    private NoticeActivity target;

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target) {
        // The decor view is the root of the whole window, so every id below is searched in the
        // full activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        // This id comes from butterknife.R, while the other lookups use the app's own R class.
        target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.B, "field 'mTitle'", TextView.class);
        target.mMorningTime = Utils.findRequiredViewAsType(source, R.id.remind1_time, "field 'mMorningTime'", TextView.class);
        target.mMorningSwitch = Utils.findRequiredViewAsType(source, R.id.remind1_switch, "field 'mMorningSwitch'", Switch.class);
        target.mNoonTime = Utils.findRequiredViewAsType(source, R.id.remind2_time, "field 'mNoonTime'", TextView.class);
        target.mNoonSwitch = Utils.findRequiredViewAsType(source, R.id.remind2_switch, "field 'mNoonSwitch'", Switch.class);
        target.mNightTime = Utils.findRequiredViewAsType(source, R.id.remind3_time, "field 'mNightTime'", TextView.class);
        target.mNightSwitch = Utils.findRequiredViewAsType(source, R.id.remind3_switch, "field 'mNightSwitch'", Switch.class);
        target.mMorningView = Utils.findRequiredViewAsType(source, R.id.morning_view, "field 'mMorningView'", CardView.class);
        target.mNoonView = Utils.findRequiredViewAsType(source, R.id.noon_view, "field 'mNoonView'", CardView.class);
        target.mNightView = Utils.findRequiredViewAsType(source, R.id.night_view, "field 'mNightView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied into a local before the field is cleared, so the view fields can
        // still be nulled through it.
        NoticeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields makes a second unbind reach the exception above
        // instead of silently doing nothing.
        this.target = null;

        // Nulling each field lets the views be collected once the activity lets go of the binding.
        target.mBack = null;
        target.mTitle = null;
        target.mMorningTime = null;
        target.mMorningSwitch = null;
        target.mNoonTime = null;
        target.mNoonSwitch = null;
        target.mNightTime = null;
        target.mNightSwitch = null;
        target.mMorningView = null;
        target.mNoonView = null;
        target.mNightView = null;
    }
}
