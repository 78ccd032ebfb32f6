/*
 * Binds the tutorial_search_type layout to typed fields for its radio group and four radio
 * buttons. Both inflate forms create the view tree and pass its root to bind. bind looks up each
 * required child by id, in a fixed order, and builds the binding only when all five are found.
 * Otherwise it throws with the resource name of the first id it could not find. The fields are
 * final and set only by the private constructor, so a binding never points at a partial view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

/**
 * Holds tutorial_search_type: the group of interfaces to search, one radio button each for
 * Bluetooth, LAN, USB and all interfaces.
 */
public final class TutorialSearchTypeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup searchTypeGroup;

  @NonNull
  public final RadioButton bluetoothButton;

  @NonNull
  public final RadioButton lanButton;

  @NonNull
  public final RadioButton usbButton;

  @NonNull
  public final RadioButton allInterfacesButton;

  private TutorialSearchTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup searchTypeGroup, @NonNull RadioButton bluetoothButton,
      @NonNull RadioButton lanButton, @NonNull RadioButton usbButton,
      @NonNull RadioButton allInterfacesButton) {
    this.rootView = rootView;
    this.searchTypeGroup = searchTypeGroup;
    this.bluetoothButton = bluetoothButton;
    this.lanButton = lanButton;
    this.usbButton = usbButton;
    this.allInterfacesButton = allInterfacesButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialSearchTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialSearchTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the view itself when attachToParent is true;
    // in that case parent must be non-null, or addView on null throws.
    View root = inflater.inflate(R.layout.tutorial_search_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialSearchTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Each null lookup breaks out with id still holding the failed id; the return inside is
    // reached only when all five are found. For example, if lanButton is absent, the message names
    // R.id.lanButton.
    missingId: {
      id = R.id.searchTypeGroup;
      RadioGroup searchTypeGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (searchTypeGroup == null) {
        break missingId;
      }

      id = R.id.bluetoothButton;
      RadioButton bluetoothButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothButton == null) {
        break missingId;
      }

      id = R.id.lanButton;
      RadioButton lanButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (lanButton == null) {
        break missingId;
      }

      id = R.id.usbButton;
      RadioButton usbButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (usbButton == null) {
        break missingId;
      }

      id = R.id.allInterfacesButton;
      RadioButton allInterfacesButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (allInterfacesButton == null) {
        break missingId;
      }

      // rootView is cast without a check, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new TutorialSearchTypeBinding((LinearLayout) rootView, searchTypeGroup,
          bluetoothButton, lanButton, usbButton, allInterfacesButton);
    }
    // Turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
