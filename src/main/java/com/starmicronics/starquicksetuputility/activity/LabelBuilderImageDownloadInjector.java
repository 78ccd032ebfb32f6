/*
 * Single-method interface that takes a LabelBuilderImageDownloadActivity to inject.
 */
package com.starmicronics.starquicksetuputility.activity;

public interface LabelBuilderImageDownloadInjector {
  void injectLabelBuilderImageDownload(
      LabelBuilderImageDownloadActivity labelBuilderImageDownloadActivity);
}
