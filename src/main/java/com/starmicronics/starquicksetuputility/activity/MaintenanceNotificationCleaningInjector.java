package com.starmicronics.starquicksetuputility.activity;

/**
 * MaintenanceNotificationCleaningBaseActivity casts f() to this type before injecting its
 * activity.
 */
public interface MaintenanceNotificationCleaningInjector {
  void inject(MaintenanceNotificationCleaningActivity activity);
}
