/*
 * Holds typed, non-null references to the eleven children of the R.layout.j1 view tree under a
 * RelativeLayout root: two TextViews, five WheelView widgets and four layout containers. A caller
 * either inflates through one of the inflate methods or passes an existing tree to bind. Either
 * way, bind resolves every child in order and returns a binding only if all are found. Otherwise
 * it throws, naming the first absent identifier.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.WheelView;

public final class WheelPickerBinding2 implements RootViewProvider {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final TextView unitView;

  @NonNull
  public final WheelView wheel1;

  @NonNull
  public final LinearLayout wheelContainer1;

  @NonNull
  public final WheelView wheel2;

  @NonNull
  public final WheelView wheel3;

  @NonNull
  public final RelativeLayout wheelGroupContainer;

  @NonNull
  public final LinearLayout wheelContainer2;

  @NonNull
  public final WheelView wheel4;

  @NonNull
  public final WheelView wheel5;

  @NonNull
  public final LinearLayout wheelContainer3;

  /**
   * Only bind calls this, and only after all eleven lookups succeed.
   */
  private WheelPickerBinding2(@NonNull RelativeLayout rootView, @NonNull TextView captionView,
      @NonNull TextView unitView, @NonNull WheelView wheel1,
      @NonNull LinearLayout wheelContainer1, @NonNull WheelView wheel2, @NonNull WheelView wheel3,
      @NonNull RelativeLayout wheelGroupContainer, @NonNull LinearLayout wheelContainer2,
      @NonNull WheelView wheel4, @NonNull WheelView wheel5, @NonNull LinearLayout wheelContainer3) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.unitView = unitView;
    this.wheel1 = wheel1;
    this.wheelContainer1 = wheelContainer1;
    this.wheel2 = wheel2;
    this.wheel3 = wheel3;
    this.wheelGroupContainer = wheelGroupContainer;
    this.wheelContainer2 = wheelContainer2;
    this.wheel4 = wheel4;
    this.wheel5 = wheel5;
    this.wheelContainer3 = wheelContainer3;
  }

  @Override
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static WheelPickerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the caller adds the root to a
    // hierarchy later, if at all.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelPickerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the inflated tree itself rather than parent.
    // Attaching manually afterwards keeps that while still giving the view to parent.
    View root = inflater.inflate(R.layout.j1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelPickerBinding2 bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step assigns id before searching, so a break leaves id pointing at the failed lookup.
    // If the R.id.xf container is missing, the message carries that resource name and the four
    // lookups after it are skipped.
    missingId: {
      id = R.id.r2;
      TextView captionView = ViewFinder.findChildView(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.w2;
      TextView unitView = ViewFinder.findChildView(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      id = R.id.C4;
      WheelView wheel1 = ViewFinder.findChildView(rootView, id);
      if (wheel1 == null) {
        break missingId;
      }

      id = R.id.D4;
      LinearLayout wheelContainer1 = ViewFinder.findChildView(rootView, id);
      if (wheelContainer1 == null) {
        break missingId;
      }

      id = R.id.ka;
      WheelView wheel2 = ViewFinder.findChildView(rootView, id);
      if (wheel2 == null) {
        break missingId;
      }

      id = R.id.ma;
      WheelView wheel3 = ViewFinder.findChildView(rootView, id);
      if (wheel3 == null) {
        break missingId;
      }

      id = R.id.xf;
      RelativeLayout wheelGroupContainer = ViewFinder.findChildView(rootView, id);
      if (wheelGroupContainer == null) {
        break missingId;
      }

      id = R.id.Th;
      LinearLayout wheelContainer2 = ViewFinder.findChildView(rootView, id);
      if (wheelContainer2 == null) {
        break missingId;
      }

      id = R.id.Vh;
      WheelView wheel4 = ViewFinder.findChildView(rootView, id);
      if (wheel4 == null) {
        break missingId;
      }

      id = R.id.Zk;
      WheelView wheel5 = ViewFinder.findChildView(rootView, id);
      if (wheel5 == null) {
        break missingId;
      }

      id = R.id.al;
      LinearLayout wheelContainer3 = ViewFinder.findChildView(rootView, id);
      if (wheelContainer3 == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; otherwise ClassCastException is thrown
      // even when every child exists.
      return new WheelPickerBinding2((RelativeLayout) rootView, captionView, unitView, wheel1,
          wheelContainer1, wheel2, wheel3, wheelGroupContainer, wheelContainer2, wheel4, wheel5,
          wheelContainer3);
    }
    // Reachable only through a break, because the block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
