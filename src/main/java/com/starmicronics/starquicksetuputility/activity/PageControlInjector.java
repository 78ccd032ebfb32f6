package com.starmicronics.starquicksetuputility.activity;

/**
 * PageControlBaseActivity casts generatedComponent() to this; the argument must be a PageControlActivity.
 */
public interface PageControlInjector {
  void inject(PageControlActivity activity);
}
