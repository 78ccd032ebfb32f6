/*
 * Holds one inflated list row whose root is a ConstraintLayout and exposes its only text view,
 * fileName. The inflate overloads create the row and hand its root to bind, which finds the text
 * view once so callers can use the field without searching again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

public final class FirmwareUpdateAldeRoItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fileName;

  private FirmwareUpdateAldeRoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileName = fileName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmwareUpdateAldeRoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirmwareUpdateAldeRoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the row itself rather than the
    // parent, so bind gets the right root. Attaching is then done by hand, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_firmware_update_star_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirmwareUpdateAldeRoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FirmwareUpdateAldeRoItemBinding((ConstraintLayout) rootView, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
