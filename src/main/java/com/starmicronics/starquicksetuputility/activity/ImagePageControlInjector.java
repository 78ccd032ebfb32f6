/*
 * Single-method interface that takes an ImagePageControlActivity to inject.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface ImagePageControlInjector {
  void injectImagePageControl(ImagePageControlActivity imagePageControlActivity);
}
