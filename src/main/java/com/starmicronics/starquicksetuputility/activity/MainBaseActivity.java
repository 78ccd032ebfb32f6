package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;

public abstract class MainBaseActivity extends ListMenuActivity {
  /**
   * The parent's flag is private, so this separate flag guards the override.
   */
  private boolean injected2 = false;

  MainBaseActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    G(new c.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  // Replaces the list menu injection so that MainActivity is injected through MainInjector.
  @Override
  protected void injectActivity( ) {
    // Every callback that reaches injectActivity lands here, and this check keeps injection to one
    // call.
    if (!injected2) {
    injected2 = true;
    ((MainInjector) ((a8.c_2) a8.e_2.a(this)).f()).inject((MainActivity) a8.e_2.a(this)
    );
    }
  }
}
