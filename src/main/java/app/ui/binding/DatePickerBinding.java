/*
 * Gives callers typed, non-null references to a DatePicker and two buttons, so they need not look
 * each one up. Either inflate variant builds the tree from R.layout.i1 and passes it to bind. bind
 * looks up the three children in order and only then calls the private constructor. getRootView
 * returns the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.DatePicker.DatePicker;

public final class DatePickerBinding implements RootViewProvider {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null once one
   * exists.
   */
  private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull DatePicker datePicker,
      @NonNull Button primaryButton, @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that
    // parent. The call still returns the inflated root itself, which is what bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.i1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // A failed lookup breaks out of the block, skipping the constructor, while id still holds the
    // identifier that failed. For example, if the Lk button is missing, the exception carries the
    // resource name for R.id.Lk and Mk is never looked up.
    missingId: {
      id = R.id.y4;
      DatePicker datePicker = ViewFinder.findChildView(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.Lk;
      Button primaryButton = ViewFinder.findChildView(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.Mk;
      Button secondaryButton = ViewFinder.findChildView(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new DatePickerBinding((LinearLayout) rootView, datePicker, primaryButton,
          secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
