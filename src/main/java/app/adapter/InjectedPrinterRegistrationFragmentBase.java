package app.adapter;

import app.util.c_2;
import app.util.d_2;
import app.util.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.w0_2;

import com.starmicronics.starquicksetuputility.fragment.PrinterRegistrationFragment;
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment;

import t7.a_2;
import x7.f_2;

/**
 * Fragment base that is injected once on attach and hands out a context and layout inflater built
 * from the component holder, not the raw host context.
 */
public abstract class InjectedPrinterRegistrationFragmentBase extends BaseFragment implements c_2 {
    // ContextWrapper for injected Fragment
    private ContextWrapper baseContext;

    // Component holder for injected Fragment
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();

    /**
     * Set once, on the first initBaseContext; when true, D() keeps returning the wrapper even
     * after super.D() is null.
     */
    private boolean hasHiltContext;

    // Boolean to track if the injection was done already
    private boolean injected = false;

    @Override
    public Context D() {
        // Before attach there is no host context, and without the flag null is returned instead of
        // building a wrapper.
        if (super.D() == null && !hasHiltContext) {
            return null;
        }
        initBaseContext();
        return baseContext;
    }

    @Override
    public LayoutInflater K0(Bundle savedInstanceState) {
        // LayoutInflater for injected fragment
        LayoutInflater baseLayoutInflater = super.K0(savedInstanceState);
        return baseLayoutInflater.cloneInContext(f_2.c(baseLayoutInflater, this));
    }

    // Internal Hilt methods
    private void initBaseContext() {
        // Built once; later calls keep the first wrapper, which is why x0 checks that a reattach
        // uses the same activity.
        if (baseContext == null) {
            baseContext = f_2.b(super.D(), this);
            hasHiltContext = a_2.a(super.D());
        }
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public w0_2.b_2 o() {
        return w7.a_2.b(this, super.o());
    }

    public final f_2 getComponentManager() {
        // Double-checked locking; the volatile field makes the unlocked read see a fully built
        // holder.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    // Injects this fragment once through the generated component
    protected void injectFragment() {
        // The flag is set before the cast and call, so a failure there is never retried.
        if (!injected) {
            injected = true;
            PrinterRegistrationFragmentInjector injector = (PrinterRegistrationFragmentInjector) f();
            injector.injectPrinterRegistrationFragment((PrinterRegistrationFragment) e_2.a(this));
        }
    }

    // Hilt support
    @Override
    public void x0(Activity activity) {
        super.x0(activity);
        // An existing base context must wrap the same activity
        ContextWrapper contextWrapper = baseContext;
        // Reads baseContext before initBaseContext fills it, so the check only fires on a repeat
        // attach to a different activity.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initBaseContext();
        injectFragment();
    }

    @Override
    public void y0(Context context) {
        // Both attach overrides run init and inject; the null check and the injected flag make the
        // second run a no-op.
        super.y0(context);
        initBaseContext();
        injectFragment();
    }
}
