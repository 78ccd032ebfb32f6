package settings;

import app.galmetia.GalmeTiaSettingFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface SettingsListFragmentInjector {
    void injectGalmeTiaSettingFragment(GalmeTiaSettingFragment fragment);
}
