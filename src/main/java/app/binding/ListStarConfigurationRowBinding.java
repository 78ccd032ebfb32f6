/*
 * View-binding holder for one configuration list row. It inflates
 * R.layout.list_star_configuration_row and resolves four child views by id into public final
 * fields. Both inflate overloads end in bind, which looks up the ids in a fixed order. bind either
 * returns an instance with every field set or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.starmicronics.starquicksetuputility.R;

public final class ListStarConfigurationRowBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout aldeRoCategoryLayout;
    @NonNull
    public final TextView aldeRoCategoryName;
    @NonNull
    public final TextView aldeRoKey;
    @NonNull
    public final TextView aldeRoValue;

    /**
     * Private, so an instance can only come from bind, after every lookup has succeeded.
     */
    private ListStarConfigurationRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aldeRoCategoryLayout,
            @NonNull TextView aldeRoCategoryName, @NonNull TextView aldeRoKey,
            @NonNull TextView aldeRoValue) {
        this.rootView = rootView;
        this.aldeRoCategoryLayout = aldeRoCategoryLayout;
        this.aldeRoCategoryName = aldeRoCategoryName;
        this.aldeRoKey = aldeRoKey;
        this.aldeRoValue = aldeRoValue;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListStarConfigurationRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the row's XML layout params are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListStarConfigurationRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view by hand afterwards. This way
        // the method binds the row root itself rather than the parent, while parent is still used
        // to generate layout params.
        View root = inflater.inflate(R.layout.list_star_configuration_row, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListStarConfigurationRowBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of the labelled block with id still holding the id that
        // failed. The code after the block turns that id into the error message.
        missingId: {
            id = R.id.aldeRoCategoryLayout;
            LinearLayout aldeRoCategoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (aldeRoCategoryLayout == null) {
                break missingId;
            }

            id = R.id.aldeRoCategoryName;
            TextView aldeRoCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (aldeRoCategoryName == null) {
                break missingId;
            }

            id = R.id.aldeRoKey;
            TextView aldeRoKey = ViewBindings.findChildViewById(rootView, id);
            if (aldeRoKey == null) {
                break missingId;
            }

            id = R.id.aldeRoValue;
            TextView aldeRoValue = ViewBindings.findChildViewById(rootView, id);
            if (aldeRoValue == null) {
                break missingId;
            }

            // The cast assumes the row's root view is itself a LinearLayout; any other root type
            // throws ClassCastException here.
            return new ListStarConfigurationRowBinding((LinearLayout) rootView, aldeRoCategoryLayout,
                    aldeRoCategoryName, aldeRoKey, aldeRoValue);
        }
        // Example: if aldeRoKey is absent, the first two lookups succeed and id ends as
        // R.id.aldeRoKey, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
