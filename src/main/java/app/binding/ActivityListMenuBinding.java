/*
 * Inflates or wraps the activity_list_menu layout and looks up its three required child views
 * once, so callers reach them through final fields instead of searching again. Both inflate
 * overloads end in bind, which either returns a fully filled binding or throws an exception naming
 * the first view it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

/**
 * Holds activity_list_menu: the container of the registered printer fragment, the menu list and
 * the system name shown below it.
 */
public final class ActivityListMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView systemNameText;

  private ActivityListMenuBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ListView listView, @NonNull TextView systemNameText) {
    this.rootView = rootView;
    this.container = container;
    this.listView = listView;
    this.systemNameText = systemNameText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done by
    // hand just below, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_list_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Lookups run in field order and stop at the first null. If container is found but listView is
    // absent, the message names listView, as in "Missing required view with ID:
    // <package>:id/listView".
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.systemNameText;
      TextView systemNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (systemNameText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException rather than with the
      // missing-view error.
      return new ActivityListMenuBinding((LinearLayout) rootView, container, listView,
          systemNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
