/*
 * Inflates or wraps bluetooth_setting and resolves its thirteen looked-up child views, from the
 * device name input to the mask button, into final fields. bind checks them one by one in a fixed
 * order and throws on the first missing one, so a returned binding never holds a null view. The
 * root itself is exposed twice: as the private rootView behind getRoot and as the public
 * rootFrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;

/**
 * Holds bluetooth_setting: the device name and iOS port name inputs with their format notes, the
 * pairing permission, auto connection and diagnostic mode switches, the apply button, and the
 * mask button laid over them while settings load.
 */
public final class BluetoothSettingBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, obtained by casting the root rather than by an id lookup,
   * so it can never be the cause of the missing-view error.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final EditText newDeviceName;

  @NonNull
  public final TextView inputTypeFormatTextView1;

  @NonNull
  public final TextView newIosPortNameTitle;

  @NonNull
  public final EditText newIosPortName;

  @NonNull
  public final TextView inputTypeFormatTextView2;

  @NonNull
  public final LinearLayout pairingPermissionLayout;

  @NonNull
  public final SwitchMaterial pairingPermissionEnableSwitch;

  @NonNull
  public final LinearLayout autoConnectionLayout;

  @NonNull
  public final SwitchMaterial autoConnectionEnableSwitch;

  @NonNull
  public final LinearLayout diagnosticModeLayout;

  @NonNull
  public final SwitchMaterial diagnosticModeEnableSwitch;

  @NonNull
  public final MaterialButton bluetoothApplyButton;

  @NonNull
  public final Button maskButton;

  /**
   * Parameters arrive in the order bind resolves them. Only bind calls this private constructor,
   * so adding a view means updating the field list, this signature and the bind call together.
   */
  private BluetoothSettingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrameLayout, @NonNull EditText newDeviceName,
      @NonNull TextView inputTypeFormatTextView1, @NonNull TextView newIosPortNameTitle,
      @NonNull EditText newIosPortName, @NonNull TextView inputTypeFormatTextView2,
      @NonNull LinearLayout pairingPermissionLayout,
      @NonNull SwitchMaterial pairingPermissionEnableSwitch,
      @NonNull LinearLayout autoConnectionLayout,
      @NonNull SwitchMaterial autoConnectionEnableSwitch,
      @NonNull LinearLayout diagnosticModeLayout,
      @NonNull SwitchMaterial diagnosticModeEnableSwitch,
      @NonNull MaterialButton bluetoothApplyButton, @NonNull Button maskButton) {
    this.rootView = rootView;
    this.rootFrameLayout = rootFrameLayout;
    this.newDeviceName = newDeviceName;
    this.inputTypeFormatTextView1 = inputTypeFormatTextView1;
    this.newIosPortNameTitle = newIosPortNameTitle;
    this.newIosPortName = newIosPortName;
    this.inputTypeFormatTextView2 = inputTypeFormatTextView2;
    this.pairingPermissionLayout = pairingPermissionLayout;
    this.pairingPermissionEnableSwitch = pairingPermissionEnableSwitch;
    this.autoConnectionLayout = autoConnectionLayout;
    this.autoConnectionEnableSwitch = autoConnectionEnableSwitch;
    this.diagnosticModeLayout = diagnosticModeLayout;
    this.diagnosticModeEnableSwitch = diagnosticModeEnableSwitch;
    this.bluetoothApplyButton = bluetoothApplyButton;
    this.maskButton = maskButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BluetoothSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so parent only supplies layout params. Attaching happens by
    // hand next, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bluetooth_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a FrameLayout therefore throws
      // ClassCastException before id is assigned, and the missing-view path never sees that case.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.newDeviceName;
      // Each lookup casts its result to the expected widget type. A view that exists under the id
      // but has a different class throws ClassCastException instead of breaking out.
      EditText newDeviceName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (newDeviceName == null) {
        break missingId;
      }

      id = R.id.inputTypeFormatTextView1;
      TextView inputTypeFormatTextView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inputTypeFormatTextView1 == null) {
        break missingId;
      }

      id = R.id.newIosPortNameTitle;
      TextView newIosPortNameTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newIosPortNameTitle == null) {
        break missingId;
      }

      id = R.id.newIosPortName;
      EditText newIosPortName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (newIosPortName == null) {
        break missingId;
      }

      id = R.id.inputTypeFormatTextView2;
      TextView inputTypeFormatTextView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inputTypeFormatTextView2 == null) {
        break missingId;
      }

      id = R.id.pairingPermissionLayout;
      LinearLayout pairingPermissionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pairingPermissionLayout == null) {
        break missingId;
      }

      // Each switch is looked up right after its row layout. If a row exists but its switch does
      // not, the message names the switch id, for example
      // <package>:id/pairingPermissionEnableSwitch.
      id = R.id.pairingPermissionEnableSwitch;
      SwitchMaterial pairingPermissionEnableSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (pairingPermissionEnableSwitch == null) {
        break missingId;
      }

      id = R.id.autoConnectionLayout;
      LinearLayout autoConnectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoConnectionLayout == null) {
        break missingId;
      }

      id = R.id.autoConnectionEnableSwitch;
      SwitchMaterial autoConnectionEnableSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (autoConnectionEnableSwitch == null) {
        break missingId;
      }

      id = R.id.diagnosticModeLayout;
      LinearLayout diagnosticModeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (diagnosticModeLayout == null) {
        break missingId;
      }

      id = R.id.diagnosticModeEnableSwitch;
      SwitchMaterial diagnosticModeEnableSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (diagnosticModeEnableSwitch == null) {
        break missingId;
      }

      id = R.id.bluetoothApplyButton;
      MaterialButton bluetoothApplyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothApplyButton == null) {
        break missingId;
      }

      // maskButton is checked last, so the error names it only when all twelve earlier views were
      // found.
      id = R.id.maskButton;
      Button maskButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (maskButton == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object as rootFrameLayout, so getRoot and the
      // public field return the same FrameLayout.
      return new BluetoothSettingBinding((FrameLayout) rootView, rootFrameLayout, newDeviceName,
          inputTypeFormatTextView1, newIosPortNameTitle, newIosPortName, inputTypeFormatTextView2,
          pairingPermissionLayout, pairingPermissionEnableSwitch, autoConnectionLayout,
          autoConnectionEnableSwitch, diagnosticModeLayout, diagnosticModeEnableSwitch,
          bluetoothApplyButton, maskButton);
    }
    // This is reached only through break missingId. At that point id still holds the failing
    // lookup's resource id, so getResourceName reports that view, and the NullPointerException
    // keeps the caller from getting a half-filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
