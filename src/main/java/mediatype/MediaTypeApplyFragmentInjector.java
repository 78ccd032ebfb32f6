package mediatype;

import app.mediatype.SelectMediaGapBmSensorFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeApplyFragmentInjector {
    void injectSelectMediaGapBmSensorFragment(SelectMediaGapBmSensorFragment fragment);
}
