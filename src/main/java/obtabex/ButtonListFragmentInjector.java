package obtabex;

import app.obtabex.ObtaBexSettingsListFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface ButtonListFragmentInjector {
    void injectObtaBexSettingsListFragment(ObtaBexSettingsListFragment fragment);
}
