package com.starmicronics.starquicksetuputility.activity;

/**
 * ListMenuBaseActivity casts f() to this type; called at most once per instance.
 */
public interface ListMenuInjector {
  void inject(ListMenuActivity activity);
}
