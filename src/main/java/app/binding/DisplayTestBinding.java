/*
 * Holds typed references to the views of the fragment_display_test layout, built by bind either
 * directly or after inflate creates the layout. The root FrameLayout also serves as displayFrame,
 * so only three child lookups can fail: the list, the number picker and the status text. A failed
 * lookup ends bind with a NullPointerException that names the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.starmicronics.starquicksetuputility.R;

import androidx.viewbinding.ViewBindings;

public final class DisplayTestBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout displayFrame;

  @NonNull
  public final ListView functionListView;

  @NonNull
  public final NumberPicker patternPicker;

  @NonNull
  public final TextView statusText;

  private DisplayTestBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout displayFrame,
      @NonNull ListView functionListView, @NonNull NumberPicker patternPicker,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.displayFrame = displayFrame;
    this.functionListView = functionListView;
    this.patternPicker = patternPicker;
    this.statusText = statusText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_display_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayTestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // Taken from the root itself rather than by id, so it cannot be missing. The cast throws
      // ClassCastException before any lookup runs if the root is not a FrameLayout.
      FrameLayout displayFrame = (FrameLayout) rootView;

      // Field names differ from the ids here: functionListView comes from displayFunctionListView,
      // patternPicker from displaySelectPatternPicker, and statusText from statusTextView.
      // Renaming an id in the layout therefore means editing these lines.
      id = R.id.displayFunctionListView;
      ListView functionListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (functionListView == null) {
        break missingId;
      }

      id = R.id.displaySelectPatternPicker;
      NumberPicker patternPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (patternPicker == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new DisplayTestBinding((FrameLayout) rootView, displayFrame, functionListView,
          patternPicker, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
