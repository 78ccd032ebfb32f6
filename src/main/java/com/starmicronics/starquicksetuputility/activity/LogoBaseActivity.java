/*
 * Prepares LogoActivity for Hilt injection and saved-state support. The constructor's
 * context-available listener calls injectActivity, which casts the generated component to
 * LogoInjector and injects this activity once. An ActivityComponentManager is created on first
 * request and shared by injection, attachDelegate in onCreate, and generatedComponent; onDestroy
 * clears the holder that attachDelegate obtained.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class LogoBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Dedicated monitor for manager creation, so locking on the activity itself elsewhere cannot
   * interfere.
   */
  private final Object componentLock = new Object();

  /**
   * Volatile because componentManager reads it without the lock before deciding whether to
   * synchronize.
   */
  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  LogoBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // This is skipped for Applications that are not GeneratedComponentManager, leaving lifecycleDelegate null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      lifecycleDelegate = componentManager().getSavedStateHandleHolder();
      if (lifecycleDelegate.isInvalid()) {
        // Runs only when the holder reports invalid, giving it this activity's default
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
    // The flag is set before injection, so a throwing inject is not attempted again.
    if (!injected) {
    injected = true;
    ((LogoInjector) generatedComponent()).inject((LogoActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
      // Clearing follows super.onDestroy, so the holder is still intact while the superclass tears
      // down.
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

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
