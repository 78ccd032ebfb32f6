package mediatype;

import app.mediatype.SelectMediaCompleteFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeSelectFragmentInjector {
    void injectSelectMediaSettingFragment(SelectMediaCompleteFragment fragment);
}
