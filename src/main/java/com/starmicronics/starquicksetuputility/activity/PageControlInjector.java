package com.starmicronics.starquicksetuputility.activity;

/**
 * PageControlBaseActivity casts f() to this; the argument must be a PageControlActivity.
 */
public interface PageControlInjector {
  void inject(PageControlActivity activity);
}
