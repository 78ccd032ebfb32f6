package mediatype;

import app.mediatype.SelectMediaSetPaperGuideFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeEditFragmentInjector {
    void injectSelectMediaSetPaperGuideFragment(SelectMediaSetPaperGuideFragment fragment);
}
