/*
 * Gives typed, non-null access to the fourteen children of the R.layout.Q layout under its
 * ConstraintLayout root: two TextViews, two Guidelines, four ImageViews and six more TextViews.
 * Inflation goes through one of the inflate variants into bind. bind resolves each child in a
 * fixed order and creates the binding only when all are present, so a half-filled instance is
 * never returned. A missing view surfaces as a NullPointerException naming the first absent
 * resource, rather than as a later null dereference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;

public final class GuidedTextBinding implements RootViewProvider {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Guidelines are looked up like any other child, so the layout must contain both of them even
   * though they are only constraint anchors.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final ImageView imageBottom;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  private GuidedTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineEnd, @NonNull ImageView imageTop,
      @NonNull ImageView imageBottom, @NonNull ImageView imageLeft, @NonNull ImageView imageRight,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.imageTop = imageTop;
    this.imageBottom = imageBottom;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static GuidedTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-specific layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root stays equal to the inflated view. bind needs
    // that because it casts root to ConstraintLayout. Attaching, when requested, happens
    // afterwards through addView.
    View root = inflater.inflate(R.layout.Q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup stores its identifier in id before searching, so when a check breaks out of the
    // block the message below refers to exactly the view that failed. For example, a missing
    // R.id.e7 reports that resource and skips the remaining eleven lookups.
    missingId: {
      id = R.id.d2;
      TextView titleView = ViewFinder.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.h2;
      TextView subtitleView = ViewFinder.findChildView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.e7;
      Guideline guidelineStart = ViewFinder.findChildView(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.f7;
      Guideline guidelineEnd = ViewFinder.findChildView(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.c8;
      ImageView imageTop = ViewFinder.findChildView(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.e8;
      ImageView imageBottom = ViewFinder.findChildView(rootView, id);
      if (imageBottom == null) {
        break missingId;
      }

      id = R.id.j8;
      ImageView imageLeft = ViewFinder.findChildView(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.s8;
      ImageView imageRight = ViewFinder.findChildView(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.Mi;
      TextView label1 = ViewFinder.findChildView(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.Pi;
      TextView label2 = ViewFinder.findChildView(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.ej;
      TextView label3 = ViewFinder.findChildView(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.nj;
      TextView label4 = ViewFinder.findChildView(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.oj;
      TextView label5 = ViewFinder.findChildView(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.sj;
      TextView label6 = ViewFinder.findChildView(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new GuidedTextBinding((ConstraintLayout) rootView, titleView, subtitleView,
          guidelineStart, guidelineEnd, imageTop, imageBottom, imageLeft, imageRight, label1,
          label2, label3, label4, label5, label6);
    }
    // Reached only through a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
