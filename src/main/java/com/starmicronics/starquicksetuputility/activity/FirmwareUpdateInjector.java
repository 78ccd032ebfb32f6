package com.starmicronics.starquicksetuputility.activity;

/**
 * FirmwareUpdateBaseActivity casts f() to this; any other implementation throws
 * ClassCastException.
 */
public interface FirmwareUpdateInjector {
  void inject(FirmwareUpdateActivity activity);
}
