/*
 * Inflates or wraps bcr_setting_detail and resolves its list view and number picker, failing fast
 * when either is absent from the layout. Both inflate overloads funnel into bind, so the same
 * checks apply whether the view is freshly inflated or already exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

/**
 * Holds bcr_setting_detail: the list of barcode reader settings and the picker for the selected one.
 */
public final class BcrSettingDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView bcrSettingListView;

  @NonNull
  public final NumberPicker bcrSettingPicker;

  private BcrSettingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ListView bcrSettingListView, @NonNull NumberPicker bcrSettingPicker) {
    this.rootView = rootView;
    this.bcrSettingListView = bcrSettingListView;
    this.bcrSettingPicker = bcrSettingPicker;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BcrSettingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BcrSettingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. A true attachToParent
    // then adds the root manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bcr_setting_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BcrSettingDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The list is checked before the picker, so when both are missing only bcrSettingListView
    // appears in the thrown message.
    missingId: {
      id = R.id.bcrSettingListView;
      ListView bcrSettingListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (bcrSettingListView == null) {
        break missingId;
      }

      id = R.id.bcrSettingPicker;
      NumberPicker bcrSettingPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (bcrSettingPicker == null) {
        break missingId;
      }

      return new BcrSettingDetailBinding((LinearLayout) rootView, bcrSettingListView,
          bcrSettingPicker);
    }
    // getResourceName yields the package:type/entry form, such as <package>:id/bcrSettingPicker
    // when the picker is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
