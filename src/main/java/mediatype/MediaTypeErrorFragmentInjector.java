package mediatype;

import app.mediatype.SelectMediaAdjustSensorSensitivityFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeErrorFragmentInjector {
    void injectSelectMediaAdjustSensorSensitivityFragment(SelectMediaAdjustSensorSensitivityFragment fragment);
}
