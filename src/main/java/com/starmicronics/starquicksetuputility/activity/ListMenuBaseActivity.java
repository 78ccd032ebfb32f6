package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * injectActivity is protected and non-final, so a subclass may replace it; MainBaseActivity does.
 */
public abstract class ListMenuBaseActivity extends BaseActivity implements a8.c_2 {
  private final Object componentLock = new Object();

  /**
   * The field is volatile so that double-checked locking publishes the manager safely across
   * threads.
   */
  private volatile x7.a_2 componentManager;

  private boolean injected = false;

  private x7.g_2 lifecycleDelegate;

  /**
   * Registered in the constructor, so it is already set when a subclass constructor runs.
   */
  ListMenuBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // For any other Application type, lifecycleDelegate stays null and onDestroy skips it.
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
    // This flag is private; a subclass that overrides injectActivity needs its own guard.
    if (!injected) {
    injected = true;
    ((ListMenuInjector) f()).inject((ListMenuActivity) a8.e_2.a(this));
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
