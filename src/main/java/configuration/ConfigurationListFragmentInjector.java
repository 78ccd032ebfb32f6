package configuration;

import app.aldero.ui.StarConfigurationListFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface ConfigurationListFragmentInjector {
    void injectStarConfigurationListFragment(StarConfigurationListFragment fragment);
}
