/*
 * MainBaseActivity casts its generated component to this to inject MainActivity.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface MainInjector {
  void inject(MainActivity activity);
}
