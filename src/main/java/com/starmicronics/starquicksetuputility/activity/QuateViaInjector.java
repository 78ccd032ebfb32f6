package com.starmicronics.starquicksetuputility.activity;

/**
 * QuateViaBaseActivity casts f() to this type before injecting.
 */
public interface QuateViaInjector {
  void inject(QuateViaActivity activity);
}
