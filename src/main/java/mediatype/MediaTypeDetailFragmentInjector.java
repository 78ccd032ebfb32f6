package mediatype;

import app.mediatype.SelectMediaSetRollFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeDetailFragmentInjector {
    void injectSelectMediaSetRollFragment(SelectMediaSetRollFragment fragment);
}
