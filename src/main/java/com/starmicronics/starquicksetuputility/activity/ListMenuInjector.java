package com.starmicronics.starquicksetuputility.activity;

/**
 * ListMenuBaseActivity casts generatedComponent() to this type; called at most once per instance.
 */
public interface ListMenuInjector {
  void inject(ListMenuActivity activity);
}
