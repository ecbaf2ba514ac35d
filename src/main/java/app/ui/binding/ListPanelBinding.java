/*
 * Binds a LinearLayout-rooted layout holding header views and a ListView to typed fields. inflate
 * builds the hierarchy and calls bind, which fetches five children by id in declaration order and
 * reuses the root itself as the container field. The first absent id stops binding with a
 * NullPointerException naming that resource. Otherwise the private constructor stores every
 * reference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;

import com.quanolin.magickegel.R;

public final class ListPanelBinding implements RootViewProvider {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Same object as rootView: bind assigns it from the root rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ListView listView;

  private ListPanelBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull LinearLayout container, @NonNull RelativeLayout panel, @NonNull ImageView icon,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.container = container;
    this.panel = panel;
    this.icon = icon;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only so the inflater can derive layout params. Attaching happens through
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.T, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.o4;
      View divider = ViewFinder.findChildView(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.N5;
      TextView titleText = ViewFinder.findChildView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.ta;
      TextView subtitleText = ViewFinder.findChildView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException before panel, icon and listView are checked, even if one of them is
      // missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.Nh;
      RelativeLayout panel = ViewFinder.findChildView(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.Zh;
      ImageView icon = ViewFinder.findChildView(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.oi;
      ListView listView = ViewFinder.findChildView(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // rootView and container are passed as the same view, so getRootView() and the container
      // field refer to one object.
      return new ListPanelBinding((LinearLayout) rootView, divider, titleText, subtitleText,
          container, panel, icon, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
