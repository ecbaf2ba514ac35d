/*
 * Binds the R.layout.P view tree, rooted in a PercentLinearLayout from the percent support
 * library, to eight typed child references: three TextViews, a RelativeLayout container, an
 * EditText, two ImageViews and a plain View. The inflate methods create the tree and delegate to
 * bind. bind checks the children one by one in a fixed order and constructs the binding only after
 * all eight are found. Otherwise it throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public final class PercentInputBinding implements RootViewProvider {
  @NonNull
  private final PercentLinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final TextView hintView;

  /**
   * Declared only as View, so bind accepts any widget class under this identifier.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconRight;

  /**
   * Private and called once per successful bind, so holders never see a partly filled binding.
   */
  private PercentInputBinding(@NonNull PercentLinearLayout rootView, @NonNull TextView titleView,
      @NonNull RelativeLayout contentContainer, @NonNull TextView subtitleView,
      @NonNull EditText inputField, @NonNull ImageView iconLeft, @NonNull TextView hintView,
      @NonNull View divider, @NonNull ImageView iconRight) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.contentContainer = contentContainer;
    this.subtitleView = subtitleView;
    this.inputField = inputField;
    this.iconLeft = iconLeft;
    this.hintView = hintView;
    this.divider = divider;
    this.iconRight = iconRight;
  }

  @Override
  @NonNull
  public PercentLinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PercentInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the root have no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PercentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the inflated view. When attachToParent is
    // set, the view is added afterwards, and bind still receives the new root rather than parent.
    View root = inflater.inflate(R.layout.P, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PercentInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is updated before each search, so after any break it still identifies the failed view. If
    // R.id.ib has no match, the error names that resource and the last four lookups never run.
    missingId: {
      id = R.id.I1;
      TextView titleView = ViewFinder.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.F5;
      RelativeLayout contentContainer = ViewFinder.findChildView(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.r9;
      TextView subtitleView = ViewFinder.findChildView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.ib;
      EditText inputField = ViewFinder.findChildView(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.Ic;
      ImageView iconLeft = ViewFinder.findChildView(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.De;
      TextView hintView = ViewFinder.findChildView(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.zh;
      View divider = ViewFinder.findChildView(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.Qj;
      ImageView iconRight = ViewFinder.findChildView(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      return new PercentInputBinding((PercentLinearLayout) rootView, titleView, contentContainer,
          subtitleView, inputField, iconLeft, hintView, divider, iconRight);
    }
    // getResourceName turns the numeric identifier into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
