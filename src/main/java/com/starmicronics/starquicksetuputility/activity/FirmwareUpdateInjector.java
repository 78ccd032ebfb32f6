package com.starmicronics.starquicksetuputility.activity;

/**
 * FirmwareUpdateBaseActivity casts generatedComponent() to this; any other implementation throws
 * ClassCastException.
 */
public interface FirmwareUpdateInjector {
  void inject(FirmwareUpdateActivity activity);
}
