/*
 * Interface SteadyLanSettingActivityBase casts its component to for injection.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface SteadyLanSettingInjector {
  void injectSteadyLanSetting(SteadyLanSettingActivity steadyLanSettingActivity);
}
