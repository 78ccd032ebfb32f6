/*
 * Adds Hilt injection to LabelBuilderImageDownloadActivity directly on top of AppCompatActivity.
 * The constructor registers a context-available listener that calls injectActivity, which gets the
 * component from a lazily built ActivityComponentManager and calls injectLabelBuilderImageDownload
 * once. onCreate attaches the manager's SavedStateHandleHolder, onDestroy clears it, and the
 * ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class LabelBuilderImageDownloadBaseActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();

  /**
   * Volatile so the unlocked first check in componentManager never sees a partly constructed
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Plain boolean with no locking; it only keeps a second injectActivity call from injecting
   * again.
   */
  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleDelegate;

  LabelBuilderImageDownloadBaseActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void attachDelegate() {
    // lifecycleDelegate is assigned only for a GeneratedComponentManager Application; otherwise it remains null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      lifecycleDelegate = componentManager().getSavedStateHandleHolder();
      if (lifecycleDelegate.isInvalid()) {
        // Default CreationExtras go only to an invalid holder; a holder that is already valid is
        // left as is.
        lifecycleDelegate.setExtras(getDefaultViewModelCreationExtras());
      }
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

    // The null check covers Applications that are not GeneratedComponentManager, where attachDelegate set nothing.
    if (lifecycleDelegate != null) {
      lifecycleDelegate.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // A thread takes componentLock only when the fast check sees null, and the recheck there
      // ensures a single manager.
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

  protected void injectActivity( ) {
    if (!injected) {
    // Set before the injection call, so an exception from the cast or
    // injectLabelBuilderImageDownload leaves it true and is not retried.
    injected = true;
    ((LabelBuilderImageDownloadInjector) generatedComponent()).injectLabelBuilderImageDownload((LabelBuilderImageDownloadActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
