/*
 * Declares one inject method that accepts only a QrCodeSettingActivity.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface QrCodeSettingInjector {
  void inject(QrCodeSettingActivity activity);
}
