/*
 * Wires a StarConfigurationListActivity into its Dagger Hilt activity component. The constructor
 * registers a context-available listener. When that listener fires, injectActivity casts the
 * component from componentManager() to StarConfigurationListInjector and calls
 * injectStarConfigurationList with this activity, once per instance. The ActivityComponentManager
 * is created lazily and shared by every component lookup here. setupComponent runs after
 * super.onCreate to keep the SavedStateHandleHolder cleared in onDestroy, and the ViewModel
 * factory goes through Hilt's activity factory.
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

public abstract class StarConfigurationListActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Used only to serialize the first creation in componentManager().
   */
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private, so subclasses must be in this package; the listener is in place before the
   * context becomes available.
   */
  StarConfigurationListActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    // With a non-GeneratedComponentManager, lifecycleHandle stays null and onDestroy skips it.
    if (application instanceof GeneratedComponentManager) {
      lifecycleHandle = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder is given the default ViewModel creation extras.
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
      // Marked before the call, so injection is never repeated, even after a failure; the cast
      // requires this object to be a StarConfigurationListActivity.
      injected = true;
      ((StarConfigurationListInjector) generatedComponent()).injectStarConfigurationList(
          (StarConfigurationListActivity) UncheckedCasts.uncheckedCast(this));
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
    // Null when setupComponent found no GeneratedComponentManager.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // If two threads both passed the outer check, the second finds the manager set here and
        // reuses it.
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
