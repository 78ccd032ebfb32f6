package settings;

import app.aldero.ui.StringConfigurationFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface SettingsEditFragmentInjector {
    void injectStringConfigurationFragment(StringConfigurationFragment fragment);
}
