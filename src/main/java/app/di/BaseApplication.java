/*
 * Provides an Application base that builds its component on demand through
 * ApplicationComponentManager and injects itself once, before Application.onCreate runs.
 */
package app.di;

import android.app.Application;

import com.starmicronics.starquicksetuputility.MyApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import app.util.Injectable;
import app.util.UncheckedCasts;

public abstract class BaseApplication extends Application implements Injectable {

    /**
     * The supplier passes this application as the context module, so the component it builds can
     * hand out the application context.
     */
    private final ApplicationComponentManager component = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder().applicationModule(new ApplicationContextModule(BaseApplication.this)).build();
                }
            });

    private boolean injected = false;

    public final ApplicationComponentManager getComponent() {
        return component;
    }

    protected void inject() {
        // The flag makes repeated calls do nothing, so members are injected once per instance; the
        // cast to MyApplication throws ClassCastException if this is not one.
        if (injected) {
            return;
        }
        injected = true;
        ((ApplicationInjector) generatedComponent()).inject((MyApplication) UncheckedCasts.uncheckedCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
