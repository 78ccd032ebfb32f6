/*
 * View binding for the fragment_msw layout: inflate creates the view tree, and bind fetches seven
 * child views by id into final fields, failing fast with the name of the first one that is absent.
 * Several fields drop the msw prefix their ids carry, so bind is the one place that ties each
 * field to its id. The FrameLayout root is kept both as the public root field and as the result of
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;

/**
 * View binding for {@code R.layout.fragment_msw}.
 */
public final class FragmentMswBinding {
  /**
   * Same view as rootLayout_, because both come from the one rootView cast in bind.
   */
  @NonNull
  public final FrameLayout root;
  @NonNull
  private final FrameLayout rootLayout_;
  
  @NonNull
  public final Button maskButton;
  
  @NonNull
  public final MaterialButton applyButton;
  
  @NonNull
  public final RadioButton bitRadioButton;
  
  @NonNull
  public final LinearLayout container;
  
  @NonNull
  public final MaterialButton factoryResetButton;
  
  @NonNull
  public final RadioButton functionRadioButton;
  
  @NonNull
  public final RadioGroup radioGroup;
  
  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private FragmentMswBinding(@NonNull FrameLayout rootLayout_, @NonNull FrameLayout root,
      @NonNull Button maskButton, @NonNull MaterialButton applyButton,
      @NonNull RadioButton bitRadioButton, @NonNull LinearLayout container,
      @NonNull MaterialButton factoryResetButton, @NonNull RadioButton functionRadioButton,
      @NonNull RadioGroup radioGroup) {
    this.rootLayout_ = rootLayout_;
    this.root = root;
    this.maskButton = maskButton;
    this.applyButton = applyButton;
    this.bitRadioButton = bitRadioButton;
    this.container = container;
    this.factoryResetButton = factoryResetButton;
    this.functionRadioButton = functionRadioButton;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootLayout_;
  }

  @NonNull
  public static FragmentMswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the FrameLayout root itself, which bind
    // needs. Here parent only supplies layout params.
    @NonNull
    View root = inflater.inflate(R.layout.fragment_msw, parent, false);
    // When this is true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to FrameLayout comes first, so a different root type throws ClassCastException before
   * any id is checked.
   */
  @NonNull
  public static FragmentMswBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id in "id".
    int id;
    missingId: {
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.maskButton;
      Button maskButton = ViewBindings.findChildViewById(rootView, id);
      if (maskButton == null) {
        break missingId;
      }

      // The id is mswApplyButton while the field is applyButton, so renaming the id in the layout
      // requires changing it here too.
      id = R.id.mswApplyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.mswBitRadioButton;
      RadioButton bitRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bitRadioButton == null) {
        break missingId;
      }

      id = R.id.mswContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.mswFactoryResetButton;
      MaterialButton factoryResetButton = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetButton == null) {
        break missingId;
      }

      id = R.id.mswFunctionRadioButton;
      RadioButton functionRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (functionRadioButton == null) {
        break missingId;
      }

      id = R.id.mswRadioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Every local here is non-null at this point, which keeps the private constructor's
      // annotations true.
      return new FragmentMswBinding((FrameLayout) rootView, root, maskButton, applyButton,
          bitRadioButton, container, factoryResetButton, functionRadioButton, radioGroup);
    }
    // id is the last value assigned before the break, so it names exactly the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
