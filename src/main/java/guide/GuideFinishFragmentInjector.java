package guide;

import app.spooler.SpoolJobDetailFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface GuideFinishFragmentInjector {
    void injectSpoolJobDetailFragment(SpoolJobDetailFragment fragment);
}
