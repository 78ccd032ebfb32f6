/*
 * Ties a QrCodeSettingActivity to its Dagger Hilt activity component. A listener registered in the
 * constructor runs injectActivity when the context becomes available; that method casts the
 * component to QrCodeSettingInjector and calls inject with this activity, once per instance. The
 * component is reached through componentManager(), which creates the ActivityComponentManager
 * lazily. onCreate then calls setupComponent to hold the manager's SavedStateHandleHolder until
 * onDestroy clears it. getDefaultViewModelProviderFactory wraps the inherited factory with Hilt's.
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

public abstract class QrCodeSettingActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Guards only the one-time creation in componentManager().
   */
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder lifecycleHandle;

  private boolean injected = false;

  QrCodeSettingActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    if (application instanceof GeneratedComponentManager) {
      lifecycleHandle = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder gets the default ViewModel creation extras; a valid one is left as
      // it is.
      if (lifecycleHandle.isInvalid()) {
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
      // Set before the inject call, so a repeated or failed injection is not retried; the explicit
      // cast also requires this object to be a QrCodeSettingActivity.
      injected = true;
      ((QrCodeSettingInjector) generatedComponent()).inject(
          (QrCodeSettingActivity) UncheckedCasts.uncheckedCast(this));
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
    // This is null when the Application is not a GeneratedComponentManager.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    // Fast path without locking once the manager exists; the volatile field makes this read see a
    // complete object.
    if (componentManager == null) {
      synchronized (componentLock) {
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
