/*
 * Gives a SpoolJobActivity its Dagger Hilt activity component and injects it. The constructor's
 * context-available listener triggers injectActivity, which asks componentManager() for the
 * component, casts it to SpoolJobInjector and calls inject with this activity, guarded by the
 * injected flag. The ActivityComponentManager is created lazily under double-checked locking.
 * onCreate calls setupComponent after super.onCreate to keep the SavedStateHandleHolder, which
 * onDestroy clears. The ViewModel factory delegates to the inherited one through Hilt's activity
 * factory.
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

public abstract class SpoolJobActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  /**
   * Volatile pairs with the lock below so a non-null read outside the lock sees a complete
   * manager.
   */
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder lifecycleHandle;

  private boolean injected = false;

  /**
   * Registered in the constructor so the listener already exists when the context first becomes
   * available.
   */
  SpoolJobActivityBase() {
    registerInjectionCallback();
  }

  /**
   * Without a GeneratedComponentManager no handle is kept, so onDestroy has nothing to clear.
   */
  private void setupComponent() {
    final Application application = getApplication();
    if (application instanceof GeneratedComponentManager) {
      lifecycleHandle = componentManager().getSavedStateHandleHolder();
      // An invalid holder receives the default ViewModel creation extras; a valid holder keeps its
      // own.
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
      // Flag set first, so injection is attempted at most once, even if inject throws.
      injected = true;
      ((SpoolJobInjector) generatedComponent()).inject(
          (SpoolJobActivity) UncheckedCasts.uncheckedCast(this));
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
        // Re-checked under the lock so two racing first calls build only one manager.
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
