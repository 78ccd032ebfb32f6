/*
 * Binds the registered printer info layout by id for code that fills it, without data binding.
 * inflate builds the tree detached, attaches it to a parent only on request and hands the root to
 * bind. bind finds thirteen required views in order and stops at the first one absent, throwing
 * with its resource name. rootView, kept for getRoot, and rootLayout, a view found below it, are
 * separate fields.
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

/**
 * Holds registered_printer_info: the registered printer card (model image, identifier, model,
 * MAC address and the normal, cleaning and replacing status views) and the two maintenance rows
 * below the border.
 */
public final class RegisteredPrinterInfoBinding {
  /**
   * The view passed to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the rootLayout id beneath the root, so it is a different view from rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView modelImageView;

  @NonNull
  public final TextView identifierTextView;

  @NonNull
  public final TextView detailModelTextView;

  @NonNull
  public final TextView macAddressTextView;

  /**
   * The binding sets no visibility or content on the three status views; callers decide what each
   * one shows.
   */
  @NonNull
  public final LinearLayout normalStatusView;

  @NonNull
  public final LinearLayout cleaningStatusView;

  @NonNull
  public final LinearLayout replacingStatusView;

  /**
   * Typed as plain View because only the view itself is needed, so bind stores it without a cast.
   */
  @NonNull
  public final View maintenanceBorder;

  @NonNull
  public final LinearLayout maintenanceCleaning;

  @NonNull
  public final TextView maintenanceCleaningText;

  @NonNull
  public final LinearLayout maintenanceReplacing;

  @NonNull
  public final TextView maintenanceReplacingText;

  private RegisteredPrinterInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull ImageView modelImageView,
      @NonNull TextView identifierTextView, @NonNull TextView detailModelTextView,
      @NonNull TextView macAddressTextView, @NonNull LinearLayout normalStatusView,
      @NonNull LinearLayout cleaningStatusView, @NonNull LinearLayout replacingStatusView,
      @NonNull View maintenanceBorder, @NonNull LinearLayout maintenanceCleaning,
      @NonNull TextView maintenanceCleaningText, @NonNull LinearLayout maintenanceReplacing,
      @NonNull TextView maintenanceReplacingText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.modelImageView = modelImageView;
    this.identifierTextView = identifierTextView;
    this.detailModelTextView = detailModelTextView;
    this.macAddressTextView = macAddressTextView;
    this.normalStatusView = normalStatusView;
    this.cleaningStatusView = cleaningStatusView;
    this.replacingStatusView = replacingStatusView;
    this.maintenanceBorder = maintenanceBorder;
    this.maintenanceCleaning = maintenanceCleaning;
    this.maintenanceCleaningText = maintenanceCleaningText;
    this.maintenanceReplacing = maintenanceReplacing;
    this.maintenanceReplacingText = maintenanceReplacingText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisteredPrinterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root unattached, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisteredPrinterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and added afterwards; attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.registered_printer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisteredPrinterInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Lookups run in field order, so when several views are absent the exception names the
    // earliest, for example rootLayout before modelImageView.
    missingId: {
      id = R.id.rootLayout;
      LinearLayout rootLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.modelImageView;
      ImageView modelImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (modelImageView == null) {
        break missingId;
      }

      id = R.id.identifierTextView;
      TextView identifierTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (identifierTextView == null) {
        break missingId;
      }

      id = R.id.detailModelTextView;
      TextView detailModelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailModelTextView == null) {
        break missingId;
      }

      id = R.id.macAddressTextView;
      TextView macAddressTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (macAddressTextView == null) {
        break missingId;
      }

      id = R.id.normalStatusView;
      LinearLayout normalStatusView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (normalStatusView == null) {
        break missingId;
      }

      id = R.id.cleaningStatusView;
      LinearLayout cleaningStatusView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cleaningStatusView == null) {
        break missingId;
      }

      id = R.id.replacingStatusView;
      LinearLayout replacingStatusView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (replacingStatusView == null) {
        break missingId;
      }

      id = R.id.maintenanceBorder;
      // The only lookup with no cast, matching the View field type.
      View maintenanceBorder = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceBorder == null) {
        break missingId;
      }

      id = R.id.maintenanceCleaning;
      LinearLayout maintenanceCleaning = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (maintenanceCleaning == null) {
        break missingId;
      }

      id = R.id.maintenanceCleaningText;
      TextView maintenanceCleaningText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maintenanceCleaningText == null) {
        break missingId;
      }

      id = R.id.maintenanceReplacing;
      LinearLayout maintenanceReplacing = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (maintenanceReplacing == null) {
        break missingId;
      }

      id = R.id.maintenanceReplacingText;
      TextView maintenanceReplacingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maintenanceReplacingText == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root is cast to LinearLayout, and any
      // other root type throws a ClassCastException.
      return new RegisteredPrinterInfoBinding((LinearLayout) rootView, rootLayout, modelImageView,
          identifierTextView, detailModelTextView, macAddressTextView, normalStatusView,
          cleaningStatusView, replacingStatusView, maintenanceBorder, maintenanceCleaning,
          maintenanceCleaningText, maintenanceReplacing, maintenanceReplacingText);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
