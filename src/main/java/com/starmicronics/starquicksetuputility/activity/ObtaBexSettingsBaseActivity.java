/*
 * Gives ObtaBexSettingsActivity Hilt injection and a saved-state holder. A constructor-registered
 * listener calls injectActivity when the context becomes available; it casts the generated
 * component to ObtaBexSettingsInjector and hands over this activity. onCreate later asks the same
 * manager for its SavedStateHandleHolder and onDestroy clears it, while ViewModels are built
 * through Hilt's activity factory.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * This keeps one lazily created ActivityComponentManager per instance and injects once through
 * ObtaBexSettingsInjector.
 */
public abstract class ObtaBexSettingsBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Private lock object so outside synchronization on the activity does not contend with manager
   * creation.
   */
  private final Object componentLock = new Object();

  /**
   * The field is volatile; the unlocked read in componentManager depends on it.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Only checked in injectActivity and set before inject runs, so a failed injection is not
   * retried.
   */
  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  ObtaBexSettingsBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // This runs only for a GeneratedComponentManager Application; otherwise the delegate remains null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      lifecycleDelegate = componentManager().getSavedStateHandleHolder();
      if (lifecycleDelegate.isInvalid()) {
        // Executed only for an invalid holder, which receives the activity's default
        // CreationExtras.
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
    ((ObtaBexSettingsInjector) generatedComponent()).inject((ObtaBexSettingsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
    // Follows super.onCreate; the manager is reused if injection already built it, otherwise it is
    // created here.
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
   * Override hook for another manager; called at most once per instance while componentLock is
   * held.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
