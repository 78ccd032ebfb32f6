package com.starmicronics.starquicksetuputility.activity;

/**
 * ObtaBexSettingsBaseActivity casts f() to this before calling inject.
 */
public interface ObtaBexSettingsInjector {
  void inject(ObtaBexSettingsActivity activity);
}
