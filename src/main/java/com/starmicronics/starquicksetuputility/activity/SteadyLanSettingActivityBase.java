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
public abstract class SteadyLanSettingActivityBase extends BaseActivity implements ComponentManaged {
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private ComponentHandle lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private; the callback is wired up before any lifecycle method runs.
   */
  SteadyLanSettingActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    // Other Application types store no handle, so onDestroy has nothing to clear.
    if (application instanceof ComponentApplication) {
      lifecycleHandle = getComponentManager().getComponentHandle();
      // Creation extras go only onto a handle that reports itself invalid.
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
      // Set before the call, so a repeated callback or a thrown inject never injects twice. The
      // component must implement SteadyLanSettingInjector.
      injected = true;
      ((SteadyLanSettingInjector) getComponent()).injectSteadyLanSetting(
          (SteadyLanSettingActivity) UncheckedCasts.uncheckedCast(this));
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
    // This is null unless the Application is a ComponentApplication.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second null check under the lock stops concurrent callers from creating two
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
