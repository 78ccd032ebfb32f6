package spool;

import app.spooler.SpoolJobListFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface SpoolFragmentInjector {
    void injectSpoolJobListFragment(SpoolJobListFragment fragment);
}
