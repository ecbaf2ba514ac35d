/*
 * Binds the settings layout: a RelativeLayout root with sixteen views. These are a header, four
 * LinearLayout rows, three plain View dividers, an ImageButton, a Button, a SwitchButton, an
 * ImageView and four TextViews. The two inflate methods build the tree and may attach it to a
 * parent, then call bind, which also works on an existing root. bind searches the ids one by one
 * in field order. It either returns a binding with every field set or throws a
 * NullPointerException that names the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.SwitchButton;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout row1Layout;

  @NonNull
  public final LinearLayout row2Layout;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout row3Layout;

  /**
   * The three dividers are plain Views, so any view type under their ids is accepted.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final Button confirmButton;

  /**
   * The view under its id must be a SwitchButton, or the typed lookup in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final SwitchButton toggleSwitch;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout row4Layout;

  @NonNull
  public final TextView footerText;

  /**
   * Private; bind passes sixteen views it has already checked for null, in the same order as the
   * fields.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull LinearLayout row1Layout,
      @NonNull LinearLayout row2Layout, @NonNull ImageButton actionButton,
      @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull LinearLayout row3Layout,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull Button confirmButton, @NonNull SwitchButton toggleSwitch,
      @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull LinearLayout row4Layout,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.row1Layout = row1Layout;
    this.row2Layout = row2Layout;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.titleText = titleText;
    this.row3Layout = row3Layout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.confirmButton = confirmButton;
    this.toggleSwitch = toggleSwitch;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.row4Layout = row4Layout;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent, which is
    // what bind needs; the addView below then attaches it, requiring a non-null parent.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break always leaves id on the view that failed.
      // A missing settingsRow3, for example, stops the search after six successful lookups and
      // leaves the dividers and later views unsearched.
      id = R.id.settingsHeader;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.settingsRow1;
      LinearLayout row1Layout = ViewBindings.findChildViewById(rootView, id);
      if (row1Layout == null) {
        break missingId;
      }

      id = R.id.settingsRow2;
      LinearLayout row2Layout = ViewBindings.findChildViewById(rootView, id);
      if (row2Layout == null) {
        break missingId;
      }

      id = R.id.settingsAction;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.settingsTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.settingsRow3;
      LinearLayout row3Layout = ViewBindings.findChildViewById(rootView, id);
      if (row3Layout == null) {
        break missingId;
      }

      // divider1 is found under the id named divider, while the next two use divider2 and
      // divider3.
      id = R.id.divider;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.settingsConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.settingsToggle;
      SwitchButton toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.settingsSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.settingsValue;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.settingsRow4;
      LinearLayout row4Layout = ViewBindings.findChildViewById(rootView, id);
      if (row4Layout == null) {
        break missingId;
      }

      id = R.id.settingsFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws.
      return new SettingsBinding((RelativeLayout) rootView, headerLayout, row1Layout, row2Layout,
          actionButton, iconView, titleText, row3Layout, divider1, divider2, divider3, confirmButton,
          toggleSwitch, subtitleText, valueText, row4Layout, footerText);
    }
    // Only a break reaches here; the numeric id is turned into its resource name so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
