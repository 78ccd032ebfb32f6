/*
 * Wraps the inflated fragment_camera_tutorial_first layout, whose root must be a LinearLayout, and
 * returns it through getRoot. Both inflate overloads lead into bind, which only checks the view
 * for null and casts it, so no child views are looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.starmicronics.starquicksetuputility.R;

/**
 * Holds fragment_camera_tutorial_first, a blank tutorial page with only its root.
 */
public final class FragmentCameraTutorialFirstBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentCameraTutorialFirstBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraTutorialFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraTutorialFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, with parent supplying only layout params. Attaching
    // happens by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_camera_tutorial_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraTutorialFirstBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentCameraTutorialFirstBinding((LinearLayout) rootView);
  }
}
