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
public abstract class SelectMediaTypeActivityBase extends BaseActivity implements ComponentManaged {
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private ComponentHandle lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private, so only subclasses within this package exist; the callback is registered
   * before onCreate.
   */
  SelectMediaTypeActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    // Any other Application type leaves lifecycleHandle null, and onDestroy then skips clearing
    // it.
    if (application instanceof ComponentApplication) {
      lifecycleHandle = getComponentManager().getComponentHandle();
      // Only an invalid handle receives the creation extras.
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
      // Flagged first, so the instance is never injected twice, even after inject throws.
      injected = true;
      ((SelectMediaTypeInjector) getComponent()).inject(
          (SelectMediaTypeActivity) UncheckedCasts.uncheckedCast(this));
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
    // Null unless setupComponent ran under a ComponentApplication.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second check inside the lock keeps concurrent first calls from building two
        // managers.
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
