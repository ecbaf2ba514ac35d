/*
 * Looks up each view of a LanguageActivity by id under a source view and stores it in the matching
 * field, and clears those fields again on unbind. The one-argument constructor uses the window's
 * decor view as that source.
 */
package com.quanolin.masterkegel.ui.Activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolin.magickegel.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // The decor view is the root here, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.B, "field 'mTitle'", TextView.class);
    target.mLanguageBox = Utils.findRequiredViewAsType(source, R.id.rl_system_lan, "field 'mLanguageBox'", RelativeLayout.class);
    target.mLanguageSelect = Utils.findRequiredViewAsType(source, R.id.iv_language_select, "field 'mLanguageSelect'", ImageView.class);
    target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRvLanguage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // A second unbind fails here because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mLanguageBox = null;
    target.mLanguageSelect = null;
    target.mRvLanguage = null;
  }
}
