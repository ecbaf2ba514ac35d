/*
 * Wraps one inflated layout whose root must be a LinearLayout and exposes its two required
 * children as typed fields. Both inflate overloads build the hierarchy and pass its root to bind.
 * bind finds each child by id in a fixed order and either returns a binding or throws, naming the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;

import com.quanolin.magickegel.R;

public final class ButtonBarBinding implements RootViewProvider {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton button;

  private ButtonBarBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageButton button) {
    this.rootView = rootView;
    this.divider = divider;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater derive the root's layout params from
   * parent without adding the view. addView then attaches it, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.G1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.W8;
      View divider = ViewFinder.findChildView(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ba;
      ImageButton button = ViewFinder.findChildView(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root of another type throws
      // ClassCastException here instead of producing the missing-view message.
      return new ButtonBarBinding((LinearLayout) rootView, divider, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
