package search;

import app.logo2.LogoListFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface SearchFragmentInjector {
    void injectLogoListFragment(LogoListFragment fragment);
}
