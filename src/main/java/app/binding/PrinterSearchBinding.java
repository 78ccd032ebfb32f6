/*
 * Binds the printer search layout's four views by id, without data binding. inflate builds the
 * tree detached, adds it to the parent only when asked, then calls bind. bind checks the title,
 * progress bar, interface text and list in that order and throws for the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

/**
 * Holds printer_search: the search state title, its progress bar, the searched interfaces and
 * the list of printers found.
 */
public final class PrinterSearchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView searchInterfaceTextView;

  @NonNull
  public final ListView listView;

  private PrinterSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView,
      @NonNull ProgressBar progressBar, @NonNull TextView searchInterfaceTextView,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.progressBar = progressBar;
    this.searchInterfaceTextView = searchInterfaceTextView;
    this.listView = listView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing is attached, and the root's layout params from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, because the tree is always added
    // after inflation.
    View root = inflater.inflate(R.layout.printer_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // A failed lookup leaves its id in id and jumps past the return to the error path.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchInterfaceTextView;
      TextView searchInterfaceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchInterfaceTextView == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new PrinterSearchBinding((LinearLayout) rootView, titleTextView, progressBar,
          searchInterfaceTextView, listView);
    }
    // getResourceName gives the readable name of the failed id, which goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
