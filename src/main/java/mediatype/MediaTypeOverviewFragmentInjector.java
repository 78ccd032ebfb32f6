package mediatype;

import app.mediatype.SelectMediaTypeFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface MediaTypeOverviewFragmentInjector {
    void injectSelectMediaTypeFragment(SelectMediaTypeFragment fragment);
}
