/*
 * Declares the data-binding class for the maintenance-notification layout: a button, a check box,
 * an image, a description text and a MaintenanceNotificationViewModel slot. inflate resolves
 * fragment_maintenance_notification through inflateInternal, using DataBindingUtil's default
 * component unless one is passed. MaintenanceNotificationBindingImpl supplies the concrete
 * behavior: a click handler for the button and two-way binding of the check box.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel;

public abstract class FragmentMaintenanceNotificationBinding extends ViewDataBinding {

    // variables
    @Nullable
    protected MaintenanceNotificationViewModel viewModel;

    // widgets
    @NonNull
    public final MaterialButton maintenanceButton;
    @NonNull
    public final MaterialCheckBox maintenanceCheckBox;
    @NonNull
    public final ImageView notificationImage;
    @NonNull
    public final TextView descriptionText;

    /**
     * descriptionText comes before notificationImage here, the reverse of the field order;
     * MaintenanceNotificationBindingImpl passes bindings[4] and then bindings[3] to match.
     */
    protected FragmentMaintenanceNotificationBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int localFieldCount, @NonNull final MaterialButton maintenanceButton, @NonNull final MaterialCheckBox maintenanceCheckBox, @NonNull final TextView descriptionText, @NonNull final ImageView notificationImage) {
        super(bindingComponent, root, localFieldCount);

        this.maintenanceButton = maintenanceButton;
        this.maintenanceCheckBox = maintenanceCheckBox;
        this.descriptionText = descriptionText;
        this.notificationImage = notificationImage;
    }

    public static FragmentMaintenanceNotificationBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Supplies the default component to the four-argument overload.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMaintenanceNotificationBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object bindingComponent) {
        return (FragmentMaintenanceNotificationBinding) inflateInternal(inflater, R.layout.fragment_maintenance_notification, parent, attachToParent, bindingComponent);
    }

    /**
     * The subclass stores the model and sets a dirty bit so the check box is re-read on the next
     * binding pass.
     */
    public abstract void setViewModel(@Nullable MaintenanceNotificationViewModel viewModel);

}
