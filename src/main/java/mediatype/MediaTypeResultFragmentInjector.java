package mediatype;

import app.mediatype.SelectMediaCheckPrintoutFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeResultFragmentInjector {
    void injectSelectMediaCheckPrintoutFragment(SelectMediaCheckPrintoutFragment fragment);
}
