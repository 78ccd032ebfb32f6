/*
 * Binds one row of the configuration value list: a LinearLayout root holding a check image, a
 * value text and a separator view. inflate() builds the row, and bind() looks up the three
 * children in order: image, then text, then separator. bind() returns a binding only when all
 * three are found and otherwise throws, naming the first one missing.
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

import com.starmicronics.starquicksetuputility.R;

public final class ListStarConfigurationValueRowBinding {

    // root view
    @NonNull
    private final LinearLayout rootView;

    // widgets
    @NonNull
    public final TextView valueText;
    @NonNull
    public final ImageView currentValueImage;
    @NonNull
    public final View topSeparator;

    // constructor
    private ListStarConfigurationValueRowBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView currentValueImage, @NonNull final TextView valueText, @NonNull final View topSeparator) {

        this.rootView = rootView;
        this.currentValueImage = currentValueImage;
        this.valueText = valueText;
        this.topSeparator = topSeparator;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static ListStarConfigurationValueRowBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build layout parameters for the root, and
        // the row is left unattached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListStarConfigurationValueRowBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates unattached so the returned view is the row root that bind() expects;
        // attachToParent true then requires a non-null parent for addView.
        final View root = inflater.inflate(R.layout.list_star_configuration_value_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListStarConfigurationValueRowBinding bind(@NonNull final View rootView) {
        int id;
        // id tracks the lookup in progress, and each failed check breaks out with id left on the
        // missing view. For example, a row lacking topSeparator throws naming topSeparator after
        // the image and text were found.
        missingId:
        {
            id = R.id.aldeRoCurrentValue;
            final ImageView currentValueImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (currentValueImage != null) {
                id = R.id.aldeRoValue;
                final TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (valueText != null) {
                    id = R.id.topSeparator;
                    final View topSeparator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (topSeparator != null) {
                        // The cast requires the root to be a LinearLayout; any other root type
                        // throws ClassCastException here.
                        return new ListStarConfigurationValueRowBinding((LinearLayout) rootView, currentValueImage, valueText, topSeparator);
                    }
                    break missingId;
                }
                break missingId;
            }

        }

        // getResourceName turns the numeric id into its resource name for the error message.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
