/*
 * View binding for the fragment_msw_function layout. bind finds a ListView and a NumberPicker by
 * id and stores them with the LinearLayout root, and inflate creates the layout and then calls
 * bind. A missing view aborts with an exception that names its id.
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
 * View binding for {@code R.layout.fragment_msw_function}.
 */
public final class FragmentMswFunctionBinding {
  @NonNull
  private final LinearLayout rootLayout_;
  
  @NonNull
  public final ListView functionListView;
  
  /**
   * Not a child lookup: bind fills this with the root LinearLayout, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout container;
  
  @NonNull
  public final NumberPicker functionPicker;
  
  private FragmentMswFunctionBinding(@NonNull LinearLayout rootLayout_,
      @NonNull ListView functionListView, @NonNull LinearLayout container,
      @NonNull NumberPicker functionPicker) {
    this.rootLayout_ = rootLayout_;
    this.functionListView = functionListView;
    this.container = container;
    this.functionPicker = functionPicker;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout_;
  }

  @NonNull
  public static FragmentMswFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the result is the LinearLayout root that bind casts.
    @NonNull
    View root = inflater.inflate(R.layout.fragment_msw_function, parent, false);
    // parent must be non-null when this is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMswFunctionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id in "id".
    int id;
    missingId: {
      id = R.id.FunctionListView;
      ListView functionListView = ViewBindings.findChildViewById(rootView, id);
      if (functionListView == null) {
        break missingId;
      }

      // The cast sits between the two lookups. If FunctionListView is missing, the missing-view
      // error wins; a wrong root type is reported only after that view was found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.mswFunctionPicker;
      NumberPicker functionPicker = ViewBindings.findChildViewById(rootView, id);
      if (functionPicker == null) {
        break missingId;
      }

      // rootView goes in twice, once as the root and once as container.
      return new FragmentMswFunctionBinding((LinearLayout) rootView, functionListView, container,
          functionPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
