/*
 * Wires FirmwareUpdateActivity into Hilt. A listener added in the constructor calls injectActivity
 * once the context is available, and that method hands this activity to the FirmwareUpdateInjector
 * obtained from componentManager(). onCreate then pulls the SavedStateHandleHolder from the same
 * manager and supplies default creation extras when the holder is invalid, and onDestroy clears
 * it. ViewModel creation goes through Hilt's activity factory.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Each instance owns one lazily built ActivityComponentManager, and injection happens only once.
 */
public abstract class FirmwareUpdateBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();

  /**
   * The field is volatile so the double-checked read in componentManager sees a fully built
   * object.
   */
  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  /**
   * Registering in the constructor puts the listener in place before the context becomes
   * available, which is when injection runs.
   */
  FirmwareUpdateBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // This only runs when the Application is a GeneratedComponentManager; otherwise lifecycleDelegate stays null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      lifecycleDelegate = componentManager().getSavedStateHandleHolder();
      if (lifecycleDelegate.isInvalid()) {
        lifecycleDelegate.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  private void registerInjectCallback() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  protected void injectActivity( ) {
    if (!injected) {
    // The flag is raised before the cast and inject call, so a failure there is never retried on
    // this instance.
    injected = true;
    ((FirmwareUpdateInjector) generatedComponent()).inject((FirmwareUpdateActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)
    );
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory builds Hilt view models itself and hands every other ViewModel class to the
    // superclass factory passed as delegate.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
      lifecycleDelegate.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Override point for a different manager; componentManager calls it at most once per instance,
   * while holding componentLock.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
