/*
 * Binds a layout with a LinearLayout root to one image child and one text child. inflate creates
 * the views and hands the root to bind, which resolves the image first and the text second. A
 * binding is created only when both are found, so its public fields are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;

import com.quanolin.magickegel.R;

public final class IconLabelItemBinding implements RootViewProvider {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private IconLabelItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent-derived layout params and stays detached from
   * any container.
   */
  @NonNull
  public static IconLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.H1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconLabelItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.S7;
      ImageView icon = ViewFinder.findChildView(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.T7;
      TextView label = ViewFinder.findChildView(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new IconLabelItemBinding((LinearLayout) rootView, icon, label);
    }
    // Here id still holds the lookup that failed: with the icon present and the label absent it
    // equals R.id.T7. getResourceName turns it into a package:type/name string, and would itself
    // throw Resources.NotFoundException if the id were unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
