package log;

import quatevia.QuateViaFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface LogFragmentInjector {
    void injectQuateViaFragment(QuateViaFragment fragment);
}
