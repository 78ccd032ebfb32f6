package com.starmicronics.starquicksetuputility.activity;

/**
 * MaintenanceNotificationReplacingBaseActivity casts f() to this; it takes only
 * MaintenanceNotificationReplacingActivity.
 */
public interface MaintenanceNotificationReplacingInjector {
  void inject(MaintenanceNotificationReplacingActivity activity);
}
