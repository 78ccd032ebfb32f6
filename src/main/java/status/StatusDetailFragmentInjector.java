package status;

import app.maintenance.ui.ReplacingFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface StatusDetailFragmentInjector {
    void injectReplacingFragment(ReplacingFragment fragment);
}
