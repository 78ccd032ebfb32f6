package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * This keeps one lazily created x7.a_2 per instance and injects once through
 * ObtaBexSettingsInjector.
 */
public abstract class ObtaBexSettingsBaseActivity extends BaseActivity implements a8.c_2 {
  private final Object componentLock = new Object();

  /**
   * The field is volatile; the unlocked read in getComponentManager depends on it.
   */
  private volatile x7.a_2 componentManager;

  private boolean injected = false;

  private x7.g_2 lifecycleDelegate;

  /**
   * Registered in the constructor, ahead of onCreate.
   */
  ObtaBexSettingsBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // This runs only for an a8.b_2 Application; otherwise the delegate remains null.
    if (getApplication() instanceof a8.b_2) {
      lifecycleDelegate = getComponentManager().b();
      if (lifecycleDelegate.b()) {
        lifecycleDelegate.c(p());
      }
    }
  }

  private void registerInjectCallback() {
    G(new c.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  protected void injectActivity( ) {
    // The flag prevents a second injection if the callback fires again.
    if (!injected) {
    injected = true;
    ((ObtaBexSettingsInjector) f()).inject((ObtaBexSettingsActivity) a8.e_2.a(this));
    }
  }

  @Override
  public final Object f() {
    return getComponentManager().f();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return w7.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    attachDelegate();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (lifecycleDelegate != null) {
      lifecycleDelegate.a();
    }
  }

  public final x7.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected x7.a_2 createComponentManager() {
    return new x7.a_2(this);
  }
}
