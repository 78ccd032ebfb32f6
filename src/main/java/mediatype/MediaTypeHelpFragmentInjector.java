package mediatype;

import app.mediatype.SelectMediaAdjustSensorPositionFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeHelpFragmentInjector {
    void injectSelectMediaAdjustSensorPositionFragment(SelectMediaAdjustSensorPositionFragment fragment);
}
