/*
 * Declares an inject method whose only parameter is a SpoolJobActivity.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface SpoolJobInjector {
  void inject(SpoolJobActivity activity);
}
