package dorvivik;

import dorvivik.DorviVikFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface DorviVikFragmentInjector {
    void injectDorviVikFragment(DorviVikFragment fragment);
}
