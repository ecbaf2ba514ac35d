/*
 * Binds the profile layout: a RelativeLayout root holding eleven views. These are a title, an
 * action Button, a panel, an icon, three LinearLayout rows, four TextViews in all and a plain View
 * divider. inflate produces the tree and, on request, attaches it to a parent before passing it to
 * bind; bind is also the entry point for a root that already exists. Lookups run in field order,
 * and the first id with no matching view ends the search with a NullPointerException that names
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView footerText;

  /**
   * Typed as plain View, so any view class under the divider id satisfies this field.
   */
  @NonNull
  public final View divider;

  /**
   * Only bind constructs this, with every argument already non-null.
   */
  private ProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull Button actionButton, @NonNull RelativeLayout panelLayout,
      @NonNull ImageView iconView, @NonNull TextView labelText, @NonNull LinearLayout firstRow,
      @NonNull LinearLayout secondRow, @NonNull TextView valueText, @NonNull LinearLayout thirdRow,
      @NonNull TextView footerText, @NonNull View divider) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.panelLayout = panelLayout;
    this.iconView = iconView;
    this.labelText = labelText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.valueText = valueText;
    this.thirdRow = thirdRow;
    this.footerText = footerText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from any container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself rather than parent;
    // the manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The eleven checks short-circuit: if profileFirstRow is missing, id holds that value at the
      // break, the message built below names it, and secondRow onward is never searched.
      id = R.id.profileTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.profileAction;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.profilePanel;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.profileLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.profileFirstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.profileSecondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.profileValue;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.profileThirdRow;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.profileFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new ProfileBinding((RelativeLayout) rootView, titleView, actionButton, panelLayout,
          iconView, labelText, firstRow, secondRow, valueText, thirdRow, footerText, divider);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
