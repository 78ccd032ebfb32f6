package common;

import com.starmicronics.starquicksetuputility.fragment.common.pager.PagerFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface CommonFragmentInjector {
    void injectPagerFragment(PagerFragment fragment);
}
