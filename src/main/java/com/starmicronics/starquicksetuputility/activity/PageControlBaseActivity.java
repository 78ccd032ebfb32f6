/*
 * Hooks PageControlActivity up to Hilt. A context-available listener registered in the constructor
 * calls injectActivity, which takes the generated component from componentManager() and injects
 * this activity. onCreate then obtains the SavedStateHandleHolder from that manager, and onDestroy
 * clears it. The ViewModel factory is Hilt's activity factory layered over the superclass factory.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * This keeps one lazily created ActivityComponentManager per instance and injects once through PageControlInjector.
 */
public abstract class PageControlBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();

  /**
   * Volatile so the unlocked null check in componentManager is paired with a safely published
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Set ahead of injection, so if the cast or inject throws, a later call does nothing.
   */
  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  PageControlBaseActivity() {
    // The listener is registered here so it is present before the context becomes available.
    registerInjectCallback();
  }

  private void attachDelegate() {
    // For Applications that are not GeneratedComponentManager, no delegate is created and onDestroy skips it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      lifecycleDelegate = componentManager().getSavedStateHandleHolder();
      if (lifecycleDelegate.isInvalid()) {
        // Only an invalid holder takes the default CreationExtras; a valid holder keeps its own.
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
    injected = true;
    ((PageControlInjector) generatedComponent()).inject((PageControlActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)
    );
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
      // The lock is entered only while the manager is missing; the inner recheck stops a second
      // construction.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
