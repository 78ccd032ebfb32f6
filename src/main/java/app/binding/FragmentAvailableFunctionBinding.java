/*
 * Holds the views of a screen with a ConstraintLayout root, a ListView and one MaterialButton.
 * inflate builds R.layout.fragment_available_function without attaching it, adds it to the parent
 * only on request, and passes the root to bind. bind finds both children once and throws with the
 * resource name of the first missing view, so a mismatched layout fails right away.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;

public final class FragmentAvailableFunctionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final MaterialButton moveToFirmwareUpdateButton;

  private FragmentAvailableFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView list, @NonNull MaterialButton moveToFirmwareUpdateButton) {
    this.rootView = rootView;
    this.list = list;
    this.moveToFirmwareUpdateButton = moveToFirmwareUpdateButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailableFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_available_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailableFunctionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is found by the platform id android.R.id.list, so the layout's ListView must
      // carry that id and not an app-defined one.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.moveToFirmwareUpdateButton;
      MaterialButton moveToFirmwareUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (moveToFirmwareUpdateButton == null) {
        break missingId;
      }

      return new FragmentAvailableFunctionBinding((ConstraintLayout) rootView, list,
          moveToFirmwareUpdateButton);
    }
    // id is reassigned just before each lookup, so after a break it still holds the id of the view
    // that was not found. For example, a layout without the button passes the list check, sets id
    // to R.id.moveToFirmwareUpdateButton, breaks, and that button's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
