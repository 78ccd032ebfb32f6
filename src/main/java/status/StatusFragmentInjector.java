package status;

import app.maintenance.ui.MaintenanceNotificationCleaningFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface StatusFragmentInjector {
    void injectMaintenanceNotificationCleaningFragment(MaintenanceNotificationCleaningFragment fragment);
}
