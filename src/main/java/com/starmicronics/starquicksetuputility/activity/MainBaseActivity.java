/*
 * Redirects injection for this ListMenuActivity subclass to MainInjector. Its constructor
 * registers another context-available listener, and the overridden injectActivity reaches the
 * generated component through a GeneratedComponentManagerHolder cast.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MainBaseActivity extends ListMenuActivity {
  private boolean injected2 = false;

  MainBaseActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  // Replaces the list menu injection so that MainActivity is injected through MainInjector.
  @Override
  protected void injectActivity( ) {
    if (!injected2) {
    // This flag is separate from any superclass flag; any listener calling injectActivity reaches
    // this override, so repeated calls become no-ops.
    injected2 = true;
    ((MainInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this)
    );
    }
  }
}
