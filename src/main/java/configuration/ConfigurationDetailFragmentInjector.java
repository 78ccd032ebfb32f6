package configuration;

import app.aldero.ui.StarConfigurationSelectableFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface ConfigurationDetailFragmentInjector {
    void injectStarConfigurationSelectableFragment(StarConfigurationSelectableFragment fragment);
}
