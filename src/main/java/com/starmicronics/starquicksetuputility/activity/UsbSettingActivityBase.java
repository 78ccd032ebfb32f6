/*
 * Connects a UsbSettingActivity to its Dagger Hilt activity component. A context-available
 * listener from the constructor calls injectActivity, which casts the component from
 * componentManager() to UsbSettingInjector and calls injectUsbSetting once. componentManager()
 * builds the ActivityComponentManager on first use with double-checked locking. After
 * super.onCreate, setupComponent keeps the SavedStateHandleHolder when the Application is a
 * GeneratedComponentManager, and onDestroy clears it. The ViewModel factory is Hilt's wrapper
 * around the inherited one.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.util.UncheckedCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class UsbSettingActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  /**
   * Volatile so the unlocked read in componentManager() sees a complete manager.
   */
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  UsbSettingActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    if (application instanceof GeneratedComponentManager) {
      lifecycleHandle = componentManager().getSavedStateHandleHolder();
      if (lifecycleHandle.isInvalid()) {
        // Only an invalid holder receives the default ViewModel creation extras.
        lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  private void registerInjectionCallback() {
    // Injects this activity once its context becomes available.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  protected void injectActivity() {
    if (!injected) {
      // Set before injecting, so a failed injection is never retried.
      injected = true;
      ((UsbSettingInjector) generatedComponent()).injectUsbSetting(
          (UsbSettingActivity) UncheckedCasts.uncheckedCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the Application is not a GeneratedComponentManager.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Second check under the lock keeps creation to one manager per instance.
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
