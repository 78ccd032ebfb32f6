package app.galmetia;

import app.util.Injectable;
import app.util.Preconditions;
import app.util.UncheckedCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import settings.SettingsDetailFragmentInjector;
import settings.SettingsListFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Fragment base that is injected once on attach and hands out a context and layout inflater built
 * from the component holder, not the raw host context.
 */
public abstract class BaseFragment extends com.starmicronics.starquicksetuputility.fragment.common.BaseFragment implements Injectable {
    // ContextWrapper for injected Fragment
    private ContextWrapper baseContext;

    // Component holder for injected Fragment
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Set once, on the first initBaseContext; when true, getContext() keeps returning the wrapper even
     * after super.getContext() is null.
     */
    private boolean hasHiltContext;

    // Boolean to track if the injection was done already
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Before attach there is no host context, and without the flag null is returned instead of
        // building a wrapper.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initBaseContext();
        return baseContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // LayoutInflater for injected fragment
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    // Internal Hilt methods
    private void initBaseContext() {
        // Built once; later calls keep the first wrapper, which is why onAttach(Activity) checks that a reattach
        // uses the same activity.
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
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

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Injects this fragment once through the generated component
    protected void injectFragment() {
        // The flag is set before the cast and call, so a failure there is never retried.
        if (!injected) {
            injected = true;
            if (this instanceof GalmeTiaSettingFragment) {
                ((SettingsListFragmentInjector) generatedComponent()).injectGalmeTiaSettingFragment((GalmeTiaSettingFragment) UncheckedCasts.uncheckedCast(this));
                return;
            }
            SettingsDetailFragmentInjector injector = (SettingsDetailFragmentInjector) generatedComponent();
            injector.injectGalmeTiaTetheringSettingFragment((GalmeTiaTetheringSettingFragment) UncheckedCasts.uncheckedCast(this));
        }
    }

    // Hilt support
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An existing base context must wrap the same activity
        ContextWrapper contextWrapper = baseContext;
        // Reads baseContext before initBaseContext fills it, so the check only fires on a repeat
        // attach to a different activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initBaseContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Both attach overrides run init and inject; the null check and the injected flag make the
        // second run a no-op.
        super.onAttach(context);
        initBaseContext();
        injectFragment();
    }
}
