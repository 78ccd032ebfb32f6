/*
 * Sets up ListMenuActivity for Hilt. A listener added in the constructor calls injectActivity,
 * which passes this activity to the ListMenuInjector from the generated component at most once.
 * The component comes from an ActivityComponentManager created on first use under double-checked
 * locking. onCreate attaches its SavedStateHandleHolder and onDestroy clears it.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ListMenuBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();

  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  ListMenuBaseActivity() {
    registerInjectCallback();
  }

  /**
   * Skipped unless the Application implements GeneratedComponentManager; otherwise
   * lifecycleDelegate stays null.
   */
  private void attachDelegate() {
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

  /**
   * Overridable: because the listener calls it virtually, an override in a subclass runs instead
   * of this body.
   */
  protected void injectActivity( ) {
    if (!injected) {
    injected = true;
    ((ListMenuInjector) generatedComponent()).inject((ListMenuActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models come from Hilt's factory; other ViewModel classes fall back to the
    // superclass factory.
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
      // The lock is taken only while the manager is still null, and the recheck prevents building
      // it twice.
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
