package com.starmicronics.starquicksetuputility.activity;

/**
 * MaintenanceNotificationReplacingBaseActivity casts generatedComponent() to this; it takes only
 * MaintenanceNotificationReplacingActivity.
 */
public interface MaintenanceNotificationReplacingInjector {
  void inject(MaintenanceNotificationReplacingActivity activity);
}
