package com.starmicronics.starquicksetuputility.activity;

/**
 * DorviVikBaseActivity casts the result of generatedComponent() to this type before injecting.
 */
public interface DorviVikInjector {
  void inject(DorviVikActivity activity);
}
