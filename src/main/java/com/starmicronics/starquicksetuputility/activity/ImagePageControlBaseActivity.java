package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * This mirrors the other base activities, but injects through injectImagePageControl instead of
 * inject.
 */
public abstract class ImagePageControlBaseActivity extends BaseActivity implements a8.c_2 {
  private final Object componentLock = new Object();

  /**
   * The field is volatile because getComponentManager reads it outside the lock on its fast path.
   */
  private volatile x7.a_2 componentManager;

  private boolean injected = false;

  private x7.g_2 lifecycleDelegate;

  /**
   * Registration happens during construction, before any lifecycle method of this activity is
   * called.
   */
  ImagePageControlBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // With any other Application type the delegate is never created, and onDestroy skips it.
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
    // This guard keeps injection to one call per instance, however often the callback fires.
    if (!injected) {
    injected = true;
    ((ImagePageControlInjector) f()).injectImagePageControl((ImagePageControlActivity) a8.e_2.a(this));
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
