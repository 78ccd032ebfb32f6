package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Each instance builds one x7.a_2 on first use and injects itself at most once.
 */
public abstract class DorviVikBaseActivity extends BaseActivity implements a8.c_2 {
  private final Object componentLock = new Object();

  /**
   * The field is volatile so the unlocked first check cannot see a partly constructed manager.
   */
  private volatile x7.a_2 componentManager;

  private boolean injected = false;

  private x7.g_2 lifecycleDelegate;

  /**
   * The callback is registered at construction, ahead of onCreate.
   */
  DorviVikBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // This applies only to an a8.b_2 Application; otherwise the delegate stays null for onDestroy.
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
    // The flag keeps injection to a single call per instance.
    if (!injected) {
    injected = true;
    ((DorviVikInjector) f()).inject((DorviVikActivity) a8.e_2.a(this)
    );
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
