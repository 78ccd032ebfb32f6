package com.starmicronics.starquicksetuputility.activity;

/**
 * LogoBaseActivity casts f() to this; the argument must be a LogoActivity.
 */
public interface LogoInjector {
  void inject(LogoActivity activity);
}
