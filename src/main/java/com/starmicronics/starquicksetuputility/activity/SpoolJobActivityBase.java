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
public abstract class SpoolJobActivityBase extends BaseActivity implements ComponentManaged {
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private ComponentHandle lifecycleHandle;

  private boolean injected = false;

  /**
   * The callback is registered here, before any lifecycle method runs.
   */
  SpoolJobActivityBase() {
    registerInjectionCallback();
  }

  /**
   * Without a ComponentApplication no handle is kept, so onDestroy has nothing to clear.
   */
  private void setupComponent() {
    final Application application = getApplication();
    if (application instanceof ComponentApplication) {
      lifecycleHandle = getComponentManager().getComponentHandle();
      // A handle that is already valid keeps its existing extras.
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
      // Set ahead of the call, so a second context callback or a thrown inject does not inject
      // again.
      injected = true;
      ((SpoolJobInjector) getComponent()).inject(
          (SpoolJobActivity) UncheckedCasts.uncheckedCast(this));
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
    // Null when the Application is not a ComponentApplication.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so racing threads create one manager, which volatile makes
        // visible.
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
