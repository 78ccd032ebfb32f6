/*
 * View binding for the cloud services setting layout: inflate creates the view tree, and bind
 * finds five child views by id, storing them in final fields with the FrameLayout root. bind
 * returns only when every view was found and otherwise throws, naming the first missing id. Each
 * field drops the long id prefix it is looked up by, so bind is where a field and its id are tied
 * together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding for {@code R.layout.fragment_star_micronics_cloud_services_setting}.
 */
public final class StarMicronicsCloudServicesSettingBinding {
  /**
   * Private, so getRoot is the only way to reach the root view.
   */
  @NonNull
  private final FrameLayout rootLayout_;
  
  @NonNull
  public final MaterialButton applyButton;
  
  @NonNull
  public final TextView enableTitle;
  
  @NonNull
  public final TextView inputTypeText;
  
  @NonNull
  public final ScrollView scrollView;
  
  @NonNull
  public final SwitchMaterial cloudServicesSwitch;
  
  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private StarMicronicsCloudServicesSettingBinding(@NonNull FrameLayout rootLayout_,
      @NonNull MaterialButton applyButton, @NonNull TextView enableTitle,
      @NonNull TextView inputTypeText, @NonNull ScrollView scrollView,
      @NonNull SwitchMaterial cloudServicesSwitch) {
    this.rootLayout_ = rootLayout_;
    this.applyButton = applyButton;
    this.enableTitle = enableTitle;
    this.inputTypeText = inputTypeText;
    this.scrollView = scrollView;
    this.cloudServicesSwitch = cloudServicesSwitch;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootLayout_;
  }

  @NonNull
  public static StarMicronicsCloudServicesSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that inflate returns this layout's FrameLayout root, not parent, for
    // bind to cast.
    @NonNull
    View root = inflater.inflate(R.layout.fragment_star_micronics_cloud_services_setting, parent, false);
    // parent must be non-null when attaching, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The FrameLayout cast happens only in the final return, so a wrong root type throws
   * ClassCastException after all five lookups pass.
   */
  @NonNull
  public static StarMicronicsCloudServicesSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id in "id".
    int id;
    missingId: {
      // For a layout lacking both the scroll view and the switch, only the scroll view's id is
      // reported, because its check comes first.
      id = R.id.starMicronicsCloudServicesApplyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.starMicronicsCloudServicesEnableTitle;
      TextView enableTitle = ViewBindings.findChildViewById(rootView, id);
      if (enableTitle == null) {
        break missingId;
      }

      id = R.id.starMicronicsCloudServicesInputTypeText;
      TextView inputTypeText = ViewBindings.findChildViewById(rootView, id);
      if (inputTypeText == null) {
        break missingId;
      }

      id = R.id.starMicronicsCloudServicesScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.starMicronicsCloudServicesSwitch;
      SwitchMaterial cloudServicesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cloudServicesSwitch == null) {
        break missingId;
      }

      // Every argument here is non-null, matching the constructor's annotations.
      return new StarMicronicsCloudServicesSettingBinding((FrameLayout) rootView, applyButton,
          enableTitle, inputTypeText, scrollView, cloudServicesSwitch);
    }
    // getResourceName turns the failed id into its full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
