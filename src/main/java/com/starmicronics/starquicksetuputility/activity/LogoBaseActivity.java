package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * This activity lazily creates one component manager and injects itself only once.
 */
public abstract class LogoBaseActivity extends BaseActivity implements a8.c_2 {
  private final Object componentLock = new Object();

  /**
   * The field is volatile because the first null check runs without holding the lock.
   */
  private volatile x7.a_2 componentManager;

  private boolean injected = false;

  private x7.g_2 lifecycleDelegate;

  /**
   * The callback is registered during construction, before onCreate.
   */
  LogoBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // This is skipped for Applications that are not a8.b_2, leaving lifecycleDelegate null.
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
    // Injection happens at most once, even if the callback runs again.
    if (!injected) {
    injected = true;
    ((LogoInjector) f()).inject((LogoActivity) a8.e_2.a(this));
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
