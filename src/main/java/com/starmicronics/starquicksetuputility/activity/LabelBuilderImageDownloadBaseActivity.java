package com.starmicronics.starquicksetuputility.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Unlike the other base activities, this one extends AppCompatActivity directly rather than
 * BaseActivity.
 */
public abstract class LabelBuilderImageDownloadBaseActivity extends AppCompatActivity implements a8.c_2 {
  private final Object componentLock = new Object();

  /**
   * The field is volatile so that a manager published by one thread is fully visible to another.
   */
  private volatile x7.a_2 componentManager;

  private boolean injected = false;

  private x7.g_2 lifecycleDelegate;

  /**
   * Registered in the constructor, so the callback exists before onCreate is reached.
   */
  LabelBuilderImageDownloadBaseActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    G(new c.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  private void attachDelegate() {
    // lifecycleDelegate is assigned only for an a8.b_2 Application; otherwise it remains null.
    if (getApplication() instanceof a8.b_2) {
      lifecycleDelegate = getComponentManager().b();
      if (lifecycleDelegate.b()) {
        lifecycleDelegate.c(p());
      }
    }
  }

  @Override
  public final Object f() {
    return getComponentManager().f();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return w7.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    attachDelegate();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The null check covers Applications that are not a8.b_2, where attachDelegate set nothing.
    if (lifecycleDelegate != null) {
      lifecycleDelegate.a();
    }
  }

  public final x7.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected x7.a_2 createComponentManager() {
    return new x7.a_2(this);
  }

  protected void injectActivity( ) {
    // Injection runs at most once; repeated callbacks see the flag and return.
    if (!injected) {
    injected = true;
    ((LabelBuilderImageDownloadInjector) f()).injectLabelBuilderImageDownload((LabelBuilderImageDownloadActivity) a8.e_2.a(this));
    }
  }
}
