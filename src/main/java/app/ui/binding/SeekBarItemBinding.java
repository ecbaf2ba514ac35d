/*
 * Binds a layout with a LinearLayout root to a platform SeekBar and a TextView. inflate builds the
 * views and calls bind, which looks up the seek bar and then the text by id. The private
 * constructor runs only when both exist, and callers afterwards read the public fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.RootViewProvider;
import app.view.ViewFinder;

import com.quanolin.magickegel.R;

public final class SeekBarItemBinding implements RootViewProvider {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView valueText;

  private SeekBarItemBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekBar,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SeekBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach off only so that layout params can be derived.
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static SeekBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.U, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gf;
      SeekBar seekBar = ViewFinder.findChildView(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.Yj;
      TextView valueText = ViewFinder.findChildView(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Both lookups are done. The root cast is the last step that can still fail here, throwing
      // ClassCastException if the root is not a LinearLayout.
      return new SeekBarItemBinding((LinearLayout) rootView, seekBar, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
