/*
 * Gives ImagePageControlActivity Hilt injection and saved-state handling through one
 * ActivityComponentManager created lazily per instance. A listener registered in the constructor
 * calls injectActivity, which runs injectImagePageControl on the generated component at most once.
 * onCreate fetches the SavedStateHandleHolder from the manager and onDestroy clears it.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ImagePageControlBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();

  /**
   * The field is volatile because componentManager reads it outside the lock on its fast path.
   */
  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  ImagePageControlBaseActivity() {
    registerInjectCallback();
  }

  private void attachDelegate() {
    // Only an Application implementing GeneratedComponentManager gets a holder; otherwise
    // lifecycleDelegate stays null and onDestroy skips clearing.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      lifecycleDelegate = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the activity's default CreationExtras; a valid one keeps what
      // it has.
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
    // The method called is injectImagePageControl, not inject; the component must implement
    // ImagePageControlInjector or the cast throws ClassCastException.
    injected = true;
    ((ImagePageControlInjector) generatedComponent()).injectImagePageControl((ImagePageControlActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
    // Called after super.onCreate; componentManager() reuses the manager if injection already
    // built it, otherwise builds it here.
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

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
