package settings;

import app.galmetia.GalmeTiaTetheringSettingFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface SettingsDetailFragmentInjector {
    void injectGalmeTiaTetheringSettingFragment(GalmeTiaTetheringSettingFragment fragment);
}
