/*
 * Connects a GalmeTiaSettingActivity to its Dagger Hilt activity component. The constructor
 * registers a context-available listener that calls injectActivity, which casts the component to
 * GalmeTiaSettingInjector and passes in this activity. componentManager() builds the
 * ActivityComponentManager on first use, and every component lookup here goes through it. After
 * super.onCreate, setupComponent keeps the manager's SavedStateHandleHolder, which onDestroy
 * clears. The ViewModel factory is Hilt's activity factory wrapped around the inherited default.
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

public abstract class GalmeTiaSettingActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  /**
   * Volatile so a thread that reads it outside the lock sees a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder lifecycleHandle;

  private boolean injected = false;

  /**
   * Package-private, so subclasses must live in this package; registering here puts the listener
   * in place before the context first becomes available.
   */
  GalmeTiaSettingActivityBase() {
    registerInjectionCallback();
  }

  private void setupComponent() {
    final Application application = getApplication();
    // Without a GeneratedComponentManager, lifecycleHandle stays null and onDestroy then skips clearing
    // it.
    if (application instanceof GeneratedComponentManager) {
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
      // Flagged before injecting, so injection is never repeated, even after a failure. The
      // component must implement GalmeTiaSettingInjector, or the cast throws.
      injected = true;
      ((GalmeTiaSettingInjector) generatedComponent()).injectGalmeTiaSetting(
          (GalmeTiaSettingActivity) UncheckedCasts.uncheckedCast(this));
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
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again under the lock: if two threads both saw null, the later one finds the
        // manager already set, so createComponentManager runs at most once per instance.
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
