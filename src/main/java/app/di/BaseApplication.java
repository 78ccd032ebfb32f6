package app.di;

import android.app.Application;

import com.starmicronics.starquicksetuputility.MyApplication;

import managers.ApplicationComponentHolder;
import managers.ComponentSupplier;
import modules.ContextModule;
import app.util.Injectable;
import app.util.UncheckedCasts;

/**
 * Application base that builds its component from a context module wrapping this application, and
 * injects itself once from onCreate.
 */
public abstract class BaseApplication extends Application implements Injectable {

    private final ApplicationComponentHolder component = new ApplicationComponentHolder(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return GeneratedApplicationComponent.builder().contextModule(new ContextModule(BaseApplication.this)).build();
                }
            });

    private boolean injected = false;

    public final ApplicationComponentHolder getComponent() {
        return component;
    }

    protected void inject() {
        if (injected) {
            return;
        }
        // Set before injecting, so a re-entrant call returns early; if injection throws, it is not
        // retried.
        injected = true;
        ((ApplicationInjector) obtainComponent()).inject((MyApplication) UncheckedCasts.uncheckedCast(this));
    }

    @Override
    public final Object obtainComponent() {
        return getComponent().obtainComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate().
        inject();
        super.onCreate();
    }
}
