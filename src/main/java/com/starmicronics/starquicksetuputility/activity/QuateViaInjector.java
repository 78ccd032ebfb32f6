package com.starmicronics.starquicksetuputility.activity;

/**
 * QuateViaBaseActivity casts generatedComponent() to this type before injecting.
 */
public interface QuateViaInjector {
  void inject(QuateViaActivity activity);
}
