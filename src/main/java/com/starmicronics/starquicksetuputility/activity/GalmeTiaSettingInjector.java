package com.starmicronics.starquicksetuputility.activity;

/**
 * Called on the component by GalmeTiaSettingActivityBase, at most once per activity.
 */
public interface GalmeTiaSettingInjector {
  void injectGalmeTiaSetting(GalmeTiaSettingActivity galmeTiaSettingActivity);
}
