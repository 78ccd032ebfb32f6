package obtabex;

import app.obtabex.OneTouchLabelLogoListFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface ButtonDetailFragmentInjector {
    void injectOneTouchLabelLogoListFragment(OneTouchLabelLogoListFragment fragment);
}
