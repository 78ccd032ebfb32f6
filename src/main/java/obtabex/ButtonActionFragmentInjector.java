package obtabex;

import app.obtabex.OneTouchLabelSelectCutTypeFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface ButtonActionFragmentInjector {
    void injectOneTouchLabelSelectCutTypeFragment(OneTouchLabelSelectCutTypeFragment fragment);
}
