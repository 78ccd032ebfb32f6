/*
 * Wraps label_test_print, exposing its LinearLayout root and the one ImageView it requires. The
 * inflate overloads always inflate without attaching and then call bind, which finds the image by
 * id and throws if the layout lacks it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

/**
 * Holds label_test_print: the image that shows how to check the test print.
 */
public final class LabelTestPrintBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView labelTestPrintImage;

  private LabelTestPrintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView labelTestPrintImage) {
    this.rootView = rootView;
    this.labelTestPrintImage = labelTestPrintImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelTestPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelTestPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the view is added to parent only after inflation, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.label_test_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelTestPrintBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The labeled block returns on success, so breaking out is the only way to reach the
    // exception.
    missingId: {
      id = R.id.labelTestPrintImage;
      ImageView labelTestPrintImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (labelTestPrintImage == null) {
        break missingId;
      }

      // The cast means rootView must itself be the layout's LinearLayout, not a parent of it.
      return new LabelTestPrintBinding((LinearLayout) rootView, labelTestPrintImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
