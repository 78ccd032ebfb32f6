/*
 * Provides Dagger Hilt injection and component lifecycle handling for a SelectMediaTypeActivity.
 * Its constructor adds a context-available listener, so injection happens when the context first
 * becomes available. injectActivity obtains the component through componentManager(), casts it to
 * SelectMediaTypeInjector and calls inject once. onCreate runs super.onCreate first and then
 * setupComponent, which takes the manager's SavedStateHandleHolder; onDestroy clears that holder.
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

public abstract class SelectMediaTypeActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  /**
   * Created lazily by componentManager(); volatile lets the unlocked read there see a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private constructor: only classes in this package can subclass it.
   */
  SelectMediaTypeActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    if (application instanceof GeneratedComponentManager) {
      // Calling componentManager() here creates the manager if no earlier call has.
      lifecycleHandle = componentManager().getSavedStateHandleHolder();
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
      injected = true;
      ((SelectMediaTypeInjector) generatedComponent()).inject(
          (SelectMediaTypeActivity) UncheckedCasts.uncheckedCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory receives the inherited default factory as its delegate.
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
    // Null unless setupComponent ran under a GeneratedComponentManager.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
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

  /** Creates a new component manager for this Activity. */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
