package mediatype;

import app.mediatype.SelectMediaNoneBmSensorFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeSummaryFragmentInjector {
    void injectSelectMediaNoneBmSensorFragment(SelectMediaNoneBmSensorFragment fragment);
}
