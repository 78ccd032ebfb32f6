package com.starmicronics.starquicksetuputility.activity;

/**
 * ObtaBexSettingsBaseActivity casts generatedComponent() to this before calling inject.
 */
public interface ObtaBexSettingsInjector {
  void inject(ObtaBexSettingsActivity activity);
}
