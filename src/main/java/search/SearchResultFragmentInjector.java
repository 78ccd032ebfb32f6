package search;

import app.logo2.LogoSelectedFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface SearchResultFragmentInjector {
    void injectLogoSelectedFragment(LogoSelectedFragment fragment);
}
