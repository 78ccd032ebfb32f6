package com.starmicronics.starquicksetuputility.activity;

/**
 * PrinterSearchBaseActivity casts generatedComponent() to this; any other type throws ClassCastException.
 */
public interface PrinterSearchInjector {
  void inject(PrinterSearchActivity activity);
}
