/*
 * Holds typed references to the views of the fragment_cloudprnt_setting layout, so callers read
 * fields instead of searching the view tree. Callers either call inflate, which inflates the
 * layout and hands the new root to bind, or call bind directly on a root view inflated elsewhere.
 * bind looks up every child view by id in a fixed order and builds the object only when all
 * thirty-one are found. The first absent view is reported by its resource name in a
 * NullPointerException. The fields are final, and the root view must be a FrameLayout because bind
 * casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.fragment.common.ExtendEditText;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends in bind.
 */
public final class CloudPrntSettingBinding {
  /**
   * The root itself, not a looked-up child: bind casts the view it is given, so this is the same
   * object the caller passed in or inflate created.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * barrier1 and barrier2 take no user input but are still required, so removing either id from
   * the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final SwitchMaterial changeUserPassSwitch;

  @NonNull
  public final Spinner cipherSuites12Spinner;

  @NonNull
  public final TextView cipherSuites12TextView;

  @NonNull
  public final SwitchMaterial cloudPRNTServiceSwitch;

  @NonNull
  public final MaterialButton cloudPRNTSettingsApplyButton;

  @NonNull
  public final ConstraintLayout cloudPRNTSettingsConstraintLayout;

  @NonNull
  public final MaterialButton cloudPRNTSettingsInitializeButton;

  @NonNull
  public final ConstraintLayout cloudPRNTUserPassConstraintLayout;

  /**
   * Typed ExtendEditText, as the cast in bind requires; a plain TextView under this id would fail
   * with ClassCastException.
   */
  @NonNull
  public final ExtendEditText customCaTextView;

  @NonNull
  public final ExtendEditText customNtpServerEditText;

  @NonNull
  public final MaterialButton fileBrowseButton;

  @NonNull
  public final LinearLayout httpResponseTimeoutLayout;

  @NonNull
  public final Spinner httpResponseTimeoutSpinner;

  @NonNull
  public final TextView httpResponseTimeoutTextView;

  @NonNull
  public final Spinner httpsTrustLevelSpinner;

  @NonNull
  public final SwitchMaterial httpsTrustLevelSwitch;

  @NonNull
  public final Spinner ntpServerSpinner;

  @NonNull
  public final TextView ntpServerTextView;

  /**
   * passwordEditText and userNameEditText are plain EditText, while the polling time, server URL,
   * NTP server and customCa fields are ExtendEditText; the layout's view classes must match these
   * types.
   */
  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordTextView;

  @NonNull
  public final ExtendEditText pollingTimeEditText;

  @NonNull
  public final TextView pollingTimeTextView;

  @NonNull
  public final ExtendEditText serverUrlEditText;

  @NonNull
  public final TextView serverUrlTextView;

  @NonNull
  public final LinearLayout tls12CipherSuitesLayout;

  @NonNull
  public final SwitchMaterial tls13Switch;

  @NonNull
  public final EditText userNameEditText;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userPassInfoTextView;

  /**
   * Only assigns. bind has already checked every argument for null, and bind is the only caller.
   */
  private CloudPrntSettingBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull SwitchMaterial changeUserPassSwitch,
      @NonNull Spinner cipherSuites12Spinner, @NonNull TextView cipherSuites12TextView,
      @NonNull SwitchMaterial cloudPRNTServiceSwitch,
      @NonNull MaterialButton cloudPRNTSettingsApplyButton,
      @NonNull ConstraintLayout cloudPRNTSettingsConstraintLayout,
      @NonNull MaterialButton cloudPRNTSettingsInitializeButton,
      @NonNull ConstraintLayout cloudPRNTUserPassConstraintLayout,
      @NonNull ExtendEditText customCaTextView, @NonNull ExtendEditText customNtpServerEditText,
      @NonNull MaterialButton fileBrowseButton, @NonNull LinearLayout httpResponseTimeoutLayout,
      @NonNull Spinner httpResponseTimeoutSpinner, @NonNull TextView httpResponseTimeoutTextView,
      @NonNull Spinner httpsTrustLevelSpinner, @NonNull SwitchMaterial httpsTrustLevelSwitch,
      @NonNull Spinner ntpServerSpinner, @NonNull TextView ntpServerTextView,
      @NonNull EditText passwordEditText, @NonNull TextView passwordTextView,
      @NonNull ExtendEditText pollingTimeEditText, @NonNull TextView pollingTimeTextView,
      @NonNull ExtendEditText serverUrlEditText, @NonNull TextView serverUrlTextView,
      @NonNull LinearLayout tls12CipherSuitesLayout, @NonNull SwitchMaterial tls13Switch,
      @NonNull EditText userNameEditText, @NonNull TextView userNameTextView,
      @NonNull TextView userPassInfoTextView) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.changeUserPassSwitch = changeUserPassSwitch;
    this.cipherSuites12Spinner = cipherSuites12Spinner;
    this.cipherSuites12TextView = cipherSuites12TextView;
    this.cloudPRNTServiceSwitch = cloudPRNTServiceSwitch;
    this.cloudPRNTSettingsApplyButton = cloudPRNTSettingsApplyButton;
    this.cloudPRNTSettingsConstraintLayout = cloudPRNTSettingsConstraintLayout;
    this.cloudPRNTSettingsInitializeButton = cloudPRNTSettingsInitializeButton;
    this.cloudPRNTUserPassConstraintLayout = cloudPRNTUserPassConstraintLayout;
    this.customCaTextView = customCaTextView;
    this.customNtpServerEditText = customNtpServerEditText;
    this.fileBrowseButton = fileBrowseButton;
    this.httpResponseTimeoutLayout = httpResponseTimeoutLayout;
    this.httpResponseTimeoutSpinner = httpResponseTimeoutSpinner;
    this.httpResponseTimeoutTextView = httpResponseTimeoutTextView;
    this.httpsTrustLevelSpinner = httpsTrustLevelSpinner;
    this.httpsTrustLevelSwitch = httpsTrustLevelSwitch;
    this.ntpServerSpinner = ntpServerSpinner;
    this.ntpServerTextView = ntpServerTextView;
    this.passwordEditText = passwordEditText;
    this.passwordTextView = passwordTextView;
    this.pollingTimeEditText = pollingTimeEditText;
    this.pollingTimeTextView = pollingTimeTextView;
    this.serverUrlEditText = serverUrlEditText;
    this.serverUrlTextView = serverUrlTextView;
    this.tls12CipherSuitesLayout = tls12CipherSuitesLayout;
    this.tls13Switch = tls13Switch;
    this.userNameEditText = userNameEditText;
    this.userNameTextView = userNameTextView;
    this.userPassInfoTextView = userPassInfoTextView;
  }

  /**
   * Returns the FrameLayout given to bind; when inflate was called with attachToParent false, the
   * caller must attach it to a container.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudPrntSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without attaching. Attaching happens on the next lines, so bind always receives the layout's
    // own root rather than parent.
    View root = inflater.inflate(R.layout.fragment_cloudprnt_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A failed lookup in bind surfaces here as a NullPointerException, after the view may already
    // have been added to parent.
    return bind(root);
  }

  @NonNull
  public static CloudPrntSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The labeled block works as a jump: each failed lookup breaks out to the error path below,
    // and only a run where all thirty-one lookups succeed reaches the return inside it.
    missingId: {
      // Lookups run sorted by field name, so when several views are missing only the first in that
      // order is named. For example, if tls13Switch and userNameEditText are both absent, the
      // message names tls13Switch.
      id = R.id.barrier1;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // view there has this id.
      Barrier barrier1 = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.changeUserPassSwitch;
      SwitchMaterial changeUserPassSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (changeUserPassSwitch == null) {
        break missingId;
      }

      id = R.id.cipherSuites12Spinner;
      Spinner cipherSuites12Spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (cipherSuites12Spinner == null) {
        break missingId;
      }

      id = R.id.cipherSuites12TextView;
      TextView cipherSuites12TextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cipherSuites12TextView == null) {
        break missingId;
      }

      id = R.id.cloudPRNTServiceSwitch;
      SwitchMaterial cloudPRNTServiceSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (cloudPRNTServiceSwitch == null) {
        break missingId;
      }

      id = R.id.cloudPRNTSettingsApplyButton;
      MaterialButton cloudPRNTSettingsApplyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cloudPRNTSettingsApplyButton == null) {
        break missingId;
      }

      id = R.id.cloudPRNTSettingsConstraintLayout;
      ConstraintLayout cloudPRNTSettingsConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cloudPRNTSettingsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.cloudPRNTSettingsInitializeButton;
      MaterialButton cloudPRNTSettingsInitializeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cloudPRNTSettingsInitializeButton == null) {
        break missingId;
      }

      id = R.id.cloudPRNTUserPassConstraintLayout;
      ConstraintLayout cloudPRNTUserPassConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cloudPRNTUserPassConstraintLayout == null) {
        break missingId;
      }

      id = R.id.customCaTextView;
      ExtendEditText customCaTextView = (ExtendEditText) ViewBindings.findChildViewById(rootView, id);
      if (customCaTextView == null) {
        break missingId;
      }

      id = R.id.customNtpServerEditText;
      ExtendEditText customNtpServerEditText = (ExtendEditText) ViewBindings.findChildViewById(rootView, id);
      if (customNtpServerEditText == null) {
        break missingId;
      }

      id = R.id.fileBrowseButton;
      MaterialButton fileBrowseButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (fileBrowseButton == null) {
        break missingId;
      }

      id = R.id.httpResponseTimeoutLayout;
      // httpResponseTimeoutLayout and tls12CipherSuitesLayout are container LinearLayouts. They
      // are required in addition to the spinners and labels that have their own ids.
      LinearLayout httpResponseTimeoutLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (httpResponseTimeoutLayout == null) {
        break missingId;
      }

      id = R.id.httpResponseTimeoutSpinner;
      Spinner httpResponseTimeoutSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (httpResponseTimeoutSpinner == null) {
        break missingId;
      }

      id = R.id.httpResponseTimeoutTextView;
      TextView httpResponseTimeoutTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (httpResponseTimeoutTextView == null) {
        break missingId;
      }

      id = R.id.httpsTrustLevelSpinner;
      Spinner httpsTrustLevelSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (httpsTrustLevelSpinner == null) {
        break missingId;
      }

      id = R.id.httpsTrustLevelSwitch;
      SwitchMaterial httpsTrustLevelSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (httpsTrustLevelSwitch == null) {
        break missingId;
      }

      id = R.id.ntpServerSpinner;
      Spinner ntpServerSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (ntpServerSpinner == null) {
        break missingId;
      }

      id = R.id.ntpServerTextView;
      TextView ntpServerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ntpServerTextView == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      TextView passwordTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.pollingTimeEditText;
      ExtendEditText pollingTimeEditText = (ExtendEditText) ViewBindings.findChildViewById(rootView, id);
      if (pollingTimeEditText == null) {
        break missingId;
      }

      id = R.id.pollingTimeTextView;
      TextView pollingTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pollingTimeTextView == null) {
        break missingId;
      }

      id = R.id.serverUrlEditText;
      ExtendEditText serverUrlEditText = (ExtendEditText) ViewBindings.findChildViewById(rootView, id);
      if (serverUrlEditText == null) {
        break missingId;
      }

      id = R.id.serverUrlTextView;
      TextView serverUrlTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serverUrlTextView == null) {
        break missingId;
      }

      id = R.id.tls12CipherSuitesLayout;
      LinearLayout tls12CipherSuitesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tls12CipherSuitesLayout == null) {
        break missingId;
      }

      id = R.id.tls13Switch;
      SwitchMaterial tls13Switch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (tls13Switch == null) {
        break missingId;
      }

      id = R.id.userNameEditText;
      EditText userNameEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.userPassInfoTextView;
      TextView userPassInfoTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userPassInfoTextView == null) {
        break missingId;
      }

      // The (FrameLayout) cast throws ClassCastException when the layout's root is another type.
      // It runs only after all child lookups have succeeded.
      return new CloudPrntSettingBinding((FrameLayout) rootView, barrier1, barrier2,
          changeUserPassSwitch, cipherSuites12Spinner, cipherSuites12TextView, cloudPRNTServiceSwitch,
          cloudPRNTSettingsApplyButton, cloudPRNTSettingsConstraintLayout,
          cloudPRNTSettingsInitializeButton, cloudPRNTUserPassConstraintLayout, customCaTextView,
          customNtpServerEditText, fileBrowseButton, httpResponseTimeoutLayout,
          httpResponseTimeoutSpinner, httpResponseTimeoutTextView, httpsTrustLevelSpinner,
          httpsTrustLevelSwitch, ntpServerSpinner, ntpServerTextView, passwordEditText,
          passwordTextView, pollingTimeEditText, pollingTimeTextView, serverUrlEditText,
          serverUrlTextView, tls12CipherSuitesLayout, tls13Switch, userNameEditText,
          userNameTextView, userPassInfoTextView);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // gives the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers do not declare it, and inflate passes it on
    // unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
