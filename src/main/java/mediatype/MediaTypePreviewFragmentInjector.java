package mediatype;

import app.mediatype.SelectMediaTestPrintFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypePreviewFragmentInjector {
    void injectSelectMediaTestPrintFragment(SelectMediaTestPrintFragment fragment);
}
