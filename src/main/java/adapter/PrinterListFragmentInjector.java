package adapter;

import app.vellaza.StarConfigurationEximFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface PrinterListFragmentInjector {
    void injectStarConfigurationEximFragment(StarConfigurationEximFragment fragment);
}
