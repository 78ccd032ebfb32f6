/*
 * Holds the views of a settings screen whose root is a FrameLayout: apply and reset buttons, a
 * radio group with two radio buttons, a mask button and a LinearLayout container. inflate builds
 * R.layout.fragment_bcr_setting and gives its root to bind. bind looks up each child once, in a
 * fixed order, and stops with a NullPointerException naming the first one it cannot find. Callers
 * then use the public fields directly, and getRoot returns the same FrameLayout that is also
 * exposed as rootFrameLayout.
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

public final class FragmentBcrSettingBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton bcrApplyButton;

  @NonNull
  public final RadioGroup bcrRadioGroup;

  @NonNull
  public final MaterialButton bcrResetButton;

  @NonNull
  public final RadioButton bcrSettingDetailRadioButton;

  @NonNull
  public final RadioButton bcrSettingStandardRadioButton;

  /**
   * Refers to the same object as rootView; it is taken from the root by a cast, not by a child
   * lookup.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final Button maskButton;

  @NonNull
  public final LinearLayout mswContainer;

  private FragmentBcrSettingBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton bcrApplyButton, @NonNull RadioGroup bcrRadioGroup,
      @NonNull MaterialButton bcrResetButton, @NonNull RadioButton bcrSettingDetailRadioButton,
      @NonNull RadioButton bcrSettingStandardRadioButton, @NonNull FrameLayout rootFrameLayout,
      @NonNull Button maskButton, @NonNull LinearLayout mswContainer) {
    this.rootView = rootView;
    this.bcrApplyButton = bcrApplyButton;
    this.bcrRadioGroup = bcrRadioGroup;
    this.bcrResetButton = bcrResetButton;
    this.bcrSettingDetailRadioButton = bcrSettingDetailRadioButton;
    this.bcrSettingStandardRadioButton = bcrSettingStandardRadioButton;
    this.rootFrameLayout = rootFrameLayout;
    this.maskButton = maskButton;
    this.mswContainer = mswContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBcrSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes can be resolved against it, while false
    // delays attaching. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_bcr_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBcrSettingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and stop at the first miss, so only that view is
    // reported even when several are absent.
    missingId: {
      id = R.id.bcrApplyButton;
      MaterialButton bcrApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (bcrApplyButton == null) {
        break missingId;
      }

      id = R.id.bcrRadioGroup;
      RadioGroup bcrRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (bcrRadioGroup == null) {
        break missingId;
      }

      id = R.id.bcrResetButton;
      MaterialButton bcrResetButton = ViewBindings.findChildViewById(rootView, id);
      if (bcrResetButton == null) {
        break missingId;
      }

      id = R.id.bcrSettingDetailRadioButton;
      RadioButton bcrSettingDetailRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bcrSettingDetailRadioButton == null) {
        break missingId;
      }

      id = R.id.bcrSettingStandardRadioButton;
      RadioButton bcrSettingStandardRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bcrSettingStandardRadioButton == null) {
        break missingId;
      }

      // The root doubles as rootFrameLayout, so it needs no lookup or null check. A root of
      // another type throws ClassCastException here, before the mask button and container are
      // searched.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.maskButton;
      Button maskButton = ViewBindings.findChildViewById(rootView, id);
      if (maskButton == null) {
        break missingId;
      }

      id = R.id.mswContainer;
      LinearLayout mswContainer = ViewBindings.findChildViewById(rootView, id);
      if (mswContainer == null) {
        break missingId;
      }

      return new FragmentBcrSettingBinding((FrameLayout) rootView, bcrApplyButton, bcrRadioGroup,
          bcrResetButton, bcrSettingDetailRadioButton, bcrSettingStandardRadioButton,
          rootFrameLayout, maskButton, mswContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
