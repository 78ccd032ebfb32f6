package com.starmicronics.starquicksetuputility.activity;

/**
 * MaintenanceNotificationCleaningBaseActivity casts generatedComponent() to this type before injecting its
 * activity.
 */
public interface MaintenanceNotificationCleaningInjector {
  void inject(MaintenanceNotificationCleaningActivity activity);
}
