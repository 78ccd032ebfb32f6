/*
 * A single inject operation, typed to take only a SelectMediaTypeActivity.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface SelectMediaTypeInjector {
  void inject(SelectMediaTypeActivity activity);
}
