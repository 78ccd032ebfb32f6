/*
 * Interface StarConfigurationListActivityBase casts its component to for injection.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface StarConfigurationListInjector {
  void injectStarConfigurationList(StarConfigurationListActivity starConfigurationListActivity);
}
