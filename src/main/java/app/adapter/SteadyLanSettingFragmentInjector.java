package app.adapter;

import com.starmicronics.starquicksetuputility.fragment.SteadyLanSettingFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface SteadyLanSettingFragmentInjector {
    void injectSteadyLanSettingFragment(SteadyLanSettingFragment fragment);
}
