/*
 * Stores the viewModel argument in the fragment's getMaintenanceNotificationUseCase field,
 * replacing any earlier value, null included.
 */
package app.adapter;

import com.starmicronics.starquicksetuputility.fragment.RegisteredPrinterInfoFragment;

import app.printer.GetMaintenanceNotificationUseCase;

public final class DiscoveryFragmentInjectHelper {
    public static void injectViewModel(RegisteredPrinterInfoFragment fragment, GetMaintenanceNotificationUseCase viewModel) {
        fragment.getMaintenanceNotificationUseCase = viewModel;
    }
}
