package mediatype;

import app.mediatype.SelectMediaCloseCoverFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeConfirmFragmentInjector {
    void injectSelectMediaCloseCoverFragment(SelectMediaCloseCoverFragment fragment);
}
