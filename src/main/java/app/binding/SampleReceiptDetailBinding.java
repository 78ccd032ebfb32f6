/*
 * Binds the sample receipt detail layout's two views by id, without data binding. inflate builds
 * the tree detached, attaches it on request and calls bind. bind finds the language picker and
 * then the data list, and throws with the resource name of the first one missing.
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
 * Holds sample_receipt_detail: the print language picker above the list of sample print data.
 */
public final class SampleReceiptDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker samplePrintLanguagePicker;

  @NonNull
  public final ListView printDataSelectList;

  private SampleReceiptDetailBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker samplePrintLanguagePicker, @NonNull ListView printDataSelectList) {
    this.rootView = rootView;
    this.samplePrintLanguagePicker = samplePrintLanguagePicker;
    this.printDataSelectList = printDataSelectList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleReceiptDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleReceiptDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.sample_receipt_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleReceiptDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Each null lookup breaks out of this block with id naming the absent view.
    missingId: {
      id = R.id.samplePrintLanguagePicker;
      NumberPicker samplePrintLanguagePicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (samplePrintLanguagePicker == null) {
        break missingId;
      }

      id = R.id.printDataSelectList;
      ListView printDataSelectList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (printDataSelectList == null) {
        break missingId;
      }

      // Both views were found; the root is cast to LinearLayout.
      return new SampleReceiptDetailBinding((LinearLayout) rootView, samplePrintLanguagePicker,
          printDataSelectList);
    }
    // For example, a missing picker yields a message ending in the picker's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
