/*
 * Interface UsbSettingActivityBase casts its component to for injection.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface UsbSettingInjector {
  void injectUsbSetting(UsbSettingActivity usbSettingActivity);
}
