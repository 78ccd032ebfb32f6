/*
 * View binding for the fragment_steady_lan_setting layout: inflate creates the view tree, and bind
 * looks up six child views by id, keeping them in final fields beside the FrameLayout root. bind
 * either returns with every field set or throws naming the first id not found, so callers never
 * see a partly filled binding. The field names are shorter than the ids they come from, and bind
 * alone links the two.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;

/**
 * View binding for {@code R.layout.fragment_steady_lan_setting}.
 */
public final class FragmentSteadyLanSettingBinding {
  /**
   * Not public, so getRoot is the only way to reach the root view.
   */
  @NonNull
  private final FrameLayout rootLayout_;
  
  @NonNull
  public final Button maskButton;
  
  @NonNull
  public final SwitchMaterial enableSwitch;
  
  @NonNull
  public final TextView enableTitle;
  
  @NonNull
  public final MaterialButton applyButton;
  
  @NonNull
  public final ScrollView scrollView;
  
  @NonNull
  public final TextView communicationMessage;
  
  /**
   * Private, so the only instances are those bind builds after all its checks pass.
   */
  private FragmentSteadyLanSettingBinding(@NonNull FrameLayout rootLayout_,
      @NonNull Button maskButton, @NonNull SwitchMaterial enableSwitch, @NonNull TextView enableTitle,
      @NonNull MaterialButton applyButton, @NonNull ScrollView scrollView,
      @NonNull TextView communicationMessage) {
    this.rootLayout_ = rootLayout_;
    this.maskButton = maskButton;
    this.enableSwitch = enableSwitch;
    this.enableTitle = enableTitle;
    this.applyButton = applyButton;
    this.scrollView = scrollView;
    this.communicationMessage = communicationMessage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootLayout_;
  }

  @NonNull
  public static FragmentSteadyLanSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the FrameLayout root rather than parent; bind casts
    // that view.
    @NonNull
    View root = inflater.inflate(R.layout.fragment_steady_lan_setting, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to FrameLayout only in the final return, after all six lookups pass. A wrong
   * root type therefore surfaces as ClassCastException only when no view is missing.
   */
  @NonNull
  public static FragmentSteadyLanSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id in "id".
    int id;
    missingId: {
      // maskButton uses the same generic id as in the fragment_msw binding, while the other ids
      // here carry longer prefixes.
      id = R.id.maskButton;
      Button maskButton = ViewBindings.findChildViewById(rootView, id);
      if (maskButton == null) {
        break missingId;
      }

      id = R.id.steadyLanEnableSwitch;
      SwitchMaterial enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.steadyLanEnableTitle;
      TextView enableTitle = ViewBindings.findChildViewById(rootView, id);
      if (enableTitle == null) {
        break missingId;
      }

      id = R.id.steadyLanSettingApplyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.steadyLanSettingScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The field communicationMessage is filled from the usbCToPowerCommunicationMessage id, so a
      // search by field name will not find the layout entry.
      id = R.id.usbCToPowerCommunicationMessage;
      TextView communicationMessage = ViewBindings.findChildViewById(rootView, id);
      if (communicationMessage == null) {
        break missingId;
      }

      return new FragmentSteadyLanSettingBinding((FrameLayout) rootView, maskButton, enableSwitch,
          enableTitle, applyButton, scrollView, communicationMessage);
    }
    // id holds the lookup that failed, and getResourceName turns it into the full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
