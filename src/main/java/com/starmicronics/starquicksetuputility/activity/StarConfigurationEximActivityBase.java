package com.starmicronics.starquicksetuputility.activity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import context.ContextAvailableListener;
import managers.ActivityComponentManager;
import managers.ComponentHandle;
import util.ComponentApplication;
import util.ComponentManaged;
import app.util.UncheckedCasts;
import viewmodel.ViewModelFactoryProvider;

/**
 * Injects itself at most once per instance and builds its component manager lazily, on first use.
 */
public abstract class StarConfigurationEximActivityBase extends BaseActivity implements ComponentManaged {
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private ComponentHandle lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private constructor; it hooks injection up before onCreate can run.
   */
  StarConfigurationEximActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    // Any other Application type skips the handle entirely, leaving lifecycleHandle null.
    if (application instanceof ComponentApplication) {
      lifecycleHandle = getComponentManager().getComponentHandle();
      // Extras are set only while the handle reports itself invalid.
      if (lifecycleHandle.isInvalid()) {
        lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  private void registerInjectionCallback() {
    // Injects this activity once its context becomes available.
    addContextAvailableListener(
        new ContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  protected void injectActivity() {
    if (!injected) {
      // Set before injecting, so injection is never repeated, even if it fails. The component must
      // implement StarConfigurationEximInjector, or the cast throws.
      injected = true;
      ((StarConfigurationEximInjector) getComponent()).inject(
          (StarConfigurationEximActivity) UncheckedCasts.uncheckedCast(this));
    }
  }

  @Override
  public final Object getComponent() {
    return getComponentManager().getComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryProvider.wrap(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Guards the case where no handle was stored.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The double check under componentLock keeps manager creation to once per instance.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager for this Activity. */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
