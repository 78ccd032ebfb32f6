/*
 * Wraps fragment_camera_tutorial_second and exposes its reloadButton alongside the LinearLayout
 * root. inflate always inflates unattached and passes the view to bind, which looks the button up
 * by id and fails at once if the layout lacks it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;

/**
 * Holds fragment_camera_tutorial_second: the button that starts the QR code scan again.
 */
public final class FragmentCameraTutorialSecondBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton reloadButton;

  private FragmentCameraTutorialSecondBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton reloadButton) {
    this.rootView = rootView;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraTutorialSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraTutorialSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true the view is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_camera_tutorial_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraTutorialSecondBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Finding the button returns from inside this labeled block, so breaking out of it is the only
    // path to the error below.
    missingId: {
      id = R.id.reloadButton;
      MaterialButton reloadButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      return new FragmentCameraTutorialSecondBinding((LinearLayout) rootView, reloadButton);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
