/*
 * Binds the sensor-sensitivity layout to typed fields. The layout is a LinearLayout root holding
 * an image and a message text. inflate() builds the view tree and passes it to bind(), which looks
 * up both children by id. bind() either returns a binding that holds them or throws, naming the
 * first id it could not find.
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

public final class FragmentLabelAdjustSensorSensitivityBinding {

    // root view
    @NonNull
    private final LinearLayout rootView;

    // widgets
    @NonNull
    public final ImageView sensitivityImage;
    @NonNull
    public final TextView sensitivityMessage;

    // constructor
    private FragmentLabelAdjustSensorSensitivityBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView sensitivityImage, @NonNull final TextView sensitivityMessage) {

        this.rootView = rootView;
        this.sensitivityImage = sensitivityImage;
        this.sensitivityMessage = sensitivityMessage;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLabelAdjustSensorSensitivityBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the layout's own root, which
        // bind() casts to LinearLayout. Attaching is then done by hand, so a true attachToParent
        // needs a non-null parent for addView.
        final View root = inflater.inflate(R.layout.fragment_label_adjust_sensor_sensitivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLabelAdjustSensorSensitivityBinding bind(@NonNull final View rootView) {
        int id;
        // id always holds the id looked up most recently, so a failed check leaves it on the
        // missing view. For example, a missing message view reports
        // label_adjust_sensor_sensitivity_message, while a missing image stops before the message
        // is checked.
        missingId:
        {
            id = R.id.label_adjust_sensor_sensitivity_image;
            final ImageView sensitivityImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (sensitivityImage != null) {
                id = R.id.label_adjust_sensor_sensitivity_message;
                final TextView sensitivityMessage = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (sensitivityMessage != null) {
                    return new FragmentLabelAdjustSensorSensitivityBinding((LinearLayout) rootView, sensitivityImage, sensitivityMessage);
                }
                break missingId;
            }

        }

        // Reached when either lookup returns null; the message names the resource of the id that
        // failed.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
