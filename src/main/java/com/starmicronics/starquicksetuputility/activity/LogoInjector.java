package com.starmicronics.starquicksetuputility.activity;

/**
 * LogoBaseActivity casts generatedComponent() to this; the argument must be a LogoActivity.
 */
public interface LogoInjector {
  void inject(LogoActivity activity);
}
