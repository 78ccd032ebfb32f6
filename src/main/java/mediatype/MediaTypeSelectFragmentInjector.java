package mediatype;

import app.mediatype.SelectMediaSettingFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeSelectFragmentInjector {
    void injectSelectMediaSettingFragment(SelectMediaSettingFragment fragment);
}
