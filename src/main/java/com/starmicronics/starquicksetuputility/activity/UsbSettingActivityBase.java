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
public abstract class UsbSettingActivityBase extends BaseActivity implements ComponentManaged {
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private ComponentHandle lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private constructor; the callback is registered before onCreate can run.
   */
  UsbSettingActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    // Other Application types leave lifecycleHandle null, so onDestroy skips clearing it.
    if (application instanceof ComponentApplication) {
      lifecycleHandle = getComponentManager().getComponentHandle();
      // A handle that is already valid keeps whatever extras it has.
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
      // Set first, so a second callback or a thrown inject does not inject again. The component
      // must implement UsbSettingInjector.
      injected = true;
      ((UsbSettingInjector) getComponent()).injectUsbSetting(
          (UsbSettingActivity) UncheckedCasts.uncheckedCast(this));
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
    // Guards the case where setupComponent stored no handle.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The double check under componentLock keeps creation to once per instance.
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
