/*
 * Holds the views of one logo card row: a LinearLayout root with two nested LinearLayouts, an
 * image and two text views. inflate builds R.layout.list_logo_card and bind finds all five
 * children once, throwing if any is missing, so code that fills the card can use the fields
 * without further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

public final class ListLogoCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logoCapacity;

  @NonNull
  public final LinearLayout logoCapacityLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout logoImageLayout;

  @NonNull
  public final TextView logoKeyCode;

  private ListLogoCardBinding(@NonNull LinearLayout rootView, @NonNull TextView logoCapacity,
      @NonNull LinearLayout logoCapacityLayout, @NonNull ImageView logoImage,
      @NonNull LinearLayout logoImageLayout, @NonNull TextView logoKeyCode) {
    this.rootView = rootView;
    this.logoCapacity = logoCapacity;
    this.logoCapacityLayout = logoCapacityLayout;
    this.logoImage = logoImage;
    this.logoImageLayout = logoImageLayout;
    this.logoKeyCode = logoKeyCode;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLogoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot create LayoutParams for the root, so the root's
    // layout_ attributes from XML are dropped until the row is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLogoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false keeps the root's layout attributes and leaves attaching to the
    // next step. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.list_logo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLogoCardBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the exception after the block names the first absent
    // view. The order of these lookups is also the order in which missing views would be reported.
    missingId: {
      id = R.id.logoCapacity;
      TextView logoCapacity = ViewBindings.findChildViewById(rootView, id);
      if (logoCapacity == null) {
        break missingId;
      }

      id = R.id.logoCapacityLayout;
      LinearLayout logoCapacityLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoCapacityLayout == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logoImageLayout;
      LinearLayout logoImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoImageLayout == null) {
        break missingId;
      }

      id = R.id.logoKeyCode;
      TextView logoKeyCode = ViewBindings.findChildViewById(rootView, id);
      if (logoKeyCode == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up. A root of another type throws
      // ClassCastException here, after all five children have been found.
      return new ListLogoCardBinding((LinearLayout) rootView, logoCapacity, logoCapacityLayout,
          logoImage, logoImageLayout, logoKeyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
