/*
 * Binds the keyboard layout: a LinearLayout root with a back ImageButton, a platform KeyboardView,
 * two nested LinearLayouts and three TextViews. Callers get the tree through inflate, which may
 * add it to a parent, or through bind on a root they already hold. bind searches seven ids in a
 * fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanolin.magickegel.R;

public final class KeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  /**
   * Declared with its full platform name; the import of the same class lets bind use the short
   * name for the same type.
   */
  @NonNull
  public final android.inputmethodservice.KeyboardView keyboardView;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  private KeyboardBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView titleText,
      @NonNull android.inputmethodservice.KeyboardView keyboardView,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull TextView labelText, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.keyboardView = keyboardView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.labelText = labelText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent and
    // returns the root itself; addView below attaches it when requested, and parent must not be
    // null in that case.
    View root = inflater.inflate(R.layout.keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each of the seven steps sets id before its lookup, so if keyboardView is missing, id holds
      // keyboardView at the break, and the two layouts and the texts after it are never searched.
      id = R.id.keyboardBack;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.keyboardTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.keyboardView;
      // The lookup is typed by this variable, so a view under this id that is not a KeyboardView
      // fails with a ClassCastException at this assignment instead of yielding null.
      KeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.keyboardLeft;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.keyboardRight;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.keyboardLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.keyboardHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new KeyboardBinding((LinearLayout) rootView, backButton, titleText, keyboardView,
          leftLayout, rightLayout, labelText, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
