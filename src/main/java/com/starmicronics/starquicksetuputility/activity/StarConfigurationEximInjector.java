/*
 * One inject method, accepting a StarConfigurationEximActivity as its sole argument.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface StarConfigurationEximInjector {
  void inject(StarConfigurationEximActivity activity);
}
