/*
 * Attaches MaintenanceNotificationCleaningActivity to Hilt. A listener added in the constructor
 * fires once the context is available and calls injectActivity, which passes this activity to the
 * generated component. onCreate then reads the SavedStateHandleHolder from the same
 * ActivityComponentManager, onDestroy clears it, and the ViewModel factory is replaced by Hilt's
 * activity factory wrapping the superclass one.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * This keeps one lazily created ActivityComponentManager per instance and injects once through
 * MaintenanceNotificationCleaningInjector.
 */
public abstract class MaintenanceNotificationCleaningBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * A private monitor, so other code synchronizing on the activity cannot block manager creation.
   */
  private final Object componentLock = new Object();

  /**
   * The field is volatile, which the double-checked locking in componentManager relies on.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Guards only against a repeated call; nothing here synchronizes it, and it is set before inject
   * runs.
   */
  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  MaintenanceNotificationCleaningBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // The delegate is created only for a GeneratedComponentManager Application; otherwise it stays null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      lifecycleDelegate = componentManager().getSavedStateHandleHolder();
      if (lifecycleDelegate.isInvalid()) {
        // Default CreationExtras are given only when the holder is invalid; otherwise its current
        // extras stay.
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
    // A component lacking MaintenanceNotificationCleaningInjector, or an instance that is not a
    // MaintenanceNotificationCleaningActivity, makes a cast throw ClassCastException.
    injected = true;
    ((MaintenanceNotificationCleaningInjector) generatedComponent()).inject((MaintenanceNotificationCleaningActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses can override this to supply another manager; componentManager invokes it only once,
   * inside componentLock.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
